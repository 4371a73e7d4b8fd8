/* Part of the crash-reporting SDK's replacement: stores records and gives their text. */
package com.testin.agent.utils;

import android.content.Context;

import com.testin.agent.common.d;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class a {
	/** Stores the record in the app's private storage, one file a record. */
	public static void a(Context context, com.testin.agent.db.a record) {
		File dir = context.getDir("testin", Context.MODE_PRIVATE);
		File file = new File(dir, "crash_" + System.currentTimeMillis() + "_" + System.nanoTime() + ".json");
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(e(record).getBytes("UTF-8"));
			out.close();
		} catch (Exception ex) {
			d.a(ex);
		}
	}

	public static String e(com.testin.agent.db.a record) {
		return record.json.toString();
	}

	/** The JVM's memory figures in bytes. */
	public static JSONObject am() {
		Runtime rt = Runtime.getRuntime();
		JSONObject memory = new JSONObject();
		try {
			memory.put("max", rt.maxMemory()).put("total", rt.totalMemory()).put("free", rt.freeMemory());
		} catch (JSONException ex) {
			d.a(ex);
		}
		return memory;
	}
}
