/*
 * Drives NotificationPublisherStarter under Robolectric after PlanFixture.launch has started
 * MainActivity. The screen opens with its sliding menu showing, a seven-entry menu list and a
 * ten-row content list. The single test walks the screen in a fixed order: it closes the menu,
 * opens a sub-list and goes back, filters, then taps list rows and menu entries. Each step relies
 * on the state the previous one left. Screens started by taps are read from the activity shadow's
 * queue, and pageOpened builds the ContentViewer an intent names to learn which URL it loads.
 * Writing a plan and calling onResume changes where menu entries 2, 4 and 5 lead.
 */
package com.renrivik.rwmarathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OlderListScreenTest {

	@Test
	public void opensWithItsMenuAndRoutesMenuAndListCells() throws Exception {
		// MainActivity must run before this screen, and launch also clears the start it queued so
		// the assertions below only see intents from this screen.
		PlanFixture.launch();
		NotificationPublisherStarter screen = Robolectric.buildActivity(NotificationPublisherStarter.class).setup().get();
		// menu is a static field, so its state is read from the class rather than from the screen
		// instance.
		assertTrue(NotificationPublisherStarter.menu.isMenuShowing());
		ListView menu = (ListView) screen.findViewById(R.id.list_view);
		ListView list = (ListView) screen.findViewById(R.id.list_view2);
		TextView header = (TextView) screen.findViewById(R.id.CustomTextViewHearder);
		assertEquals(7, menu.getAdapter().getCount());
		assertEquals(10, list.getAdapter().getCount());

		// a sub-list opened before any menu choice leads back to the first list
		screen.onOptionsItemSelected(new ActionMenuItem(screen, 0, android.R.id.home, 0, 0, ""));
		// Selecting the home item hides the menu, which leaves the content list free to take taps.
		assertFalse(NotificationPublisherStarter.menu.isMenuShowing());
		// Row 2 opens a sub-list, and the header text switches to FAQ.
		list.performItemClick(null, 2, 0);
		assertEquals("FAQ", header.getText().toString());
		// A back key press while the sub-list shows rebuilds the ten-row first list instead of
		// leaving the screen.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(10, list.getAdapter().getCount());
		// search text is taken literally
		screen.ListCreator(NotificationPublisherStarter.URL, "zz(");
		// As a regular expression the unbalanced parenthesis would throw PatternSyntaxException;
		// here it simply matches no row.
		assertEquals(0, list.getAdapter().getCount());
		// An empty search text restores the unfiltered rows, which the tap at position 5 below
		// needs.
		screen.ListCreator(NotificationPublisherStarter.URL, "");
		MainActivity.CONTENT_URL = "faq_plan"; // the page another screen opened last
		// The static CONTENT_URL was set to a different page just before, yet about.html is
		// opened, so the row chooses its page itself.
		list.performItemClick(null, 5, 0);
		assertEquals("file:///android_asset/www/about.html", pageOpened(screen));

		// The back_header view reopens the menu.
		screen.findViewById(R.id.back_header).performClick();
		assertTrue(NotificationPublisherStarter.menu.isMenuShowing());
		// Menu entry 0 closes the menu and swaps the content list for a two-row list under the
		// header TRAININGSPLÄNE.
		menu.performItemClick(null, 0, 0);
		assertFalse(NotificationPublisherStarter.menu.isMenuShowing());
		assertEquals("TRAININGSPLÄNE", header.getText().toString());
		assertEquals(2, list.getAdapter().getCount());
		MainActivity.CONTENT_URL = "faq_plan";
		// Menu entry 4 opens the same about.html page through ContentViewer that list row 5
		// opened.
		menu.performItemClick(null, 4, 0);
		assertEquals("file:///android_asset/www/about.html", pageOpened(screen));
		// Menu entry 5 starts an activity whose intent carries a web address as its data.
		menu.performItemClick(null, 5, 0);
		assertEquals("http://www.sponsor.example", shadowOf(screen).getNextStartedActivity().getData().toString());
		// No plan file exists yet, so menu entry 2 leads to the Trainingsplan form.
		menu.performItemClick(null, 2, 0);
		assertEquals(Trainingsplan.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		PlanFixture.write(screen, 0, true);
		// onResume after the write makes the screen read the plan now present before the taps
		// below.
		screen.onResume();
		// The two arrays pair by index: with a plan, menu entry 2 opens FullCalendar, entry 4
		// opens Einstellungen and entry 5 opens Statistiken.
		int[] items = { 2, 4, 5 };
		Class<?>[] screens = { FullCalendar.class, Einstellungen.class, Statistiken.class };
		for (int i = 0; i < items.length; i++) {
			menu.performItemClick(null, items[i], 0);
			assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** Starts the page the screen opened, as the system would, and returns what its WebView loads. */
	private static String pageOpened(Activity screen) {
		Intent opened = shadowOf(screen).getNextStartedActivity();
		// The intent must name ContentViewer, otherwise building it below would test the wrong
		// screen.
		assertEquals(ContentViewer.class.getName(), opened.getComponent().getClassName());
		// Building with the very intent that was queued passes its extras on, so the page choice
		// made by the tapped cell reaches ContentViewer.
		ContentViewer page = Robolectric.buildActivity(ContentViewer.class, opened).setup().get();
		// The WebView shadow records the last URL it was asked to load.
		return shadowOf((WebView) page.findViewById(R.id.webview2)).getLastLoadedUrl();
	}
}
