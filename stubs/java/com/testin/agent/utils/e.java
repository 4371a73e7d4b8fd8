/* Part of the crash-reporting SDK's replacement: the sender thread, user info and app facts. */
package com.testin.agent.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class e {
	private static String userInfo = "";

	/** Names the given thread, or the calling one when null, as the report sender. */
	public static void a(Thread thread) {
		(thread == null ? Thread.currentThread() : thread).setName("TestinReportSender");
	}

	public static void setUserInfo(String info) {
		userInfo = info == null ? "" : info;
	}

	public static JSONObject at() {
		JSONObject info = new JSONObject();
		try {
			info.put("userinfo", userInfo);
		} catch (JSONException ex) {
			com.testin.agent.common.d.a(ex);
		}
		return info;
	}

	/** The app's version name. */
	public static String F(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException ex) {
			return "";
		}
	}

	public static String G(Context context) {
		return context.getPackageName();
	}
}
