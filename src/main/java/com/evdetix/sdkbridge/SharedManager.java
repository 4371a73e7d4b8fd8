/*
 * Static bridge between the native game code and the Android side, holding the activity passed to
 * SetCurrentContext, which the other context-using methods read, so that call must come first.
 * Calls that touch the UI are posted with runOnUiThread onto that activity, which the casts
 * require to be a Cocos2dxActivity or GameActivity. Package info and the log-file check are
 * computed on first use and cached in static fields for later calls. The native methods are
 * implemented in C++ and are called from Java or call back into it.
 */
package com.evdetix.sdkbridge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.evdetix.ThreeKingdomsSP.GameActivity;
import com.evdetix.ThreeKingdomsSP.VideoActivity;

import java.io.File;

import org.OpenUDID.OpenUDID_manager;
import org.cocos2dx.lib.Cocos2dxActivity;

public final class SharedManager {

	/**
	 * Shared by every method here; each UI call casts it to an activity type, so it must be the
	 * running GameActivity for those calls to work.
	 */
	private static Context CurrentContext = null;
	/**
	 * Filled by whichever of GetVersionName or GetVersionCode runs first, then reused by both.
	 */
	private static PackageInfo CurrentPackageInfo = null;
	/**
	 * Makes GetLogEnabled check external storage only once, keeping the answer in s_bLogEnabled.
	 */
	private static boolean s_bLogFileScanned = false;
	private static boolean s_bLogEnabled = false;

	// should set the current context first
	public static void SetCurrentContext(Context contextCurrent) {
		CurrentContext = contextCurrent;
	}
	
	public static Context GetCurrentContext() {
		return CurrentContext;
	}

	public static void TestJava() {
		TestCpp();
	}

	public static native void TestCpp();

	/**
	 * Returns an empty string rather than querying OpenUDID before it has been initialized.
	 */
	public static String GetOpenUDID() {
		return OpenUDID_manager.isInitialized() ? OpenUDID_manager
				.getOpenUDID() : "";
	}

	/**
	 * Posts to the UI thread so the ACTION_VIEW intent is started there, whichever thread the call
	 * comes from.
	 */
	public static void OpenUri(final String url) {
			((Cocos2dxActivity) CurrentContext).runOnUiThread(new Runnable() {
				public void run() {
					Log.d("SharedManager", "OpenUri + " + url);
					CurrentContext.startActivity(new Intent(
							Intent.ACTION_VIEW, Uri.parse(url)));
				}
			});
		
	}

	public static void MoreGame() {

		((Cocos2dxActivity) CurrentContext).runOnUiThread(new Runnable() {
			public void run() {
				Log.i("moreGame", "moreGame");
				((GameActivity) CurrentContext).openMoreGame();
			}
		});
	}
	/**
	 * Passes rechargeCode unchanged to GameActivity.Recharge on the UI thread.
	 */
	public static void GetRecharge(final int rechargeCode) {
		((GameActivity) CurrentContext).runOnUiThread(new Runnable() {
			public void run() {
				Log.i("orderID", rechargeCode+"");
				((GameActivity) CurrentContext).Recharge(rechargeCode);
			}
		});
		
	}
	
	/**
	 * Declared for the Java side to report a payment result code and recharge number back to
	 * native code.
	 */
	public static native void CallBackPay(int resultCode,int rechargenumber);

	public static String GetPackageName() {
		String strPackageName = "";
		try {
			strPackageName = CurrentContext == null ? "" : CurrentContext
					.getPackageName();
		} catch (Exception Ex) {
			Ex.printStackTrace();
		}

		return strPackageName;
	}

	/**
	 * Any failure, such as a null context, yields "0.0.0" instead of an exception.
	 */
	public static String GetVersionName() {
		String strRet = "0.0.0";
		try {
			if (CurrentPackageInfo == null) {
				CurrentPackageInfo = CurrentContext.getPackageManager()
						.getPackageInfo(CurrentContext.getPackageName(), 0);
			}

			strRet = CurrentPackageInfo.versionName;
			Log.w("VersionName", strRet);
		} catch (Exception Ex) {
			Ex.printStackTrace();
			strRet = "0.0.0";
		}

		return strRet;
	}

	public static String GetVersionCode() {
		String strRet = "0";

		try {
			if (CurrentPackageInfo == null) {
				CurrentPackageInfo = CurrentContext.getPackageManager()
						.getPackageInfo(CurrentContext.getPackageName(), 0);
			}

			// The int versionCode becomes a decimal string, e.g. 12 gives "12"; failure leaves
			// "0".
			strRet = "" + CurrentPackageInfo.versionCode;
			Log.w("VersionCode", strRet);
		} catch (Exception Ex) {
			Ex.printStackTrace();
		}

		return strRet;
	}

	/**
	 * Logging is on only if storage is mounted and a file named after the package with ".txt"
	 * exists at its root; the answer is fixed after the first call.
	 */
	public static boolean GetLogEnabled() {
		if (!s_bLogFileScanned) {
			try {
				boolean bSdCardExists = Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED);
				if (bSdCardExists) {
					String strFullPath = Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/"
							+ CurrentContext.getPackageName()
							+ ".txt";
					Log.w("SD Card log file path", strFullPath);

					File fTxt = new File(strFullPath);
					if (fTxt.exists())
						s_bLogEnabled = true;
					else
						s_bLogEnabled = false;
				} else
					s_bLogEnabled = false;
			} catch (Exception Ex) {
				Ex.printStackTrace();
				s_bLogEnabled = false;
			}

			// Set even after an exception, so a failed scan is not retried.
			s_bLogFileScanned = true;
		}

		return s_bLogEnabled;
	}

	/**
	 * Ends with "/" so callers can append a file name directly; an unmounted card gives "".
	 */
	public static String GetSdCardPath() {
		String strSdCardPath = "";

		try {
			boolean bSdCardExists = Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED);
			if (bSdCardExists) {
				strSdCardPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/";
				Log.w("SD Card path", strSdCardPath);

			} else
				strSdCardPath = "";
		} catch (Exception Ex) {
			Ex.printStackTrace();
		}

		return strSdCardPath;
	}

	public static String GetDebugUserDbPath() {
		// With no mounted card this yields only the package name plus ".db".
		String strDebugUserDbPath = GetSdCardPath() + CurrentContext.getPackageName() + ".db";
		Log.w("DebugUserDbPath", strDebugUserDbPath);

		return strDebugUserDbPath;
	}

	public static native void StartGame();

	public static native void StopGame();

	public static native void QuitGame();
	/**
	 * Starts VideoActivity from GameActivity's UI thread.
	 */
	public static void PlayVideo(){
		Log.w("SharedManager","PlayVideo");
		((GameActivity) CurrentContext).runOnUiThread(new Runnable() {
			public void run() {
		    	CurrentContext.startActivity(new Intent(CurrentContext,VideoActivity.class));
			}
		});
		
	}
	
}
