/* Part of the crash-reporting SDK's replacement: the connection's facts. */
package com.testin.agent.entry;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class e {
	private final Context context;

	public e(Context context) {
		this.context = context;
	}

	public JSONObject L() throws JSONException {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return new JSONObject().put("connected", info != null && info.isConnected())
				.put("type", info == null ? "none" : info.getTypeName());
	}
}
