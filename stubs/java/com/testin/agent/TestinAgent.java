/*
 * Small working replacement for the Testin crash-reporting SDK's entry (the SDK can't be had):
 * init installs a CustomExceptionHandler as the default uncaught-exception handler, which
 * reports the crash and then hands it on to the handler that was there before.
 */
package com.testin.agent;

import android.content.Context;
import android.util.Log;

import com.testin.agent.common.CustomExceptionHandler;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class TestinAgent {
	/** The crash type given to report for an uncaught Java exception. */
	public static final int JAVA_CRASH = 1;

	public static void init(Context context) {
		Context app = context.getApplicationContext();
		com.testin.agent.base.b.a(app);
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		if (previous instanceof CrashHandler) {
			previous = ((CrashHandler) previous).previous;
		}
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(app, previous));
	}

	public static void onStart(Context context) {
		Log.i("TestinAgent", "onStart " + context);
	}

	public static void onStop(Context context) {
		Log.i("TestinAgent", "onStop " + context);
	}

	public static void setUserInfo(String userInfo) {
		com.testin.agent.utils.e.setUserInfo(userInfo);
	}

	private static final class CrashHandler extends CustomExceptionHandler implements
			Thread.UncaughtExceptionHandler {
		private final Thread.UncaughtExceptionHandler previous;

		CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
			super(context);
			this.previous = previous;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			StringWriter trace = new StringWriter();
			ex.printStackTrace(new PrintWriter(trace));
			report(JAVA_CRASH, ex.getClass().getName(), trace.toString());
			if (previous != null) {
				previous.uncaughtException(thread, ex);
			}
		}
	}
}
