/* Part of the crash-reporting SDK's replacement: logs the SDK's own errors. */
package com.testin.agent.common;

import android.util.Log;

public final class d {
	public static void a(Throwable t) {
		Log.w("TestinAgent", "crash report", t);
	}
}
