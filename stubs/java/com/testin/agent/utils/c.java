/* Part of the crash-reporting SDK's replacement: the network state and the collector's address. */
package com.testin.agent.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class c {
	public static boolean r(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The collector's base address, from the manifest's TESTIN_COLLECTOR, plus path. */
	public static String S(String path) {
		return d.meta(com.testin.agent.base.b.d().a(), "TESTIN_COLLECTOR", "http://127.0.0.1") + path;
	}
}
