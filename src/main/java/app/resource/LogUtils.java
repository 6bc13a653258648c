/*
 * Wraps android.util.Log behind a global switch that initLog sets. Only d and e go through Log,
 * which drops messages while the switch is off; v, i and w write to the platform log directly.
 */
package app.resource;

import android.util.Log;

import java.util.ArrayList;

public class LogUtils {
	private static boolean enabled;
	private static ArrayList<String> history=new ArrayList<String>();
	
	public static void v(int newHistory, String tag, String msg){
		Log.v(tag, msg);
	}
	
	public static void d(String tag, String msg){
		
		Log(Log.DEBUG, tag, msg);
	}
	
	public static void i(int newHistory, String tag, String msg){
		Log.i(tag, msg);
	}
	
	public static void w(int newHistory, String tag, String msg){
		Log.w(tag, msg);
	}
	
	public static void e(int newHistory, String tag, String msg){
		
		Log(Log.ERROR, tag, msg);
	}
	
	/**
	 * Maps a platform priority constant to the matching Log call; unknown values fall back to
	 * debug. Nothing is written until initLog(true) runs.
	 */
	public static void Log(int type, String tag, String msg){
		if(enabled == false)
			return;
		switch (type) {
		case Log.DEBUG:
			Log.d(tag, msg);
			break;
		case Log.VERBOSE:
			Log.v(tag, msg);
			break;
		case Log.INFO:
			Log.i(tag, msg);
			break;
		case Log.WARN:
			Log.w(tag, msg);
			break;
		case Log.ERROR:
			Log.e(tag, msg);
			break;
		default:
			Log.d(tag, msg);
			break;
		}
	}
	
	public static void initLog(boolean newStatus){
		enabled = newStatus;
	}
}
