/*
 * Robolectric tests for the training and food calendars reached from the hub. Each test has
 * PlanFixture write a plan relative to today and opens a calendar, either by tapping the hub list
 * or by an intent carrying a date extra. It then checks cell backgrounds, month paging, taps that
 * open workout pages, toggling a day between done and missed, export to and removal from the
 * system calendar through the content resolver, and deactivating the plan. The helpers locate a
 * day's grid cell by its printed day number, and answer the latest alert dialog, so tests never
 * depend on grid positions directly.
 */
package com.renrivik.rwmarathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
	/**
	 * Hub activity rebuilt before each test. Tests use it to open calendars from its top list, as
	 * the context for PlanFixture and to reach the content resolver.
	 */
	Activity app;

	@Before
	public void launch() {
		PlanFixture.launch();
		app = Robolectric.buildActivity(TopMainActivity.class).setup().get();
		// as in a new process: no day has been drawn as today yet
		FullCalendar.HeuteNAp = "999";
		FullCalendarFood.HeuteNAp = "999";
	}

	static void idle() {
		// Runs everything queued on the main looper, so work triggered by clicks is done before
		// the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent next(Activity a) {
		// Takes the next started intent that has not been read yet, or null when none is left.
		return shadowOf(a).getNextStartedActivity();
	}

	/** Taps the hub's top list entry at position, as the user opens the calendars. */
	<T extends Activity> T fromHub(int position, Class<T> screen) {
		// In these tests, top-list position 1 opens the training calendar and position 2 the food
		// calendar.
		ListView top = (ListView) app.findViewById(R.id.list_view_top);
		top.performItemClick(null, position, 0);
		Intent intent = next(app);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static <T extends Activity> T open(Class<T> screen, Calendar month) {
		// The extra uses Calendar's raw month, which starts at 0, so 15 December 2025 is sent as
		// "2025-11-15".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("date",
				month.get(Calendar.YEAR) + "-" + month.get(Calendar.MONTH) + "-" + month.get(Calendar.DAY_OF_MONTH));
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static Calendar day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return c;
	}

	static int cellOf(GridView grid, Calendar date) {
		// Renders every cell and returns the first position whose date text equals the day of
		// month, or -1 when no cell shows it.
		for (int p = 0; p < grid.getAdapter().getCount(); p++) {
			View cell = grid.getAdapter().getView(p, null, grid);
			if (((TextView) cell.findViewById(R.id.date)).getText().toString().equals("" + date.get(Calendar.DAY_OF_MONTH))) {
				return p;
			}
		}
		return -1;
	}

	static int background(Activity calendar, Calendar date) {
		GridView grid = (GridView) calendar.findViewById(R.id.gridview);
		View cell = grid.getAdapter().getView(cellOf(grid, date), null, grid);
		// Reads the drawable resource the date view's background was created from, so tests can
		// compare it with R.drawable ids.
		return shadowOf(cell.findViewById(R.id.date).getBackground()).getCreatedFromResId();
	}

	static void tapDay(Activity calendar, Calendar date) {
		GridView grid = (GridView) calendar.findViewById(R.id.gridview);
		int p = cellOf(grid, date);
		grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, 0);
	}

	static void answer(int button) {
		// Clicks the given button of the most recently shown alert dialog, then idles the looper
		// so the button's work is finished.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
	}

	@Test
	public void calendarGridStartsMondayAndColoursPlanDaysByStatus() throws Exception {
		// The assertions below expect day -9 drawn as missed, day -8 as done, today as today,
		// tomorrow as focused, and day -11 with the plain list background.
		PlanFixture.write(app, -10, true, 2);
		FullCalendar calendar = fromHub(1, FullCalendar.class);
		GridView grid = (GridView) calendar.findViewById(R.id.gridview);
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// The grid starts on Monday. DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so (d + 5)
		// % 7 puts Monday at 0 and Sunday at 6; a month whose 1st is a Wednesday (4) has it in
		// cell 2.
		assertEquals((first.get(Calendar.DAY_OF_WEEK) + 5) % 7, cellOf(grid, first));

		assertEquals(R.drawable.item_background_missed, background(open(FullCalendar.class, day(-9)), day(-9)));
		assertEquals(R.drawable.item_background_done, background(open(FullCalendar.class, day(-8)), day(-8)));
		assertEquals(R.drawable.item_background_today, background(open(FullCalendar.class, day(0)), day(0)));
		assertEquals(R.drawable.item_background_focused, background(open(FullCalendar.class, day(1)), day(1)));
		assertEquals(R.drawable.list_item_background, background(open(FullCalendar.class, day(-11)), day(-11)));
	}

	@Test
	public void previousAndNextMoveAcrossYearEnds() throws Exception {
		PlanFixture.write(app, 0, true);
		Calendar december = Calendar.getInstance();
		// Starts in December 2025, so one step forward must show January 2026 and two steps back
		// November 2025, with the title written as year then month in capitals.
		december.set(2025, 11, 15);
		FullCalendar calendar = open(FullCalendar.class, december);
		TextView title = (TextView) calendar.findViewById(R.id.title);
		assertEquals("2025 DEZEMBER", title.getText().toString());
		calendar.findViewById(R.id.next).performClick();
		assertEquals("2026 JANUAR", title.getText().toString());
		calendar.findViewById(R.id.previous).performClick();
		calendar.findViewById(R.id.previous).performClick();
		assertEquals("2025 NOVEMBER", title.getText().toString());
	}

	@Test
	public void tappingAPlanDayOrHeuteOpensItsWorkout() throws Exception {
		PlanFixture.write(app, -10, true);
		FullCalendar calendar = fromHub(1, FullCalendar.class);
		// The expected page names count plan days from 1 at day -10: day -3 is plan day 8 and
		// today is plan day 11.
		tapDay(calendar, day(-3));
		assertEquals(ContentViewer.class.getName(), next(calendar).getComponent().getClassName());
		assertEquals("workout_level_1_day_8", MainActivity.CONTENT_URL);

		calendar = open(FullCalendar.class, day(0));
		calendar.findViewById(R.id.btnHuete).performClick();
		assertEquals("workout_level_1_day_11", MainActivity.CONTENT_URL);
		assertEquals(ContentViewer.class.getName(), next(calendar).getComponent().getClassName());

		calendar = open(FullCalendar.class, day(0));
		// The contents header opens the statistics screen, while the back header only finishes the
		// calendar.
		calendar.findViewById(R.id.inhalt_header).performClick();
		assertEquals(Statistiken.class.getName(), next(calendar).getComponent().getClassName());

		calendar = open(FullCalendar.class, day(0));
		calendar.findViewById(R.id.back_header).performClick();
		assertTrue(calendar.isFinishing());
	}

	@Test
	public void heuteWithoutPlanDayTodayToasts() throws Exception {
		// With an offset of 5, today is not a plan day, so the Heute button only toasts and starts
		// nothing.
		PlanFixture.write(app, 5, true);
		FullCalendar calendar = open(FullCalendar.class, day(0));
		calendar.findViewById(R.id.btnHuete).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Heute ist kein Training geplant."));
		assertNull(next(calendar));
	}

	@Test
	public void workoutPageMarksTheDayDoneAndBackToMissed() throws Exception {
		PlanFixture.write(app, -10, true);
		FullCalendar calendar = fromHub(1, FullCalendar.class);
		tapDay(calendar, day(-3));
		ContentViewer page = Robolectric.buildActivity(ContentViewer.class, next(calendar)).setup().get();
		Button save = (Button) page.findViewById(R.id.btnSave);
		// Each press toggles the stored status in OptionsDays.xml, 1 after the first and 0 after
		// the second, under id 7 for plan day 8. The button text names the state that a press will
		// set.
		assertEquals("Training absolviert", save.getText().toString());
		save.performClick();
		assertTrue(PlanFixture.read(app, "OptionsDays.xml").contains("<id>7</id><date>" + PlanFixture.date(day(-3)) + "</date><status>1</status>"));
		// Saving returns to the calendar, which must now draw that day as done.
		Intent back = next(page);
		assertEquals(FullCalendar.class.getName(), back.getComponent().getClassName());
		FullCalendar again = Robolectric.buildActivity(FullCalendar.class, back).setup().get();
		assertEquals(R.drawable.item_background_done, background(again, day(-3)));

		tapDay(again, day(-3));
		page = Robolectric.buildActivity(ContentViewer.class, next(again)).setup().get();
		save = (Button) page.findViewById(R.id.btnSave);
		assertEquals("Training verpasst", save.getText().toString());
		save.performClick();
		assertTrue(PlanFixture.read(app, "OptionsDays.xml").contains("<id>7</id><date>" + PlanFixture.date(day(-3)) + "</date><status>0</status>"));
	}

	@Test
	public void exportInsertsTheHundredDaysAndEntfernenDeletesThem() throws Exception {
		PlanFixture.write(app, -10, true);
		Uri events = Uri.parse("content://com.android.calendar/events");
		ShadowContentResolver resolver = shadowOf(app.getContentResolver());
		// Fakes a single calendar with _id 3, so every export insert must carry calendar_id 3.
		RoboCursor calendars = new RoboCursor();
		calendars.setColumnNames(Arrays.asList("_id"));
		calendars.setResults(new Object[][] { { 3 } });
		resolver.setCursor(Uri.parse("content://com.android.calendar/calendars"), calendars);

		FullCalendar calendar = fromHub(1, FullCalendar.class);
		Button export = (Button) calendar.findViewById(R.id.btnExportieren);
		assertEquals("Export", export.getText().toString());
		export.performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		// One insert per plan day, 100 in all; the first event starts at 23:30 on day -10.
		assertEquals(100, resolver.getInsertStatements().size());
		assertEquals("3", resolver.getInsertStatements().get(0).getContentValues().getAsString("calendar_id"));
		Calendar start = day(-10);
		start.set(Calendar.HOUR_OF_DAY, 23);
		start.set(Calendar.MINUTE, 30);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		assertEquals(start.getTimeInMillis(), (long) resolver.getInsertStatements().get(0).getContentValues().getAsLong("dtstart"));
		assertEquals("Entfernen", export.getText().toString());
		String ids = PlanFixture.read(app, "export_calendar.xml");
		// Takes the recorded first and last event ids out of export_calendar.xml, to compare them
		// with the delete arguments.
		String first = ids.replaceAll(".*<start>(.*)</start>.*", "$1");
		String last = ids.replaceAll(".*<stop>(.*)</stop>.*", "$1");

		export.performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Export", export.getText().toString());
		// Removal issues one delete per id from the start id to the stop id, 100 in all, and
		// switches the button back to Export.
		assertEquals(100, resolver.getDeleteStatements().size());
		// each id of the range goes only if it is still one of the plan's events
		ShadowContentResolver.DeleteStatement firstDelete = resolver.getDeleteStatements().get(0);
		assertEquals(events, firstDelete.getUri());
		assertEquals("_id = ? AND title LIKE ?", firstDelete.getWhere());
		assertEquals(Arrays.asList(first, "Marathon: %"), Arrays.asList(firstDelete.getSelectionArgs()));
		assertEquals(last, resolver.getDeleteStatements().get(99).getSelectionArgs()[0]);
	}

	@Test
	public void exportWithoutACalendarThatTakesEventsToastsAndKeepsExport() throws Exception {
		ShadowContentResolver resolver = shadowOf(app.getContentResolver());
		// A calendars query with no rows, so neither calendar screen has anywhere to insert
		// events.
		RoboCursor none = new RoboCursor();
		none.setColumnNames(Arrays.asList("_id"));
		resolver.setCursor(Uri.parse("content://com.android.calendar/calendars"), none);
		for (Class<? extends Activity> screen : Arrays.asList(FullCalendar.class, FullCalendarFood.class)) {
			PlanFixture.write(app, -10, true);
			Activity calendar = open(screen, day(0));
			calendar.findViewById(R.id.btnExportieren).performClick();
			answer(AlertDialog.BUTTON_POSITIVE);
			assertEquals("Es wurde kein Kalender gefunden.", ShadowToast.getTextOfLatestToast());
			assertEquals(0, resolver.getInsertStatements().size());
			assertEquals("Export", ((Button) calendar.findViewById(R.id.btnExportieren)).getText().toString());
		}
	}

	@Test
	public void deactivatingAskesFirstThenDropsThePlanFromEachScreen() throws Exception {
		// The same deactivation flow is expected on both calendar screens and the settings screen.
		Class<?>[] screens = { FullCalendar.class, FullCalendarFood.class, Einstellungen.class };
		for (Class<?> screen : screens) {
			PlanFixture.write(app, -10, true);
			// Marks the plan as exported, so the test can check that deactivating also removes
			// this file.
			PlanFixture.save(app, "export_allapot.xml", "<main><dict><status>1</status></dict></main>");
			Activity a = open(screen.asSubclass(Activity.class), day(0));
			a.findViewById(R.id.btnDeaktiviren).performClick();
			// A negative answer must keep Options.xml and start nothing; the positive answer
			// deletes both files, starts Trainingsplan and finishes the screen.
			answer(AlertDialog.BUTTON_NEGATIVE);
			assertTrue(new File(app.getFilesDir(), "Options.xml").exists());
			assertNull(next(a));

			a.findViewById(R.id.btnDeaktiviren).performClick();
			answer(AlertDialog.BUTTON_POSITIVE);
			assertFalse(new File(app.getFilesDir(), "Options.xml").exists());
			assertFalse(new File(app.getFilesDir(), "export_allapot.xml").exists());
			assertEquals(Trainingsplan.class.getName(), next(a).getComponent().getClassName());
			assertTrue(a.isFinishing());
		}
		// Once the plan is gone, a rebuilt hub's main list must show 7 entries.
		app = Robolectric.buildActivity(TopMainActivity.class).setup().get();
		assertEquals(7, ((ListView) app.findViewById(R.id.list_view)).getAdapter().getCount());
	}

	@Test
	public void foodCalendarOpensFoodPagesAndTheirWorkout() throws Exception {
		PlanFixture.write(app, -10, true);
		FullCalendarFood food = fromHub(2, FullCalendarFood.class);
		// The food calendar marks today like the training calendar does; its day pages are named
		// like the workouts and link to the workout of the same plan day.
		assertEquals(R.drawable.item_background_today, background(food, day(0)));
		tapDay(food, day(-3));
		assertEquals("food_level_1_day_8", MainActivity.CONTENT_URL);
		ContentViewer page = Robolectric.buildActivity(ContentViewer.class, next(food)).setup().get();
		View training = page.findViewById(R.id.training_header);
		assertTrue(training.isShown());
		training.performClick();
		assertEquals("workout_level_1_day_8", MainActivity.CONTENT_URL);
		assertEquals(ContentViewer.class.getName(), next(page).getComponent().getClassName());
	}
}
