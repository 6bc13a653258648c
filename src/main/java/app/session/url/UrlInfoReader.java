package app.session.url;

import android.content.Context;

import app.session.model.VoiceCodeStore;

import kr.co.cyvero.tradingroom.main.DeviceUuidStore;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * The install page of an outside app, from tab/UrlInfo (MS949, "package TAB url" a line).
 * Returns null for a package not listed; the caller then opens its store page.
 */
public class UrlInfoReader {
	private Context context;

	public UrlInfoReader(Context context) {
		this.context = context;
	}

	public String getURLInfo(String packageName) {
		BufferedReader reader = VoiceCodeStore.readFile(context, DeviceUuidStore.getResourcePath(context), "tab", "UrlInfo", "MS949");
		if (reader == null)
			return null;
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] spl = line.split("\t");
				if (spl.length >= 2 && spl[0].equals(packageName)) {
					reader.close();
					return spl[1];
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
