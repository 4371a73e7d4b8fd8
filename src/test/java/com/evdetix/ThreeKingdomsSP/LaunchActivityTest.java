/*
 * Drives LaunchActivity through its memory checks. setFreeMemoryMB feeds available memory through
 * the shadow ActivityManager, and setMinTotalMemoryMB writes MIN_TOTAL_MEMORY into the app's
 * manifest meta-data. launchAndWait builds the activity, checks the launch image and advances the
 * looper one second. By then the activity has either opened LogoActivity or shown a dialog that
 * the click helper answers.
 */
package com.evdetix.ThreeKingdomsSP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;


import com.testin.agent.utils.e;

import java.time.Duration;

import org.OpenUDID.OpenUDID_manager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
	private static void setFreeMemoryMB(long mb) {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// Megabytes are turned into bytes, e.g. 64 gives 67,108,864.
		mi.availMem = mb * 1024 * 1024;
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
				.setMemoryInfo(mi);
	}

	private static void setMinTotalMemoryMB(int mb) {
		android.content.Context app = RuntimeEnvironment.getApplication();
		// The value is in MB. Integer.MAX_VALUE makes any device's total fall short, so the
		// low-total dialog shows even with plenty of free memory.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putInt("MIN_TOTAL_MEMORY", mb);
	}

	private static LaunchActivity launchAndWait() {
		LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		assertEquals(R.id.launchpageimageview, shadowOf(activity).getContentView().getId());
		// The tests expect the launch screen to have decided within one second of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return activity;
	}

	private static void click(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void enoughMemoryOpensLogoWithOpenUdidAsTestinUser() throws Exception {
		setFreeMemoryMB(1024);
		LaunchActivity activity = launchAndWait();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LogoActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// The OpenUDID is handed to Testin as its user info.
		assertEquals(OpenUDID_manager.getOpenUDID(), e.at().getString("userinfo"));
		// Testin's init has replaced the default handler with its CrashHandler, a
		// CustomExceptionHandler.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof com.testin.agent.common.CustomExceptionHandler);
	}

	@Test
	public void lowFreeMemoryBlocksAndItsButtonClosesTheScreen() {
		setFreeMemoryMB(64);
		LaunchActivity activity = launchAndWait();
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void lowTotalMemoryAsksAndConfirmOpensLogoWhileQuitCloses() {
		setFreeMemoryMB(1024);
		setMinTotalMemoryMB(Integer.MAX_VALUE);
		LaunchActivity activity = launchAndWait();
		// The negative button goes on to LogoActivity despite the low total.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(LogoActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// A second launch checks the other button. The positive button, labelled quit, closes the
		// screen and starts nothing.
		activity = launchAndWait();
		assertEquals("退出", ((AlertDialog) ShadowAlertDialog.getLatestDialog())
				.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
