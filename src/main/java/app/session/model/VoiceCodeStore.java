/*
 * Loads a tab-separated MS949 file of voice entries once at construction and answers lookups from
 * an input name to a code name. readFile tries external storage under the resource path first,
 * then the bundled asset. Entries are keyed by their third column, so a later row with the same
 * input name replaces the earlier one.
 */
package app.session.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import kr.co.cyvero.tradingroom.main.DeviceUuidStore;

public class VoiceCodeStore
{
    private Context context;
    /**
     * Keyed by VoiceCode.strInputName, the text that findVoice receives.
     */
    private HashMap<String, VoiceCode> voicesByInputName;

    private static final String fileName = "stkcode_voice.cod";
    private static final String folderName = "tab";
    private static final String charsetName = "MS949";

    public VoiceCodeStore(Context context)
    {
        this.context = context;
        voicesByInputName = new HashMap<String, VoiceCode>();
        loadVoices();
    }

    /**
     * When neither location has the file, the map stays empty and every lookup returns "".
     */
    private void loadVoices()
    {
        BufferedReader reader = null;
        try
        {
            reader = readFile(this.context, DeviceUuidStore.getResourcePath(this.context), folderName, fileName, charsetName);
            if (reader == null)
                return;

            String strLine;

            while ((strLine = reader.readLine()) != null)
            {
                String[] spl = strLine.split("\t");

                // A row needs at least three fields (code, name, input name); shorter rows are
                // skipped and extra fields are ignored.
                if (spl.length < 3)
                    continue;

                VoiceCode voiceCode = new VoiceCode();
                // A leading 'A' is dropped only from codes longer than six characters, so
                // "A005930" becomes "005930", while "A12345" has six characters and stays as it
                // is.
                voiceCode.strCode = (spl[0].length() > 6 && spl[0].charAt(0) == 'A') ? spl[0].substring(1) : spl[0];
                voiceCode.strCodeName = spl[1];
                voiceCode.strInputName = spl[2];
                voicesByInputName.put(voiceCode.strInputName, voiceCode);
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
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    // reads from external storage first, falls back to the bundled asset
    public static BufferedReader readFile(Context act, String strPath, String name, String fileName, String charset)
    {
        FileInputStream f1 = null;
        InputStream ims;
        BufferedReader b;
        try
        {
            // Only FileNotFoundException falls back to the asset, whose path leaves out strPath.
            // The method returns null when both attempts fail, and the caller must close any
            // reader it returns.
            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            f1 = new FileInputStream(root + "/" + strPath + "/" + name + "/" + fileName);
            b = new BufferedReader(new InputStreamReader(f1, charset));
            return b;
        }
        catch (FileNotFoundException fnfe)
        {
            AssetManager aM = act.getAssets();
            try
            {
                ims = aM.open(name + "/" + fileName);
                b = new BufferedReader(new InputStreamReader(ims, charset));
                return b;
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
     * Null or empty input returns "". Only an exact match on the input name counts, and the method
     * returns the entry's code name, not its code.
     */
    public String findVoice(String strVoiceName)
    {
        if (strVoiceName == null || strVoiceName.length() < 1)
            return "";

        if (voicesByInputName.containsKey(strVoiceName))
            return voicesByInputName.get(strVoiceName).strCodeName;
        else
            return "";
    }
}
