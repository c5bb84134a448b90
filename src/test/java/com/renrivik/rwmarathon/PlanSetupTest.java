/*
 * Exercises the Trainingsplan form. Its date pickers keep start and end 99 days apart, a time
 * picker fills the time field, a save with empty fields is refused, and a full save writes both
 * plan files, schedules reminder alarms and opens FullCalendar. The pickers open on a touch, so
 * touch sends a bare ACTION_DOWN and pickDate reaches the dialog through ShadowDialog. The main
 * looper is idled after each confirm so that work posted by the click has run before the
 * assertions.
 */
package com.renrivik.rwmarathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlanSetupTest {

	@Before
	public void launch() {
		// Runs before each test so every form starts after MainActivity, as in the app.
		PlanFixture.launch();
	}

	static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		// Only a down event at (1,1) inside the view is sent, with no ACTION_UP, and that is
		// enough to open the picker.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	/** Touches a date field and sets the picker that opens. */
	static void pickDate(Trainingsplan a, int field, int year, int month, int day) {
		touch(a.findViewById(field));
		// The latest shown dialog is the one the touch just opened.
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based as in Calendar, so 11 means December.
		d.updateDate(year, month, day);
		d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Trainingsplan a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	@Test
	public void datePickersFillBothDates99DaysApart() {
		Trainingsplan a = Robolectric.buildActivity(Trainingsplan.class).setup().get();
		pickDate(a, R.id.edtAnfangsdatum, 2024, 11, 30);
		// Fields show dd.MM.yyyy. with a trailing dot, and choosing 30 December 2024 fills the end
		// with 8 April 2025, 99 days later.
		assertEquals("30.12.2024.", text(a, R.id.edtAnfangsdatum));
		assertEquals("08.04.2025.", text(a, R.id.edtEnddatum));

		pickDate(a, R.id.edtEnddatum, 2025, 2, 1);
		// Picking the end date moves the start back 99 days: from 1 March 2025 to 22 November
		// 2024.
		assertEquals("01.03.2025.", text(a, R.id.edtEnddatum));
		assertEquals("22.11.2024.", text(a, R.id.edtAnfangsdatum));

		touch(a.findViewById(R.id.edtTraininszeit));
		TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
		t.updateTime(7, 5);
		t.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The hour is zero-padded, so 7 and 5 become 07:05.
		assertEquals("07:05", text(a, R.id.edtTraininszeit));
	}

	@Test
	public void saveWithEmptyFieldToastsAndWritesNothing() {
		Trainingsplan a = Robolectric.buildActivity(Trainingsplan.class).setup().get();
		((EditText) a.findViewById(R.id.edtTraininszeit)).setText("18:00");
		// Only the time is filled; the empty start and end dates make the save stop at the toast.
		a.findViewById(R.id.btnSave).performClick();
		assertEquals("Alle Felder sind Pflichtfelder!", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(a.getFilesDir(), "Options.xml").exists());
		// The form stays open after a refused save.
		assertFalse(a.isFinishing());
	}

	@Test
	public void saveWritesPlanFilesSetsFutureAlarmsAndOpensCalendar() throws Exception {
		Calendar start = Calendar.getInstance();
		// A start ten days back gives both past days, which get no alarm, and future days, which
		// do.
		start.add(Calendar.DATE, -10);
		String startText = new SimpleDateFormat("dd.MM.yyyy.").format(start.getTime());
		Trainingsplan a = Robolectric.buildActivity(Trainingsplan.class).setup().get();
		((EditText) a.findViewById(R.id.edtAnfangsdatum)).setText(startText);
		Calendar end = (Calendar) start.clone();
		end.add(Calendar.DATE, 99);
		((EditText) a.findViewById(R.id.edtEnddatum)).setText(new SimpleDateFormat("dd.MM.yyyy.").format(end.getTime()));
		((EditText) a.findViewById(R.id.edtTraininszeit)).setText("23:30");
		((Spinner) a.findViewById(R.id.spinner_level)).setSelection(1);
		a.findViewById(R.id.btnSave).performClick();

		String options = PlanFixture.read(a, "Options.xml");
		assertTrue(options, options.contains("<startdate>" + new SimpleDateFormat("yyyy.MM.dd.").format(start.getTime()) + "</startdate>"));
		assertTrue(options.contains("<enddate>" + new SimpleDateFormat("yyyy.MM.dd.").format(end.getTime()) + "</enddate>"));
		// Spinner index 1 is saved as level 2, and the reminder flag is saved as true without any
		// toggle being touched here.
		assertTrue(options.contains("<level>2</level><time>23:30</time><notify>true</notify>"));
		String days = PlanFixture.read(a, "OptionsDays.xml");
		// Splitting on a marker and subtracting one counts its occurrences: 103 day entries, each
		// with status 0 on a fresh save.
		assertEquals(103, days.split("<dict>").length - 1);
		assertEquals(103, days.split("<status>0</status>").length - 1);

		// days 0..99 get an alarm at 22:30; the ten that passed (and today's only if 22:30 passed) get none
		ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
		int expected = 0;
		// Using the same calendar arithmetic keeps the expectation correct at any hour; for
		// example, run at noon, days 0..9 have passed and days 10..99 give 90 alarms.
		for (int n = 0; n < 100; n++) {
			Calendar c = (Calendar) start.clone();
			c.set(Calendar.HOUR_OF_DAY, 22);
			c.set(Calendar.MINUTE, 30);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			c.add(Calendar.DATE, n);
			if (c.getTimeInMillis() > System.currentTimeMillis()) {
				expected++;
			}
		}
		assertEquals(expected, alarms.getScheduledAlarms().size());

		Intent calendar = shadowOf(a).getNextStartedActivity();
		assertEquals(FullCalendar.class.getName(), calendar.getComponent().getClassName());
		Calendar now = Calendar.getInstance();
		// The date extra is year-month-day with a zero-based month and no padding, for example
		// 2025-0-5 for 5 January.
		assertEquals(now.get(Calendar.YEAR) + "-" + now.get(Calendar.MONTH) + "-" + now.get(Calendar.DAY_OF_MONTH), calendar.getStringExtra("date"));
		// A successful save finishes the form.
		assertTrue(a.isFinishing());
	}
}
