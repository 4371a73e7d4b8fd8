/* Part of the crash-reporting SDK's replacement: its settings, from the manifest's meta-data. */
package com.testin.agent.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class d {
	/** The report mode: 0 sends, 1 saves. */
	public static int x(Context context) {
		return Integer.parseInt(meta(context, "TESTIN_REPORT_MODE", "0"));
	}

	/** The collector's timeout in ms. */
	public static int A(Context context) {
		return Integer.parseInt(meta(context, "TESTIN_TIMEOUT", "5000"));
	}

	/** The app's version code. */
	public static int y(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	static String meta(Context context, String key, String fallback) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Object value = meta == null ? null : meta.get(key);
			return value == null ? fallback : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return fallback;
		}
	}
}
