/*
 * Copies, moves and deletes files given as path strings. Folder copy and move flatten the source
 * tree through getFileList into relative paths and pass each one to copyFile, rebuilding the tree
 * file by file under the target root. Errors surface only as stack traces and logs; no method
 * reports an outcome to the caller.
 */
package app.resource;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import kr.co.cyvero.tradingroom.main.DeviceUuidStore;

public class FileUtils {

	static private boolean isDirectoryPath(String path) {
        File f = new File(path);
        return f.isDirectory();
	}

	// SD카드 권한 상태 로그 출력 (항상 true 반환)
	public static boolean canReadExternal() {
		// Only the read and write flags of the DeviceUuidStore path are logged; the result ignores
		// them.
		File test = new File(DeviceUuidStore.getExternalRootFilePath());
		Log.d("AAA", "canReadExternal : " + test.canRead() + " write : " + test.canWrite());
		
		test.canRead();
		return true;
	}
	
	// 단일 파일 복사
	public static void copyFile(String inputPath, String outputPath) {
		File srcfile = new File(inputPath);
		File destfile = new File(outputPath);
		
		if( !srcfile.exists() || srcfile.isDirectory() || !srcfile.canRead() ) return;
		
		// The old target is removed only after the source checks pass, so a failed copy below
		// leaves no target at all.
		if( destfile.exists() ) destfile.delete();
		FileInputStream inStream = null;
		FileOutputStream outStream = null;
		FileChannel fcin = null;
		FileChannel fcout = null;
		boolean bCopied = false;
		
		try {
			// Creates missing parent folders so that nested relative paths from getFileList land
			// in a new tree.
			destfile.getParentFile().mkdirs();
			destfile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		
		try {
			inStream = new FileInputStream(srcfile);
			
			outStream = new FileOutputStream(destfile);
			
			fcin = inStream.getChannel();
			fcout = outStream.getChannel();
			
			// The copy is one channel transfer from offset zero; bCopied is set only if it returns
			// without throwing.
			fcin.transferTo(0, fcin.size(), fcout);
			bCopied = true;
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}
		finally{
			try {
				if( fcout != null )	fcout.close();
				if( fcin != null ) fcin.close();
				if( outStream != null ) outStream.close();
				if( inStream != null ) inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A failed copy leaves no empty or partial target behind.
			if( !bCopied ) destfile.delete();
		}
		Log.d("AAA", "Copy Complete");
		return;
	}
	
	// 폴더 복사
	public static void copyFiles(String srcPath, String outputPath) {
		File srcFile = new File(srcPath);
		if ( !srcFile.canRead() || !srcFile.isDirectory() ) return;
		ArrayList<String> list = getFileList(srcFile, "");
		if( list == null || list.size() == 0 )return;
		
		for(int i=0;i<list.size();i++){
			copyFile(srcPath + File.separator +list.get(i), outputPath + File.separator + list.get(i));
		}
	}
	
	// 파일 삭제
	public static void deleteFile(String filePath) {
		File file = new File(filePath);
		
		if( !file.exists() || !file.isFile() ) return;
		boolean deleteMsg = file.delete();
		
		if( !deleteMsg ) {
			Log.d("AAA", "DELETE FAIL");
		}
	}
	
	// 파일이름 목록 얻기
    public static ArrayList<String> getFileList(File dirPath, String rootPath) {
		ArrayList<String> retList = new ArrayList<String>();
		String []list = dirPath.list();
		if( list == null ) return retList;
		for( String str : list ) {
			if( isDirectoryPath(dirPath+"/"+str) ) {
				retList.addAll(getFileList(new File(dirPath+"/"+str), rootPath.trim().isEmpty() ? str : rootPath + "/" + str));
			} else {
				if( !rootPath.trim().isEmpty() ) str = rootPath + "/" + str;
				retList.add(str);
			}
		}
    	return retList;
	}
    
    // 폴더 이동
    public static void moveFiles(String srcPath, String outputPath) {
		File srcFile = new File(srcPath);
		if ( !srcFile.canRead() || !srcFile.isDirectory() ) return;
		ArrayList<String> list = getFileList(srcFile, "");
		if( list == null || list.size() == 0 )return;
		
		for(int i=0;i<list.size();i++){
			copyFile(srcPath + File.separator +list.get(i), outputPath + File.separator + list.get(i));
			// The source file is deleted only when the copy is a file of equal byte length; source
			// folders are never removed.
			File copied = new File(outputPath + File.separator + list.get(i));
			if( copied.isFile() && copied.length() == new File(srcPath + File.separator +list.get(i)).length() )
				deleteFile(srcPath + File.separator +list.get(i));
		}
	}
}
