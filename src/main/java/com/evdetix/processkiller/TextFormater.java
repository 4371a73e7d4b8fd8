package com.evdetix.processkiller;

import java.util.Locale;

/**
 * Readable sizes: KB under 1 MB, else MB or GB with two decimals (2048 gives "2.00MB").
 */
public class TextFormater {
	public static String getSizeFromKB(long kb) {
		if (kb < 1024) {
			return kb + "KB";
		} else if (kb < 1024 * 1024) {
			return String.format(Locale.US, "%.2fMB", kb / 1024.0);
		}
		return String.format(Locale.US, "%.2fGB", kb / (1024.0 * 1024.0));
	}
}
