/* Part of the crash-reporting SDK's replacement: the device's facts. */
package com.testin.agent.entry;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class d {
	public JSONObject L() throws JSONException {
		return new JSONObject().put("manufacturer", Build.MANUFACTURER).put("model", Build.MODEL)
				.put("release", Build.VERSION.RELEASE).put("sdk", Build.VERSION.SDK_INT);
	}
}
