/* Part of the crash-reporting SDK's replacement: holds the app's context and gives its facts. */
package com.testin.agent.base;

import android.content.Context;

public final class b {
	private static b instance;
	private final Context context;

	private b(Context context) {
		this.context = context;
	}

	public static void a(Context context) {
		instance = new b(context);
	}

	public static b d() {
		return instance;
	}

	public Context a() {
		return context;
	}

	public com.testin.agent.entry.d c() {
		return new com.testin.agent.entry.d();
	}

	public com.testin.agent.entry.e b() {
		return new com.testin.agent.entry.e(context);
	}
}
