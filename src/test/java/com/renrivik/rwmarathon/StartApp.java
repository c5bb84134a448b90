/*
 * Prints a walkthrough rather than checking results. It fires the app's launch intent, builds each
 * activity that screens start, and after five seconds of main-looper time moves to the next one.
 * For each screen it prints the simple class name and the texts visible on it. On the first run it
 * ends on the tutorial, jumps to its last page, taps that page's visible next button, and follows
 * on from there. The later run starts again from the same launch intent, when MainActivity takes
 * the path used once the tutorial has been done.
 */
package com.renrivik.rwmarathon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: launches the manifest's launcher activity, lets the splash time
 * pass and prints each screen reached, on a first run and on a later run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The package manager resolves the manifest's launcher activity into an intent.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		System.out.println("=== First run");
		Activity last = follow(launch);
		// the user pages to the tutorial's last page and taps its button
		ViewPager pager = (ViewPager) last.findViewById(R.id.pager);
		// Jumps straight to page index 3 without animation; idling then lets the pager lay out
		// that page.
		pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		View next = pager.getChildAt(0).findViewById(R.id.next);
		// Every page the pager holds has a next button, and the loop keeps the last one that is
		// visible, falling back to the first child's.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.next);
			if (button.getVisibility() == View.VISIBLE) {
				next = button;
			}
		}
		System.out.println("  (tapping \"" + ((TextView) next).getText() + "\" on the last tutorial page)");
		next.performClick();
		// The tap queues the screen that follows the tutorial.
		follow(shadowOf(last).getNextStartedActivity());
		System.out.println("=== Later run");
		follow(launch);
	}

	private Activity follow(Intent intent) throws Exception {
		Activity activity = null;
		while (intent != null) {
			// The class comes from the intent's component, and building with the intent passes its
			// extras on.
			activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			System.out.println("-> " + activity.getClass().getSimpleName());
			List<String> texts = new ArrayList<String>();
			collect(activity.getWindow().getDecorView(), texts);
			for (String text : texts) {
				System.out.println("     " + text);
			}
			// Five seconds of looper time lets delayed starts, such as the splash's, run and queue
			// their intents.
			shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
			// Null once a screen starts nothing, which ends the loop and returns that last screen.
			intent = shadowOf(activity).getNextStartedActivity();
		}
		return activity;
	}

	/** Collects the texts on screen: views visible with their parents and inside the window. */
	private static void collect(View view, List<String> texts) {
		// An invisible view hides its whole subtree, so none of its children are visited.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
			String text = ((TextView) view).getText().toString().replace('\n', ' ');
			// Texts longer than 70 characters are cut to 70, with "..." appended.
			texts.add(text.length() > 70 ? text.substring(0, 70) + "..." : text);
		}
	}
}
