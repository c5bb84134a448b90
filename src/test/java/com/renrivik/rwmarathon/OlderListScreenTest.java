package com.renrivik.rwmarathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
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
		PlanFixture.launch();
		NotificationPublisherStarter screen = Robolectric.buildActivity(NotificationPublisherStarter.class).setup().get();
		assertTrue(NotificationPublisherStarter.menu.isMenuShowing());
		ListView menu = (ListView) screen.findViewById(R.id.list_view);
		ListView list = (ListView) screen.findViewById(R.id.list_view2);
		TextView header = (TextView) screen.findViewById(R.id.CustomTextViewHearder);
		assertEquals(7, menu.getAdapter().getCount());
		assertEquals(10, list.getAdapter().getCount());

		// a sub-list opened before any menu choice leads back to the first list
		screen.onOptionsItemSelected(new ActionMenuItem(screen, 0, android.R.id.home, 0, 0, ""));
		assertFalse(NotificationPublisherStarter.menu.isMenuShowing());
		list.performItemClick(null, 2, 0);
		assertEquals("FAQ", header.getText().toString());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(10, list.getAdapter().getCount());
		list.performItemClick(null, 5, 0);
		assertEquals(ContentViewer.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals("about", NotificationPublisherStarter.CONTENT_URL);

		screen.findViewById(R.id.back_header).performClick();
		assertTrue(NotificationPublisherStarter.menu.isMenuShowing());
		menu.performItemClick(null, 0, 0);
		assertFalse(NotificationPublisherStarter.menu.isMenuShowing());
		assertEquals("TRAININGSPLÄNE", header.getText().toString());
		assertEquals(2, list.getAdapter().getCount());
		menu.performItemClick(null, 4, 0);
		assertEquals(ContentViewer.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		menu.performItemClick(null, 5, 0);
		assertEquals("http://www.sponsor.example", shadowOf(screen).getNextStartedActivity().getData().toString());
		menu.performItemClick(null, 2, 0);
		assertEquals(Trainingsplan.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		PlanFixture.write(screen, 0, true);
		screen.onResume();
		String[] screens = { FullCalendar.class.getName(), FullCalendarFood.class.getName(), Einstellungen.class.getName(), Statistiken.class.getName() };
		for (int i = 2; i < 6; i++) {
			menu.performItemClick(null, i, 0);
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(i == 3 ? null : screens[i - 2], next == null ? null : next.getComponent().getClassName());
		}
	}
}
