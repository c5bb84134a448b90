/*
 * Robolectric tests for the tutorial pager and the hub's sliding menu. Each test builds activities
 * directly, moves the main looper's clock to run timed work, and checks results through shadows:
 * started intents, drawable resource ids and files. They also read static fields of MainActivity
 * and TopMainActivity, so routing state set in one step is visible to later steps and to new hub
 * instances.
 */
package com.renrivik.rwmarathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialHubTest {
	Activity main;

	@Before
	public void launch() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Consumes the activity MainActivity started during setup, so later getNextStartedActivity
		// calls return only intents the test itself caused.
		shadowOf(main).getNextStartedActivity();
	}

	static void idle(long ms) {
		// Advances the main looper's clock by ms and runs every task due by then; idle(0) runs
		// only tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	static int bullet(Activity a, int id) {
		// Returns the resource id the bullet's drawable was created from, so it can be compared
		// with R.drawable ids.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tutorialWrapsAdvancesAndItsLastPageOpensTheHub() throws Exception {
		TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
		ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
		// Reads ViewPager's private scroller field by reflection to check that a ViewPagerScroller
		// replaced it.
		Field scroller = ViewPager.class.getDeclaredField("mScroller");
		scroller.setAccessible(true);
		assertTrue(scroller.get(pager) instanceof ViewPagerScroller);
		// Starts on item 1, and each 4000 ms idle moves one page forward: 1, 2, then 3.
		assertEquals(1, pager.getCurrentItem());
		idle(4000);
		assertEquals(2, pager.getCurrentItem());
		idle(4000);
		assertEquals(3, pager.getCurrentItem());

		// The test expects item 4 to jump back to 1 and item 0 to jump to 3, with the matching
		// bullet turning green and the others silver.
		pager.setCurrentItem(4, false);
		idle(150);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.bullet_green, bullet(tutorial, R.id.bullet1));
		pager.setCurrentItem(0, false);
		idle(150);
		assertEquals(3, pager.getCurrentItem());
		assertEquals(R.drawable.bullet_green, bullet(tutorial, R.id.bullet3));
		assertEquals(R.drawable.bullet_silver, bullet(tutorial, R.id.bullet1));

		View next = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.findViewById(R.id.next).getVisibility() == View.VISIBLE) {
				// Fails if a second attached page also shows its next button, so exactly one page
				// may show it.
				assertEquals(null, next);
				next = page.findViewById(R.id.next);
				assertTrue(((TextView) page.findViewById(R.id.textInfo)).getText().toString().startsWith("Alles im Blick"));
			}
		}
		next.performClick();
		// Clicking next writes FirstRun.xml, starts TopMainActivity and finishes the tutorial.
		assertTrue(new File(tutorial.getFilesDir(), "FirstRun.xml").exists());
		assertEquals(TopMainActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
		assertTrue(tutorial.isFinishing());
	}

	/**
	 * Returns null when the click started no activity.
	 */
	Intent tapMenu(TopMainActivity hub, int list, int position) {
		((ListView) hub.findViewById(list)).performItemClick(null, position, 0);
		return shadowOf(hub).getNextStartedActivity();
	}

	@Test
	public void hubMenusRouteEveryType() throws Exception {
		TopMainActivity hub = Robolectric.buildActivity(TopMainActivity.class).setup().get();
		// The menu is a static field, so its open state is shared by every hub instance.
		assertFalse(TopMainActivity.menu.isMenuShowing());
		// a finger on the word "Menü", which lies over the menu icon, reaches the icon
		View icon = hub.findViewById(R.id.menuIntro);
		int[] at = new int[2];
		icon.getLocationInWindow(at);
		long t0 = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			hub.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t0, t0, action, at[0] + icon.getWidth() / 2, at[1] + icon.getHeight() / 2, 0));
		}
		idle(0);
		assertTrue(TopMainActivity.menu.isMenuShowing());
		assertTrue(hub.findViewById(R.id.list_view).isShown());
		// Position 6 in the menu list closes the menu, and position 4 in the top list opens it
		// again.
		tapMenu(hub, R.id.list_view, 6);
		assertFalse(TopMainActivity.menu.isMenuShowing());
		tapMenu(hub, R.id.list_view_top, 4);
		assertTrue(TopMainActivity.menu.isMenuShowing());

		// Position 4 opens ContentViewer after setting CONTENT_URL to "about", and the menu closes
		// within 600 ms.
		Intent page = tapMenu(hub, R.id.list_view, 4);
		assertEquals(ContentViewer.class.getName(), page.getComponent().getClassName());
		assertEquals("about", MainActivity.CONTENT_URL);
		idle(600);
		assertFalse(TopMainActivity.menu.isMenuShowing());
		assertEquals("http://www.sponsor.example", tapMenu(hub, R.id.list_view, 5).getData().toString());
		assertEquals(Trainingsplan.class.getName(), tapMenu(hub, R.id.list_view, 2).getComponent().getClassName());
		assertEquals(Trainingsplan.class.getName(), tapMenu(hub, R.id.list_view_top, 2).getComponent().getClassName());

		// After the fixture is written, a newly built hub routes positions 2 to 5 to the calendar,
		// food calendar, settings and statistics screens instead.
		PlanFixture.write(hub, 0, true);
		hub = Robolectric.buildActivity(TopMainActivity.class).setup().get();
		assertEquals(FullCalendar.class.getName(), tapMenu(hub, R.id.list_view, 2).getComponent().getClassName());
		assertEquals(FullCalendarFood.class.getName(), tapMenu(hub, R.id.list_view, 3).getComponent().getClassName());
		assertEquals(Einstellungen.class.getName(), tapMenu(hub, R.id.list_view, 4).getComponent().getClassName());
		assertEquals(Statistiken.class.getName(), tapMenu(hub, R.id.list_view, 5).getComponent().getClassName());

		MainActivity.Banner_url = "http://www.sponsor.example/banner";
		long t = SystemClock.uptimeMillis();
		// A single ACTION_DOWN on the logo is enough to open Banner_url.
		hub.findViewById(R.id.menu_logo).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(MainActivity.Banner_url, shadowOf(hub).getNextStartedActivity().getData().toString());

		// This item starts no activity; it sets the list URL and title statics and finishes the
		// hub.
		assertEquals(null, tapMenu(hub, R.id.list_view_top, 3));
		assertEquals("xml/structure_1.xml", MainActivity.URL);
		assertEquals("Tipps und Wissen", MainActivity.LIST_TTL);
		assertTrue(hub.isFinishing());

		hub = Robolectric.buildActivity(TopMainActivity.class).setup().get();
		// Back finishes both the hub and the MainActivity from launch, once the posted work runs.
		hub.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(0);
		assertTrue(hub.isFinishing());
		assertTrue(main.isFinishing());
	}
}
