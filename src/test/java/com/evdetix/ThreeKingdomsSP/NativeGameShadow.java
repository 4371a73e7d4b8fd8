/*
 * Replaces three of SharedManager's native methods with recorders that append one line per call to
 * a static list. A call to CallBackPay(1, 5), for example, is recorded as "CallBackPay 1 5".
 */
package com.evdetix.ThreeKingdomsSP;

import com.evdetix.sdkbridge.SharedManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The native game's side in tests: records what SharedManager's native methods receive. */
@Implements(value = SharedManager.class, isInAndroidSdk = false)
public class NativeGameShadow {
	/**
	 * The list is static and outlives each test, so GameActivityTest clears it before each one.
	 */
	static final List<String> calls = new ArrayList<String>();

	@Implementation
	protected static void StartGame() {
		calls.add("StartGame");
	}

	@Implementation
	protected static void StopGame() {
		calls.add("StopGame");
	}

	@Implementation
	protected static void CallBackPay(int resultCode, int rechargenumber) {
		calls.add("CallBackPay " + resultCode + " " + rechargenumber);
	}
}
