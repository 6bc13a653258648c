package kr.co.cyvero.tradingroom.external.security;

import java.io.File;

/**
 * Looks for a su binary in the Android system folders where rooting tools put it.
 */
public class RootChecker {
	private static final String[] SU_FOLDERS = {
			"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/",
			"/system/bin/failsafe/", "/system/sd/xbin/", "/data/local/", "/data/local/bin/",
			"/data/local/xbin/", "/su/bin/"
	};

	public static boolean checkRooting() {
		for (String folder : SU_FOLDERS) {
			if (new File(folder + "su").exists()) {
				return true;
			}
		}
		return false;
	}
}
