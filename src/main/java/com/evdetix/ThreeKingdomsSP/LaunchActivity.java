/*
 * Starts the game only after the native library has loaded, checking memory against limits given
 * in MB in the manifest metadata and compared as bytes. Low free memory shows a dialog whose only
 * button closes the app. Low total memory shows a dialog that lets the user quit or continue.
 * exitOK_NOWindows handles both dialogs, and its negative button leads on to LogoActivity, just
 * like the path where the memory check passes.
 */
package com.evdetix.ThreeKingdomsSP;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.testin.agent.TestinAgent;

import java.io.BufferedReader;
import java.io.FileReader;

import org.OpenUDID.OpenUDID_manager;

/**
 * Entry screen. It loads the native library, then after 1 s checks memory and either opens
 * LogoActivity or shows a dialog, unless the screen was closed first.
 */
public class LaunchActivity extends Activity {
	// 内存 单位 MB
	private ApplicationInfo appInfo = null;
	/**
	 * Stays null if getSystemService throws; GetAvailableMemory then returns 0, which is at or
	 * below any threshold, so the low-memory dialog appears.
	 */
	private ActivityManager CurrentActivityManager = null;
	/**
	 * Caches total memory in bytes; 0 means it has not been read yet, so a failed read is tried
	 * again on the next call.
	 */
	private long TotalMemory = 0;
	/**
	 * The defaults apply only if metadata cannot be read; when metadata exists but lacks a key,
	 * getInt supplies 64 and 500 instead, so MIN_TOTAL_MEMORY becomes 500, not 384.
	 */
	private long MIN_FREE_MEMORY = 64;
	private long MIN_TOTAL_MEMORY = 384;

	/**
	 * Set only by the static block; when it stays false, onCreate posts no check and the activity
	 * stays on the launch page.
	 */
	private static Boolean bNativeCodeInited = false;// 是否加载过c++代码

