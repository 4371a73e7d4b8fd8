/*
 * Builds LogoActivity and advances the main looper in two steps, 400 ms and then 100 ms. Nothing
 * may start after the first step, and GameActivity must be started and the logo finishing after
 * the second. This pins the hand-off to between 400 and 500 ms.
 */
package com.evdetix.ThreeKingdomsSP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
	@Test
	public void showsLogoThenOpensGameAfter500ms() {
		LogoActivity activity = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertEquals(R.id.logo, shadowOf(activity).getContentView().getId());
		// At 400 ms the delayed start has not run yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		// The extra 100 ms reaches 500 ms, when the start and finish must have run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(GameActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
