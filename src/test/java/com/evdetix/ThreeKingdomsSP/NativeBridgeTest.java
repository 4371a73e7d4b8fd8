/*
 * Builds GameActivity with SharedManager's native methods left unshadowed, so they must be bound
 * to the library that LaunchActivity's class loads. The tests check the values SharedManager hands
 * to the native side: the current context, package, version, OpenUDID, storage paths and the log
 * switch.
 */
package com.evdetix.ThreeKingdomsSP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.evdetix.sdkbridge.SharedManager;

import java.io.File;
import java.lang.reflect.Field;

import org.OpenUDID.OpenUDID_manager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Without a shadow: SharedManager's native calls reach the C stand-in that LaunchActivity loads. */
@RunWith(RobolectricTestRunner.class)
public class NativeBridgeTest {
	private GameActivity game;

	@Before
	public void startGame() throws Exception {
		// Initializing the class runs its static initializer. Without it, the first native call
		// would throw UnsatisfiedLinkError.
		Class.forName(LaunchActivity.class.getName()); // the launch screen loads libgameshared first
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	@Test
	public void gameStartReadsTheFlurryKeyAndReachesTheNativeGame() {
		assertEquals("onStartSession FLURRY_PLACEHOLDER_KEY",
				ShadowLog.getLogsForTag("FlurryAgent").get(0).msg);
		// TestJava returns nothing, so the test only needs the call to link and come back.
		SharedManager.TestJava();
	}

	@Test
	public void factsForTheNativeGame() throws Exception {
		String pkg = "com.evdetix.ThreeKingdomsSP";
		assertSame(game, SharedManager.GetCurrentContext());
		assertEquals(pkg, SharedManager.GetPackageName());
		assertEquals("1.0", SharedManager.GetVersionName());
		assertEquals("1", SharedManager.GetVersionCode());
		OpenUDID_manager.sync(game);
		assertEquals(OpenUDID_manager.getOpenUDID(), SharedManager.GetOpenUDID());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// SharedManager's paths end with a slash, and the database path appends "<package>.db" to
		// it.
		String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		assertEquals(sdCard, SharedManager.GetSdCardPath());
		assertEquals(sdCard + pkg + ".db", SharedManager.GetDebugUserDbPath());
		// The scan result is cached in s_bLogFileScanned. It is reset before each GetLogEnabled,
		// so the second call looks again and sees the file created just before. Without the second
		// reset the cached false would stand.
		Field scanned = SharedManager.class.getDeclaredField("s_bLogFileScanned");
		scanned.setAccessible(true);
		scanned.setBoolean(null, false);
		assertFalse(SharedManager.GetLogEnabled());
		new File(sdCard + pkg + ".txt").createNewFile();
		scanned.setBoolean(null, false);
		assertTrue(SharedManager.GetLogEnabled());
	}
}
