/* Stand-in for the Umeng analytics helper (not rebuilt here): it logs the init. */
package com.umeng.mobclickcpp;

import android.content.Context;
import android.util.Log;

public final class MobClickCppHelper {
	public static void init(Context context) {
		Log.i("MobClickCppHelper", "init " + context.getPackageName());
	}
}
