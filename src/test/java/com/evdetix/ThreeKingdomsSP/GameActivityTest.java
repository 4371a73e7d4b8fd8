/*
 * Runs GameActivity under Robolectric with NativeGameShadow in place of SharedManager's native
 * methods. Each test can then compare the recorded native calls with what the activity shows.
 * resumeWith installs a process list and packages, then pauses and resumes the activity, which is
 * where the tests expect the process scan to happen. Dialog clicks, SDK answers and posted work go
 * through the main looper, so the helpers idle it after each step.
 */
package com.evdetix.ThreeKingdomsSP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.egame.terminal.paysdk.EgamePay;

import com.evdetix.sdkbridge.SharedManager;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** The jobs that the native game drives through SharedManager, with GameActivity as the program makes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeGameShadow.class)
public class GameActivityTest {
	private ActivityController<GameActivity> controller;
	private GameActivity game;

	@Before
	public void startGame() {
		// calls is static and shared by every test, so without clearing it, earlier tests'
		// StartGame entries would pile up.
		NativeGameShadow.calls.clear();
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		game = controller.get();
	}

	/** Sets the running processes (this app's own first) and installs those named as packages. */
	private void resumeWith(String... names) {
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
		// The app's own process comes first with its real pid. For example, resumeWith("a", "b")
		// gives own, then a at pid 1000, then b at pid 1001.
		processes.add(new ActivityManager.RunningAppProcessInfo(game.getPackageName(), Process.myPid(), null));
		for (int i = 0; i < names.length; i++) {
			processes.add(new ActivityManager.RunningAppProcessInfo(names[i], 1000 + i, null));
			// Names with a colon are never installed. getApplicationInfo then fails for them, and
			// TaskInfoProvider marks them as system processes.
			if (names[i].contains(":")) {
				continue;
			}
			PackageInfo info = new PackageInfo();
			info.packageName = names[i];
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = names[i];
			// Only names starting with "android." get FLAG_SYSTEM, and every other installed name
			// counts as a user app.
			info.applicationInfo.flags = names[i].startsWith("android.") ? ApplicationInfo.FLAG_SYSTEM : 0;
			shadowOf(game.getPackageManager()).installPackage(info);
		}
		shadowOf(game.getSystemService(ActivityManager.class)).setProcesses(processes);
		controller.pause().resume();
		idle();
	}

	@Test
	public void scanStopsAtABlockedToolWhoseDialogStopsTheGame() {
		resumeWith("com.plain.one", "com.x.GameHack", "com.plain.two");
		// The shadow remembers only the last package passed to killBackgroundProcesses.
		// com.plain.one being last means the scan stopped at com.x.GameHack before it reached
		// com.plain.two.
		assertEquals("com.plain.one", shadowOf(game.getSystemService(ActivityManager.class)).getBackgroundPackage());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog can't be cancelled, so back can't dismiss it. Only its positive button leads
		// on, and that stops the native game.
		assertFalse(shadowOf(dialog).isCancelable());
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("StartGame", "StopGame"), NativeGameShadow.calls);
	}

	@Test
	public void scanKillsUserProcessesButWhitelistAndSystemAndToastsWithLogging() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Environment.getExternalStorageDirectory(), game.getPackageName() + ".txt").createNewFile();
		// s_bLogFileScanned caches whether the log file was looked for. Resetting it makes
		// SharedManager see the new "<package>.txt" and turn logging on.
		Field scanned = SharedManager.class.getDeclaredField("s_bLogFileScanned");
		scanned.setAccessible(true);
		scanned.setBoolean(null, false);
		resumeWith("com.plain.one", "com.plain.two", "com.tencent.mm", "android.system", "no.such:remote");
		// Two kills end on com.plain.two. com.tencent.mm is skipped, android.system has
		// FLAG_SYSTEM, and no.such:remote isn't installed, so it counts as system too.
		assertEquals("com.plain.two", shadowOf(game.getSystemService(ActivityManager.class)).getBackgroundPackage());
		assertEquals("已经杀死了2个进程！释放了0KB空间", ShadowToast.getTextOfLatestToast());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
		idle();
	}

	@Test
	public void startShowsTheGlViewAndStartsTheNativeGame() {
		assertSame(game.glSurfaceView, shadowOf(game).getContentView());
		assertSame(game, SharedManager.GetCurrentContext());
		assertEquals(Arrays.asList("StartGame"), NativeGameShadow.calls);
		controller.pause();
		// Index 1 is expected to be the pause, after the resume that setup logged at index 0.
		assertEquals("onPause " + game, ShadowLog.getLogsForTag("EgameAgent").get(1).msg);
	}

	@Test
	public void purchaseReportsUnpaidThenPaidWithTheItemCode() {
		// Recharge number 2 goes to the EgamePay stub, which answers unpaid. Index 1 of its log is
		// that pay call, after init at index 0.
		SharedManager.GetRecharge(2);
		idle();
		assertTrue(ShadowLog.getLogsForTag("EgamePay").get(1).msg.contains("toolsAlias=5100131"));
		// The next pay answers paid. The expected list pairs result 2 with the unpaid recharge 2
		// and result 1 with the paid recharge 5.
		EgamePay.answerNextPaid();
		SharedManager.GetRecharge(5);
		idle();
		assertEquals(Arrays.asList("StartGame", "CallBackPay 2 2", "CallBackPay 1 5"), NativeGameShadow.calls);
	}

	@Test
	public void backAsksAndOnlyConfirmStopsTheGame() {
		// true means the activity consumed back and showed the exit dialog instead of closing.
		assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		assertEquals(Arrays.asList("StartGame", "StopGame"), NativeGameShadow.calls);
	}

	@Test
	public void moreGamesAndLinksOpenFromTheNativeGame() {
		SharedManager.MoreGame();
		idle();
		assertEquals(1, ShadowLog.getLogsForTag("CheckTool").size());
		SharedManager.OpenUri("http://127.0.0.1/more");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/more", view.getDataString());
	}

	@Test
	public void playVideoShowsTheClipAndReturnsWhenItEnds() {
		SharedManager.PlayVideo();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
		// Every source is given a 1000 ms duration and no preparation delay, so completion comes
		// after 1000 ms of looper time.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		SurfaceView surface = video.findViewById(R.id.video_surface);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		// The fake holder never creates a surface on its own. Calling surfaceCreated on each
		// registered callback is what starts VideoActivity's player.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		assertFalse(video.isFinishing());
		// Advancing exactly the clip's length fires onCompletion, which finishes the activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(video.isFinishing());
	}
}