	static {
		try {
			Log.w("System.loadLibrary", "begins.");
			System.loadLibrary("gameshared");
			bNativeCodeInited = true;
			Log.w("System.loadLibrary", "ends.");
		} catch (Exception | UnsatisfiedLinkError e) {
			Log.w("GameActivity", e.getMessage());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		TestinAgent.onStart(this);// 需要添加在每一个activity的onStart方法中,插入以及日活采集
	}

	@Override
	protected void onStop() {
		super.onStop();
		TestinAgent.onStop(this);// 需要添加在每一个activity的onStop方法中
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// 设置全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.launchpage);
		// Started here so that OpenUDID_manager.isInitialized() may be true by the time the
		// delayed check or the dialog's continue button runs.
		OpenUDID_manager.sync(getApplicationContext());
		TestinAgent.init(this);
		try {
			CurrentActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		} catch (Exception Ex) {
			Ex.printStackTrace();
		}
		final Handler h = new Handler();
		// postDelayed(Runnable arg0, long arg1),意思为在指定的时间后，将runnable放入主线程的消息队列，因此里面的代码也会运行在UI主线程上，这个方式也可以直接用来进行UI更新操作
		try {
			if (appInfo == null)
				appInfo = getPackageManager().getApplicationInfo(
						getPackageName(), PackageManager.GET_META_DATA);
			MIN_FREE_MEMORY = appInfo.metaData.getInt("MIN_FREE_MEMORY", 64);// 最小空闲内存大小
			Log.e("LaunchActivity", "MIN_FREE_MEMORY: " + MIN_FREE_MEMORY);
			MIN_TOTAL_MEMORY = appInfo.metaData.getInt("MIN_TOTAL_MEMORY", 500);// 最小总内存大小
			Log.e("LaunchActivity", "MIN_TOTAL_MEMORY: " + MIN_TOTAL_MEMORY);
		} catch (Exception Ex) {
			Ex.printStackTrace();
		}
		Runnable startTime = new Runnable() {
			@Override
			public void run() {
				// Covers the case where Back closed the screen during the 1 s delay, so no dialog
				// or game screen opens afterward.
				if (isFinishing())
					return;
				// Free memory is checked first, so total memory is read only when free memory is
				// enough; for example, MIN_FREE_MEMORY 64 gives a limit of 67,108,864 bytes.
				if (GetAvailableMemory() <= (MIN_FREE_MEMORY * 1024 * 1024)) {
					AlertDialog isExit = new AlertDialog.Builder(
							LaunchActivity.this).create();
					isExit.setMessage("您的手机内存不足，请先清理内存！");
					isExit.setButton("确定", exitOK_NOWindows);
					isExit.setCancelable(false);
					isExit.setCanceledOnTouchOutside(false);
					isExit.show();
				} else if (GetTotalMemory() <= (MIN_TOTAL_MEMORY * 1024 * 1024)) {
					AlertDialog isExit = new AlertDialog.Builder(
							LaunchActivity.this).create();
					isExit.setMessage("您的手机配置未达到运行游戏的最低要求，您确定要进入游戏吗？");
					// The first button is BUTTON_POSITIVE, which quits, and setButton2 is
					// BUTTON_NEGATIVE, which continues into the game.
					isExit.setButton("退出", exitOK_NOWindows);
					isExit.setButton2("确定", exitOK_NOWindows);
					isExit.setCancelable(false);
					isExit.setCanceledOnTouchOutside(false);
					isExit.show();
				} else {
					if (OpenUDID_manager.isInitialized()) {
						TestinAgent.setUserInfo(OpenUDID_manager.getOpenUDID());
					}
					Intent intentToGame = new Intent(LaunchActivity.this,
							LogoActivity.class);
					startActivity(intentToGame);
					finish();
				}
			}
		};
		if (bNativeCodeInited) {
			h.postDelayed(startTime, 1000);
		}
	}

	/**
	 * Returns the system's free memory in bytes from ActivityManager.MemoryInfo, or 0 when no
	 * manager was obtained.
	 */
	private long GetAvailableMemory() {
		long iReturn = 0;
		if (CurrentActivityManager != null) {
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			CurrentActivityManager.getMemoryInfo(mi);
			iReturn = mi.availMem;
		}
		Log.e("LaunchActivity", "AvailableMemory: " + iReturn);
		return iReturn;
	}

	private long GetTotalMemory() {
		if (0 != TotalMemory)
			return TotalMemory;// 直接返回
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
		String memTotalLine;
		String[] memTotalFields;
		try {
			FileReader fileReader = new FileReader(memInfoPath);
			BufferedReader bufferedReader = new BufferedReader(
					fileReader, 8192);
			memTotalLine = bufferedReader.readLine();// 读取meminfo第一行，系统总内存大小
			// A line such as "MemTotal:  2048000 kB" splits into three fields; field 1 times 1024
			// gives 2,097,152,000 bytes.
			memTotalFields = memTotalLine.split("\\s+");
			for (String num : memTotalFields) {
				Log.i(memTotalLine, num + "\t");
			}
			TotalMemory = Long.valueOf(memTotalFields[1]) * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte
			bufferedReader.close();
		} catch (Exception Ex) {
			Ex.printStackTrace();
		}
		Log.e("LaunchActivity", "TotalMemory: " + TotalMemory);
		return TotalMemory;
	}

	private DialogInterface.OnClickListener exitOK_NOWindows = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Positive closes only this screen; negative does the same hand-off as a passing
			// check, setting the Testin user from OpenUDID and opening LogoActivity.
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				Log.d("LaunchActivity", "确定退出");
				finish();// 确定
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				Log.d("LaunchActivity", "BUTTON_NEGATIVE");
				if (OpenUDID_manager.isInitialized()) {
					TestinAgent.setUserInfo(OpenUDID_manager.getOpenUDID());
				}
				Intent intentToGame = new Intent(LaunchActivity.this,
						LogoActivity.class);
				startActivity(intentToGame);
				finish();
				break;
			case DialogInterface.BUTTON_NEUTRAL:
				Log.d("LaunchActivity", "BUTTON_NEUTRAL");
				break;
			}
		}
	};
}
