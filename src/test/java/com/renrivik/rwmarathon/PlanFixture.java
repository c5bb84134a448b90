/*
 * Writes the two XML files the app reads for a plan into the context's private file area, and
 * reads them back. Options.xml holds the start and end dates, level, time and reminder flag.
 * OptionsDays.xml holds one entry per day with an id, a date and a status. Tests call launch
 * first, then write, then start the screen under test, and they use read and save to compare or
 * cut down a file. Every date uses the yyyy.MM.dd. pattern with its trailing dot.
 */
package com.renrivik.rwmarathon;

import android.content.Context;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Writes a plan as Trainingsplan saves it, and reads the app's private files. */
class PlanFixture {

	/** Starts MainActivity as the app's start does; it sets the sizes every screen reads. */
	static void launch() {
		// setup runs create, start and resume, as a real launch would.
		Robolectric.buildActivity(MainActivity.class).setup();
		// MainActivity starts a further screen by itself; clearing that queued start keeps a
		// test's first getNextStartedActivity from returning it.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/** A level 1 plan at 23:30 starting at today plus offset days; status "1" for the given day indexes. */
	static void write(Context c, int offset, boolean notify, int... done) throws Exception {
		// The current time of day stays in start, but only dates are written, so it has no effect.
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DATE, offset);
		SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd.");
		Calendar end = (Calendar) start.clone();
		// The end date lies 99 days after the start; for example, a start of 2024.12.30. gives
		// 2025.04.08.
		end.add(Calendar.DATE, 99);
		save(c, "Options.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><main><dict><startdate>" + f.format(start.getTime())
				+ "</startdate><enddate>" + f.format(end.getTime()) + "</enddate><level>1</level><time>23:30</time><notify>"
				+ notify + "</notify></dict></main>");
		StringBuilder days = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><main>");
		// This writes 103 entries with ids 0..102, three more than the 100 days from start to end.
		// The loop advances start, so start no longer holds the plan's first day afterwards.
		for (int i = 0; i < 103; i++) {
			String status = "0";
			// Each index in done is compared with every day, so repeated or out-of-range indexes
			// do no harm, and an empty done leaves every status at 0.
			for (int d : done) {
				if (d == i) {
					status = "1";
				}
			}
			days.append("<dict><id>" + i + "</id><date>" + f.format(start.getTime()) + "</date><status>" + status + "</status></dict>");
			start.add(Calendar.DATE, 1);
		}
		save(c, "OptionsDays.xml", days + "</main>");
	}

	static void save(Context c, String name, String data) throws Exception {
		// MODE_PRIVATE replaces any existing file with that name rather than appending to it.
		FileOutputStream out = c.openFileOutput(name, Context.MODE_PRIVATE);
		out.write(data.getBytes("UTF-8"));
		out.close();
	}

	static String read(Context c, String name) throws Exception {
		FileInputStream in = c.openFileInput(name);
		// The buffer is sized from available() and filled with a single read, then decoded as
		// UTF-8.
		byte[] b = new byte[in.available()];
		in.read(b);
		in.close();
		return new String(b, "UTF-8");
	}

	static String date(Calendar c) {
		// Uses the same pattern as write, so tests can build exact <startdate> and <date> strings.
		return new SimpleDateFormat("yyyy.MM.dd.").format(c.getTime());
	}

	/**
	 * Returns epoch milliseconds for today at the given local hour and minute, with seconds and
	 * milliseconds set to zero; for example, today(23, 30) minus one hour is the 22:30 reminder
	 * time.
	 */
	static long today(int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
