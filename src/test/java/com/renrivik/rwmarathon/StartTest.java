/*
 * Follows the start sequence. SplashScreen starts MainActivity only after its delay and then
 * finishes. MainActivity starts TutorialActivity on a first run, and starts TopMainActivity once
 * TutorialActivity.FinishTutorial has run. The hub then shows a five-entry list and a seven-entry
 * menu. next reads the queue of intents an activity has started.
 */
package com.renrivik.rwmarathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void splashOpensMainActivityThenTutorialOnFirstRunAndHubAfter() {
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Nothing is started before the splash delay has passed.
		assertEquals(null, next(splash));
		// Four seconds of main-looper time is enough to pass the splash delay.
		shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
		Intent main = next(splash);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Activity first = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		Intent tutorial = next(first);
		assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
		Robolectric.buildActivity(TutorialActivity.class, tutorial).setup();
		// Must run after the tutorial is built; it makes the next MainActivity choose the hub
		// instead of the tutorial.
		TutorialActivity.FinishTutorial();

		Activity later = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent hub = next(later);
		assertEquals(TopMainActivity.class.getName(), hub.getComponent().getClassName());
		Activity top = Robolectric.buildActivity(TopMainActivity.class, hub).setup().get();
		// The hub's own list shows five entries, and its sliding menu shows seven.
		assertEquals(5, ((ListView) top.findViewById(R.id.list_view_top)).getAdapter().getCount());
		assertEquals(7, ((ListView) top.findViewById(R.id.list_view)).getAdapter().getCount());
	}
}
