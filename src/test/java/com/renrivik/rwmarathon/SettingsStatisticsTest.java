/*
 * Exercises Einstellungen and Statistiken, each opened from TopMainActivity's sliding menu.
 * Einstellungen shows and resaves the training time and reminder flag, leaves the rest of
 * Options.xml unchanged and reschedules alarms. Statistiken counts done, missed and remaining days
 * and a percentage from the plan files. fromMenu builds a new hub each time, taps a menu entry and
 * starts the screen from the intent the tap queued. hub also serves as the Context for reading and
 * writing files.
 */
package com.renrivik.rwmarathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsStatisticsTest {
	/**
	 * Reassigned by fromMenu; any hub works for file access because all of them share the app's
	 * file directory.
	 */
	Activity hub;

	@Before
	public void launch() {
		PlanFixture.launch();
		// This hub is built before any plan exists in a test.
		hub = Robolectric.buildActivity(TopMainActivity.class).setup().get();
	}

	/** Opens an entry of the hub's sliding menu, which lists settings and statistics once a plan exists. */
	<T extends Activity> T fromMenu(int position, Class<T> screen) {
		// A new hub is built on each call so its menu reflects the plan files written just before.
		hub = Robolectric.buildActivity(TopMainActivity.class).setup().get();
		((ListView) hub.findViewById(R.id.list_view)).performItemClick(null, position, 0);
		// The queued intent names the screen, and building with it passes along any extras.
		return Robolectric.buildActivity(screen, shadowOf(hub).getNextStartedActivity()).setup().get();
	}

	@Test
	public void settingsShowAndSaveTimeAndReminderKeepingThePlan() throws Exception {
		PlanFixture.write(hub, -10, true);
		// Keeps the file as written so the save can be compared character by character.
		String options = PlanFixture.read(hub, "Options.xml");
		Einstellungen settings = fromMenu(4, Einstellungen.class);
		EditText time = (EditText) settings.findViewById(R.id.edtTraininszeit);
		ToggleButton reminder = (ToggleButton) settings.findViewById(R.id.togglebutton);
		assertEquals("23:30", time.getText().toString());
		assertTrue(reminder.isChecked());

		time.setText("23:45");
		reminder.setChecked(false);
		settings.findViewById(R.id.btnSave).performClick();
		// Only the time and the notify value change; the dates, the level and the XML layout stay
		// as they were written.
		assertEquals(options.replace("23:30", "23:45").replace(">true<", ">false<"), PlanFixture.read(hub, "Options.xml"));
		assertEquals("Die Einstellungen wurden erfolgreich geändert!", ShadowToast.getTextOfLatestToast());
		AlarmManager alarms = (AlarmManager) hub.getSystemService(Context.ALARM_SERVICE);
		// days 10..99 are still to come, today's at 22:45 only if that has not passed
		int expected = System.currentTimeMillis() < PlanFixture.today(22, 45) ? 90 : 89;
		// Alarms are scheduled even with the reminder switched off; ReminderTest shows the flag is
		// checked when an alarm fires.
		assertEquals(expected, shadowOf(alarms).getScheduledAlarms().size());
	}

	@Test
	public void settingsWithoutAPlanSaveNothing() throws Exception {
		Einstellungen settings = Robolectric.buildActivity(Einstellungen.class).setup().get();
		((EditText) settings.findViewById(R.id.edtTraininszeit)).setText("07:00");
		settings.findViewById(R.id.btnSave).performClick();
		// With no plan file, a save creates none and shows no toast.
		assertFalse(new File(hub.getFilesDir(), "Options.xml").exists());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	static String[] statistics(Activity s) {
		// Returns the done, missed and remaining counts and the percentage, in that order.
		return new String[] { ((TextView) s.findViewById(R.id.absolvierte2)).getText().toString(),
				((TextView) s.findViewById(R.id.verpasste2)).getText().toString(),
				((TextView) s.findViewById(R.id.verbleibende2)).getText().toString(),
				((TextView) s.findViewById(R.id.progressbar_value)).getText().toString() };
	}

	@Test
	public void statisticsCountDoneMissedAndRemainingDays() throws Exception {
		PlanFixture.write(hub, -10, true, 2, 5, 12);
		// Start ten days back with days 2, 5 and 12 done gives 3 done and 8 missed (days 0..9
		// minus 2 and 5). Remaining is 89, which is days 10..99 minus the done day 12, and 3 % is
		// 3 of 100 days.
		assertEquals("[3, 8, 89, 3 %]", java.util.Arrays.toString(statistics(fromMenu(5, Statistiken.class))));
		PlanFixture.write(hub, 0, true);
		// A start of today leaves all 100 days, today included, remaining.
		assertEquals("[0, 0, 100, 0 %]", java.util.Arrays.toString(statistics(fromMenu(5, Statistiken.class))));
		PlanFixture.write(hub, 5, true);
		// A start in the future counts the same as today: nothing done or missed yet.
		assertEquals("[0, 0, 100, 0 %]", java.util.Arrays.toString(statistics(fromMenu(5, Statistiken.class))));
		PlanFixture.write(hub, -150, true, 0, 1);
		// A plan that has already ended has no remaining days: 2 done, 98 missed, and entries past
		// the end date are not counted as missed.
		assertEquals("[2, 98, 0, 2 %]", java.util.Arrays.toString(statistics(fromMenu(5, Statistiken.class))));
		// a days file with only yesterday (done) and today counts just those
		PlanFixture.write(hub, -1, true, 0);
		String two = PlanFixture.read(hub, "OptionsDays.xml");
		PlanFixture.save(hub, "OptionsDays.xml", two.substring(0, two.indexOf("<dict><id>2<")) + "</main>");
		// Day 0 done and today remaining; the percentage stays at 1 %, so it is not computed over
		// the two entries left in the file.
		assertEquals("[1, 0, 1, 1 %]", java.util.Arrays.toString(statistics(fromMenu(5, Statistiken.class))));
	}
}
