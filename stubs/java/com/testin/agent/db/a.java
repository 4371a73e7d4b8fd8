/* Part of the crash-reporting SDK's replacement: one crash record, its fields kept as JSON. */
package com.testin.agent.db;

import org.json.JSONException;
import org.json.JSONObject;

public class a {
	public final JSONObject json = new JSONObject();

	private void put(String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException ex) {
			com.testin.agent.common.d.a(ex);
		}
	}

	public void d(String crashType) { put("crashType", crashType); }
	public void e(String time) { put("time", time); }
	public void f(String f) { put("f", f); }
	public void g(String device) { put("device", device); }
	public void h(String sdkVersion) { put("sdkVersion", sdkVersion); }
	public void i(String userInfo) { put("userInfo", userInfo); }
	public void k(String exceptionType) { put("exceptionType", exceptionType); }
	public void l(String connection) { put("connection", connection); }
	public void m(String versionName) { put("versionName", versionName); }
	public void n(String exceptionInfo) { put("exceptionInfo", exceptionInfo); }
	public void o(String packageName) { put("packageName", packageName); }
	public void p(String memory) { put("memory", memory); }
	public void d(int d) { put("d", d); }
	public void e(int versionCode) { put("versionCode", versionCode); }
}
