/*
 * Keeps a map from a key string to a date-time string. It is loaded at construction from a
 * tab-separated MS949 text file and written back by saveNewKey. readFile looks on external storage
 * under the resource path first and falls back to a bundled asset, while saveFile writes only to
 * external storage. setNewKey changes only the in-memory map, so saveNewKey must run for a change
 * to reach the file. isNewKey checks a supplied date against both a three-day window before now
 * and the stored value.
 */
package app.session.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import kr.co.cyvero.tradingroom.main.DeviceUuidStore;

public class NewKeyStore
{
    private Context context;
    private HashMap<String, String> keys;
    private String folderName = "tab";
    private String charsetName = "MS949";
    private String fileName = "NewKeyInfo";

    /**
     * Splits yyyyMMdd into integers and steps back one day, dd times. At a month's first day it
     * moves to the last day of the previous month, and February gets 29 days when the year is
     * divisible by 4. Example: "20240301" with dd=3 goes 1 Mar to 29 Feb, then 28 Feb, then 27
     * Feb, giving "20240227". Input that is not numeric throws NumberFormatException, and dd <= 0
     * returns the date reformatted.
     */
    public static String GetPreviousDate(String strDate, int dd) {
        //strDate : yyyyMMdd
        int y = Integer.parseInt(strDate);
        int y1 = y / 10000;
        int m = y % 10000;
        int m1 = m / 100;
        int d = m % 100;


        for (int i = 0; i < dd; i++) {
            if (d == 1) {
                if (m1 == 1) {
                    y1--;
                    m1 = 12;
                } else {
                    m1--;
                }

                if (m1 == 2) {
                    if (y1 % 4 == 0) {
                        d = 29;
                    } else {
                        d = 28;
                    }
                } else if (m1 == 4 || m1 == 6 || m1 == 9 || m1 == 11) {
                    d = 30;
                } else {
                    d = 31;
                }
            } else {
                d--;
            }
        }
        String strRet;
        strRet = String.format("%04d", y1) + String.format("%02d", m1) + String.format("%02d", d);

        return strRet;
    }

    /**
     * Keys load eagerly, so the map is ready as soon as the constructor returns.
     */
    public NewKeyStore(Context context)
    {
        this.context = context;
        keys = new HashMap<String, String>();
        loadKeys();
    }

    /**
     * Lines with fewer than two tab-separated fields are skipped and extra fields are ignored. A
     * key seen again later overwrites the earlier value. If neither location has the file, the map
     * stays empty. An IOException partway through keeps the lines already read.
     */
    private void loadKeys()
    {

        BufferedReader b = null;
        try
        {
            b = readFile(this.context, DeviceUuidStore.getResourcePath(this.context), folderName, fileName, charsetName);
            if (b == null) return;
            String strLine;

            while ((strLine = b.readLine()) != null)
            {
                String[] spl = strLine.split("\t");

                if (spl.length < 2) continue;

                keys.put(spl[0], spl[1]);
            }

        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The reader comes from readFile, and this method owns it, so it is closed here on
            // every path.
            if (b != null)
            {
                try
                {
                    b.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    // reads from external storage first, falls back to the bundled asset
    public static BufferedReader readFile(Context activity, String resourcePath, String folderName, String fileName, String charsetName)
    {
        FileInputStream f1 = null;
        InputStream ims;
        BufferedReader reader;
        try
        {
            // Only FileNotFoundException triggers the asset fallback, and the asset path leaves
            // out resourcePath. When both attempts fail the method returns null. The caller owns
            // any reader it gets back and must close it.
            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            f1 = new FileInputStream(root + "/" + resourcePath + "/" + folderName + "/" + fileName);
            reader = new BufferedReader(new InputStreamReader(f1, charsetName));
            return reader;
        }
        catch (FileNotFoundException fnfe)
        {
            AssetManager aM = activity.getAssets();
            try
            {
                ims = aM.open(folderName + "/" + fileName);
                reader = new BufferedReader(new InputStreamReader(ims, charsetName));
                return reader;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces the whole file with the encoded content. new FileOutputStream does not create
     * missing folders, so a missing folder ends in a printed FileNotFoundException and nothing is
     * written.
     */
    public static void saveFile(String strContent, String resourcePath, String folderName, String fileName, String charsetName)
    {
        File root = Environment.getExternalStorageDirectory();
        File file = new File(root, resourcePath + "/" + folderName + "/" + fileName);
        FileOutputStream fos;
        try
        {
            fos = new FileOutputStream(file);
            fos.write(strContent.getBytes(charsetName));
            fos.flush();
            fos.close();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when the key has no stored date.
     */
    public String findNewKey(String strTrCode){

        if (keys.containsKey(strTrCode))
            return keys.get(strTrCode);
        else
            return "";
    }

    /**
     * Null arguments give false. Both strings lose every ':', '/' and space, so "2024/03/01
     * 09:30:00" becomes "20240301093000".
     */
    public boolean isNewKey(String strTrCode, String strDate){
        String strNewKey;
        if(strTrCode == null || strDate == null)
            return false;
        if(strTrCode != null)
            strTrCode = strTrCode.trim();
        if(strDate != null){
            strDate = strDate.trim();
        }
        strDate = strDate.replace(":","");
        strDate = strDate.replace("/", "");
        strDate = strDate.replace(" ", "");

        strNewKey = findNewKey(strTrCode);
        strNewKey =strNewKey.replace(":","");
        strNewKey =strNewKey.replace("/", "");
        strNewKey =strNewKey.replace(" ", "");

        try
        {
            Date dateForKey = new Date();
            // The current time is formatted in the device's default time zone.
            SimpleDateFormat dateDB = new SimpleDateFormat("yyyyMMddHHmmss");
            String strCurDate = dateDB.format(dateForKey);

            // The cutoff is the same clock time three days earlier. For example, now
            // 20240305120000 gives 20240302120000, so strDate 20240301090000 returns false. The
            // comparisons are lexicographic, so they match chronological order only when both
            // strings are digits of equal length.
            String strCompare = GetPreviousDate(strCurDate.substring(0, 8), 3);
            if ((strCompare + strCurDate.substring(8)).compareTo(strDate) > 0) return false;

            // A date inside the window counts as new only when it sorts strictly after the stored
            // value; an equal value gives false.
            if(strDate.compareTo(strNewKey) > 0)
                return true;
            else
                return false;
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * Writes one key TAB value line per entry, joined by "\n" with no trailing newline, in HashMap
     * iteration order.
     */
    public void saveNewKey(){
        StringBuffer sb = new StringBuffer();
        String strKey = "";

        Iterator<String> itr = keys.keySet().iterator();

        while (itr.hasNext())
        {
            strKey = itr.next();
            if(sb.length() != 0)
                sb.append("\n");
            sb.append(strKey);
            sb.append("\t");
            sb.append(keys.get(strKey));
        }
        saveFile(sb.toString(), DeviceUuidStore.getResourcePath(this.context), folderName, fileName, charsetName);
    }

    /**
     * Overwrites any earlier date for the key, in memory only.
     */
    public void setNewKey(String strTrCode, String strDate){
        keys.put(strTrCode, strDate);
    }


}
