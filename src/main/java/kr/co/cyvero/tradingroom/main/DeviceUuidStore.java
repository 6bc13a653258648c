package kr.co.cyvero.tradingroom.main;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

public class DeviceUuidStore {
	/**
	 * Package-name constants; releasePackage also names the folder used by getResourceFolderName
	 * and getStrResourcePath.
	 */
	private final static String releasePackage = "kr.co.cyvero.TradingRoom";
	private final static String releaseDebugPackage = "kr.co.cyvero.TradingRoom.debug";
	private final static String stockTalkPackage = "kr.co.cyvero.StockTalk";
	private final static String stockTalkDebugPackage = "kr.co.cyvero.StockTalk.debug";

	/* uuid content provider authorities */
	public final static String AUTHORITY_RELEASE = "device_uuid";
	public final static String AUTHORITY_DEBUG = "device_uuid_debug";
	public final static String AUTHORITY_ALPAH = "device_uuid_alpha";

	private static String getAuthorityName() {
		return AUTHORITY_RELEASE;
	}

	/**
	 * Deletes every row, since no selection is given; a SecurityException or
	 * IllegalArgumentException is printed and ignored, so deleteUUID still completes.
	 */
	private static void clearUuidProvider(Context context){
		try {
			context.getContentResolver().delete(Uri.parse("content://" + getAuthorityName()), null, null);
		} catch (SecurityException s){
			s.printStackTrace();
		} catch (IllegalArgumentException i) {
			i.printStackTrace();
		}
	}

	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent, which is the only
	 * path that returns false.
	 */
	private static boolean isPackageInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;

		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		
		return installed;
	}

	/* app resource save or get point */
	public static String getFolderName(Context context) {
		// Strips the parent directory from the files path and prefixes the package name; for a
		// files dir /storage/emulated/0/Android/data/p/files, the result is p/files.
		String _path = context.getExternalFilesDir(null).getPath();
		String _parent = context.getExternalFilesDir(null).getParent();
		return context.getPackageName() + "/" + _path.replace(_parent + "/", "");	
	}
	
	public static String getResourceFullPath(Context context) {
    	return context.getExternalFilesDir(null).getPath();
	}

	public static String getResourcePath(Context context) {
		// Removes the external storage root and its slash, so
		// /storage/emulated/0/Android/data/p/files becomes Android/data/p/files.
		return new String(getResourceFullPath(context)).replace(android.os.Environment.getExternalStorageDirectory().getPath() + "/", "");
	}

	public static String getStockTalkPackageName() {
		return stockTalkPackage;
	}

	public static String getStorageOutPath(Context context) {
    	// With the example paths above, getResourcePath gives Android/data/p/files, removing
    	// p/files leaves Android/data/, and the result is /storage/emulated/0/Android/data/.
    	return android.os.Environment.getExternalStorageDirectory().getPath() + "/" + getResourcePath(context).replace(getFolderName(context), "");
	}

    public static String getExternalFilePath() {
    	// Built from getResourceFolderName, the fixed releasePackage, not from the running app's
    	// own package name.
    	return android.os.Environment.getExternalStorageDirectory().getPath() + "/" + getResourceFolderName();
    }
	
    public static String getExternalRootFilePath() {
    	return android.os.Environment.getExternalStorageDirectory().getPath() + "/";
    }
	
	/* app resource name */
	public static String getResourceFolderName() {
		return releasePackage;
	}

	/* app resource package for sub folder */
	public static final String RESOURCE_SUB_FOLDER_NAME = "";
	
	/* app resource absolute path for sub folder */
	public static String getStrResourcePath() {		
		// Ends with a slash, unlike getExternalFilePath, so a file name can be appended directly.
		return android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + releasePackage + "/";
	}	

	public static String getStrRootPath() {		
		return android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}	

	public static String getStrStockTalkResourcePath() {		
		return android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + stockTalkPackage + "/";
	}

	/* deviceKey path define */
	public final static String DEVICEKEY_FILENAME = "deviceKey.txt";
	
	/**
	 * Returns the provider's key when that package is installed and the key is non-empty;
	 * otherwise returns the first line of deviceKey.txt. It never returns null: a missing file, an
	 * empty file (readLine gives null) or a read error yields "".
	 */
	public static String readUUIDFile(Context context) {		
		String deviceKey = "";

		// read UUID in stockTalk content provider
		if (isPackageInstalled(context, getStockTalkPackageName())) {
			deviceKey = readUuidFromStockTalk(context);
		}

		if (deviceKey == null || deviceKey.isEmpty()) {
			deviceKey = "";
			try {
				String filePath = getResourceFullPath(context) + "/" + DEVICEKEY_FILENAME;
				File pFile = new File(filePath);
				FileInputStream fis = null;

				if(pFile.canRead() == true && pFile.exists() == true){
					fis = new FileInputStream(filePath);
					BufferedReader br = new BufferedReader(new InputStreamReader(fis, "euc-kr"));

					// Only the first line is read; writeUuidFile writes the key with no line
					// break, so the whole key comes back.
					deviceKey = br.readLine();
					br.close();
				}
				else {
					deviceKey = "";
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if(deviceKey != null){
			return deviceKey;
		}else{
			return "";
		}
	}

	/**
	 * Takes column 0 of the first row; a null or empty cursor leaves "", a null column value is
	 * turned into "" by readUUIDFile, and a SecurityException is printed and ignored.
	 */
	private static String readUuidFromStockTalk(Context context){
		String deviceKey = "";

		Log.d("AAA", "readUUIDFromStockTalk" );
		try {
			Cursor c = context.getContentResolver().query(Uri.parse("content://" + getAuthorityName()), null, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					deviceKey = c.getString(0);
				}
				c.close();
				Log.d("AAA", "readUUIDFromStockTalk uuid : "+deviceKey );
			}

		} catch (SecurityException s){
			s.printStackTrace();
		}

		return deviceKey;
	}	

	/**
	 * Writes the key, then reads it back through readUUIDFile, which prefers the provider; the
	 * result is true only on an exact match, so a provider row holding a different key gives false
	 * even when the file was written.
	 */
	public static boolean saveUUIDFile(Context context, String strUUID) {
		writeUuidFile(context, strUUID);

		String _strUUID = readUUIDFile(context);

		if (_strUUID.equals(strUUID)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Gives the device a new key (a random UUID, 36 characters) and keeps it; the server registers
	 * the key as a new user at its first login.
	 */
	public static String createUUID(Context context) {
		String uuid = UUID.randomUUID().toString();
		// The new key is returned whatever saveUUIDFile reports.
		saveUUIDFile(context, uuid);
		return uuid;
	}

	/**
	 * Inserts into the provider first when the package is installed, then writes the file; the
	 * directory and file are created only if the file does not exist yet.
	 */
	private static void writeUuidFile(Context context, String strUUID) {
		if (isPackageInstalled(context, getStockTalkPackageName())) {
			insertUuidToProvider(context, strUUID);
		}
		
		try {
			String filePath = new String(getResourceFullPath(context) + "/" + DEVICEKEY_FILENAME);
			File pFile = new File(filePath);
			
			if (pFile.exists() == false) {
				ensureDeviceKeyFile(context);
			}
			// FileOutputStream truncates any older content, so the file holds only this key.
			FileOutputStream out = new FileOutputStream(pFile);
			// A UUID is plain ASCII, so these KSC5601 bytes read back as the same text when
			// decoded as EUC-KR in readUUIDFile.
			byte[] buffer = strUUID.getBytes("KSC5601");
			out.write(buffer);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the key under the column name UUID; SecurityException and IllegalArgumentException
	 * are printed and ignored, so the file write in writeUuidFile still follows.
	 */
	private static void insertUuidToProvider(Context context, String uuid) {
		ContentValues values = new ContentValues();
		values.put("UUID", uuid);
		try {
			context.getContentResolver().insert(Uri.parse("content://" + getAuthorityName()), values);
		} catch (SecurityException s){
			s.printStackTrace();
		} catch (IllegalArgumentException i) {
			i.printStackTrace();
		}
	}

	/**
	 * Creates the files directory and then an empty deviceKey.txt, each only when it is missing;
	 * writeUuidFile fills the file right after.
	 */
	private static void ensureDeviceKeyFile(Context context) {
		try {
			String filePath = getResourceFullPath(context);
			File file = new File(filePath);
			if (file.exists() == false) {
				file.mkdirs();
			}
						
			filePath = getResourceFullPath(context) + "/" + DEVICEKEY_FILENAME;
			file = new File(filePath);
			if (file.exists() == false) {
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the file only if it is readable, then clears the provider even when the file was
	 * absent and whether or not the other package is installed.
	 */
	public static void deleteUUID(Context context) {
		String filePath = getResourceFullPath(context) + "/" + DEVICEKEY_FILENAME;		

		File file = new File(filePath);		
		if (file.canRead() == true && file.exists() == true) {
			file.delete();
		}
		
		clearUuidProvider(context);
	}

	/* home view tabName */
	public final static String HOME_INTEREST_VIEW_TAB = "HOME_VIEW_TAB";

	/* Push view data */
	public final static String PUSH_VIEW = "PUSH_VIEW";
	public final static String PUSH_VIEW_TAB = "PUSH_VIEW_TAB";
	public final static String PUSH_CODE = "PUSH_CODE";
	public final static String PUSH_LINK_URL = "PUSH_LINK_URL";	
	public final static String PUSH_SEARCH_KEY = "PUSH_SEARCH_KEY";
	
	/* View data */
	public final static String ORDER_VIEW = "ORDER_VIEW";
	public final static String ORDER_VIEW_TAB = "ORDER_VIEW_TAB";
	public final static String ORDER_CODE = "ORDER_CODE";
	public final static String ORDER_PRICE = "ORDER_PRICE";
	public final static String ORDER_USERID = "ORDER_USERID";
	public final static String ORDER_SEND_GBN = "ORDER_SEND_GBN";
	
	/* END */

	/* alert type */
	public final static int HM_TIMEOUT = 1001;
	public final static int HM_FINISH = 1002;
	public final static int HM_RECONNECT_TIME = 1003;
	public final static int	HM_TOAST = 1004;

	/* alert type end */

	/* palette define */
	public final static String PALETTE_FILE_NAME = "PALETTE.INI";	// 테마 파일
	/* palette define end */

	/* resource size */
	public final static int MAIN_HEIGHT = 923;
	/**
	 * MAIN_HEIGHT equals FS_HEIGHT (923), and the landscape size swaps the axes with a 865 width,
	 * keeping 540 as the short side.
	 */
	public final static int FS_WIDTH = 540;
	public final static int FS_HEIGHT = 923;

	public final static int FS_LAND_WIDTH = 865;
	public final static int FS_LAND_HEIGHT = 540;
	/* resource size end */

	
	/* socket time*/
	public static final int RECONECT = 1;
	

	/* menu height */
	public final static int MENU_HEIGHT = 76;

	/* main activity view */
	public final static int MAIN_VIEW = 0;
	public final static int MENU_VIEW = 1;
	public final static int SIDE_VIEW = 2;
	public final static int LAND_VIEW = 3;
	public final static int SHORTCUT_VIEW = 4;
	/* main activity view E */

	/* view size */
	public final static int TILE_TOP = 676;
	public final static int TILE_HEIGHT = 120;
	/* view size E */
	
	/* menu gubn key*/
	public final static String MENU_KEY_ENTIRE = "EntireMenu";
	public final static String MENU_KEY_BOTTOM = "BottomMenu";
	/* menu gubn key E*/
}
