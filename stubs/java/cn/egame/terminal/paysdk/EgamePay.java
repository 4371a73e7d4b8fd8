/*
 * Stand-in for the carrier billing SDK (not rebuilt here). No payment can be made through it:
 * pay answers unpaid, unless a test's own call to answerNextPaid says otherwise.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public final class EgamePay {
	/** The error code given to payFailed: no billing service is reachable. */
	public static final int ERROR_NO_SERVICE = -1;

	private static boolean nextPaid = false;

	public static void init(Activity activity) {
		Log.i("EgamePay", "init " + activity.getPackageName());
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Log.i("EgamePay", "pay " + params);
		if (nextPaid) {
			nextPaid = false;
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, ERROR_NO_SERVICE);
		}
	}

	/** For tests only: the next pay answers paid. */
	public static void answerNextPaid() {
		nextPaid = true;
	}
}
