/*
 * Shows a month calendar grid for a training plan, reads the plan's settings from private XML
 * files, and lets the user open a plan day, jump to today, deactivate the plan, or export and
 * remove the plan days as events in the device calendar. onCreate first loads Options.xml (start
 * date, level, time) and OptionsDays.xml (per-day id, date and status) into fields and into
 * FullCalendar's static day arrays. The grid click handler and the today button match dates
 * against those arrays and set FullCalendar and MainActivity statics before starting
 * ContentViewer. Export state lives in two files: export_allapot.xml holds a 0/1 status that
 * decides the export button's label and action, and export_calendar.xml holds the first and last
 * inserted event ids that deleteEvent later removes.
 */
package com.renrivik.rwmarathon;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FullCalendarFood extends SherlockActivity {

	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	/**
	 * These static layout measurements are set in onCreate from the display and the inflated
	 * layout, so they hold the values of the most recently created instance.
	 */
	static int GlobalDisplayHeight;
	static float GlobalScale;
	static int GlobalStatusBarHeight;
	static int GlobalSubHeaderHeight;

	ImageView sb_btn;
	MenuItem menuSearch;
	EditText editsearch;
	CustomListviewAdapter adapter3;
	public CalendarAdapterFood adapter;
	public Handler handler;
	public ArrayList<String> items; // container to store calendar items which
									// needs showing the event marker
	public Calendar month;
	/**
	 * Set to the current time in onCreate; being static, it keeps the moment the last instance was
	 * created.
	 */
	public static Calendar SuperTodayCalendar;
	/**
	 * Built by onNewIntent from the same "date" extra as month, and kept apart from month so that
	 * month navigation does not move it.
	 */
	public Calendar start_month;
	static int first_time = 1;
	BitmapDrawable actionBarBackground2;
	String strStartDay;

	static String name = "display_name";
	static String email = "";
	String WhereIAm = "null";
	String WhereIAmSub = "null";
	String TheTitle = "";
	String data_db = "";
	/**
	 * Starts as "1" and is replaced during export by the id of the calendar the events were
	 * inserted into; both deleteEvent calls receive it.
	 */
	String DEFAULT_CALENDAR_ID = "1";
	/**
	 * Carries the daylight-saving state from one exported day to the next inside the export loop,
	 * so that only the day on which the state flips gets an hour of correction.
	 */
	Boolean DayLightSaving = false;
	String type;
	static String[] sub_menu_name;
	String[] sub_menu_type;
	String[] sub_menu_keywords;
	static String[] sub_menu_param;

	// NAPOK BEOLVASSÁSA
	static String[] practiceDaysYear = new String[MainActivity.TOTAL_DAYS + 4];
	/**
	 * practiceDaysYear, practiceDaysMonth and practiceDaysDay hold the year, month and day strings
	 * of each plan date; onCreate fills indices 1 to TOTAL_DAYS+3 and leaves index 0 unset.
	 */
	static String[] practiceDaysMonth = new String[MainActivity.TOTAL_DAYS + 4];

	static String[] practiceDaysDay = new String[MainActivity.TOTAL_DAYS + 4];
	/**
	 * This static is shared across instances; the deactivate button resets it to "999", and the
	 * today button reads it.
	 */
	static String HeuteNAp = "999";

	ConnectionDetector cd;
	AsyncTask<Void, Void, Void> mRegisterTask, mTask, mTask2;
	/**
	 * It is posted to handler after setup and after every refreshCalendar; its run body is empty,
	 * so the post does nothing on its own.
	 */
	public Runnable calendarUpdater = new Runnable() {

		@Override
		public void run() {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullcalendar_food);

		// Pixel density factor, for example 2.0 on a screen where 1 dp is 2 px.
		GlobalScale = getBaseContext().getResources().getDisplayMetrics().density;

		// The array is indexed by month number minus one, so DateFormat "M" = 3 selects "März".
		final String strMonths[] = { "Januar", "Februar", "März", "April",
				"Mai", "Juni", "Juli", "August", "September", "Oktober",
				"November", "Dezember" };

		// Both loads must come before the split below: startDate is only set when Options.xml
		// exists, and the day arrays feed the grid click handler.
		start_datum_kiolvasas();
		napok_kiolvasasa();

		// startDate uses dots as separators with the year first, so "2014.03.05" gives year 2014,
		// month 3 and day 5; a trailing dot only adds an empty piece, which split drops.
		final String arr[] = startDate.split("\\.");
		final String ys = arr[0];
		final String ms = arr[1];
		final String ds = arr[2];
		startYear = Integer.parseInt(ys);
		startMonth = Integer.parseInt(ms);
		startDay = Integer.parseInt(ds);

		Display display = getWindowManager().getDefaultDisplay();

		TextView CustomTextViewHearder = (TextView) findViewById(R.id.CustomTextViewHearder);
		Button btnHuete = (Button) findViewById(R.id.btnHuete);
		Button btnDeaktiviren = (Button) findViewById(R.id.btnDeaktiviren);
		Button btnExportieren = (Button) findViewById(R.id.btnExportieren);

		// The three bottom buttons share the screen width; on a 720 px display they get 239, 240
		// and 239 px, leaving 2 px for separators.
		btnHuete.getLayoutParams().height = MainActivity.actionBarHeightGlobal;
		btnDeaktiviren.getLayoutParams().height = MainActivity.actionBarHeightGlobal;
		btnExportieren.getLayoutParams().height = MainActivity.actionBarHeightGlobal;

		btnHuete.getLayoutParams().width = display.getWidth() / 3 - 1;
		btnDeaktiviren.getLayoutParams().width = display.getWidth() / 3;
		btnExportieren.getLayoutParams().width = display.getWidth() / 3 - 1;

		// Each weekday header takes a seventh of the width less 1 px, for example 720 / 7 - 1 =
		// 101 px.
		TextView day_Mo = (TextView) findViewById(R.id.Mo);
		day_Mo.getLayoutParams().width = display.getWidth() / 7 - 1;
		TextView day_Di = (TextView) findViewById(R.id.Di);
		day_Di.getLayoutParams().width = display.getWidth() / 7 - 1;
		TextView day_Mi = (TextView) findViewById(R.id.Mi);
		day_Mi.getLayoutParams().width = display.getWidth() / 7 - 1;
		TextView day_Do = (TextView) findViewById(R.id.Do);
		day_Do.getLayoutParams().width = display.getWidth() / 7 - 1;
		TextView day_Fr = (TextView) findViewById(R.id.Fr);
		day_Fr.getLayoutParams().width = display.getWidth() / 7 - 1;
		TextView day_Sa = (TextView) findViewById(R.id.Sa);
		day_Sa.getLayoutParams().width = display.getWidth() / 7 - 1;
		TextView day_So = (TextView) findViewById(R.id.So);
		day_So.getLayoutParams().width = display.getWidth() / 7 - 1;
		// The export button is labelled from the stored export status: with no status file it
		// offers export, with status "1" it offers removal.
		String xml = ExportAllapotOlvasasa();
		if (xml.equals("ERROR404")) {
			btnExportieren.setText("Export");
		} else {
			NodeList nl_db = null;
			XMLParser parser_db = new XMLParser();
			Document doc_db = parser_db.getDomElement(xml); // getting DOM
															// element

			try {
				nl_db = doc_db.getElementsByTagName("dict");
			} catch (Exception e) {
				Log.e("Error 124", e.getMessage());
			}

			// Only the first dict entry is read; ExportAllapotMentes writes the same status into
			// every entry.
			Element e = (Element) nl_db.item(0);
			String tempNaptarStatus = parser_db.getValue(e, "status");
			if (tempNaptarStatus.equals("1")) {
				btnExportieren.setText("Entfernen");
			} else {
				btnExportieren.setText("Export");
			}
		}

		// Deactivation removes the exported events, clears today's day marker, deletes the plan
		// settings and the export status, and then sends the user to plan creation.
		btnDeaktiviren.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						FullCalendarFood.this);
				alertDialog.setTitle(R.string.app_name);

				alertDialog
						.setMessage("Sind Sie sicher, dass Sie den Trainingsplan deaktivieren wollen?");

				alertDialog.setPositiveButton("Ja",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Context context = getApplicationContext();
								Uri eventsUri;
								// old calendar provider up to API level 7
								if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
									eventsUri = Uri
											.parse("content://calendar/events");
								} else {
									eventsUri = Uri
											.parse("content://com.android.calendar/events");
								}
								ContentResolver resolver = context
										.getContentResolver();
								// deleteEvent reads the id range from export_calendar.xml, which
								// is not deleted here, so the range stays on disk after
								// deactivation.
								deleteEvent(resolver, eventsUri,
										DEFAULT_CALENDAR_ID);
								HeuteNAp = "999";
								// Without Options.xml, start_datum_kiolvasas leaves startDate
								// unset on the next launch of this screen.
								deleteFile("Options.xml");
								deleteFile("export_allapot.xml");

								Intent intent = new Intent(
										FullCalendarFood.this,
										Trainingsplan.class);
								startActivityForResult(intent, 1);
								finish();
							}
						});

				alertDialog.setNegativeButton("Nein",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				alertDialog.show();

			}
		});

		btnHuete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// HeuteNAp holds today's plan day number (index + 1), or "999" when today is
				// not a plan day. So a SelectedDay of 1000 means there is nothing to open.
				FullCalendar.SelectedDay = Integer.parseInt(HeuteNAp) + 1;
				if (FullCalendar.SelectedDay != 1000) {

					// With level "2" and HeuteNAp "5" the content key becomes
					// "food_level_2_day_5"; SelectedMonth stores Calendar.MONTH, which counts from
					// 0.
					MainActivity.CONTENT_URL = "food_level_"+globalLevel+"_day_" + HeuteNAp;
					MainActivity.CONTENT_TTL = "Ernährungsplan";
					MainActivity.LIST_TTL = "Ernährungsplan";
					final Calendar calendar = Calendar.getInstance();
					FullCalendar.SelectedYear = Integer.toString(calendar
							.get(Calendar.YEAR));
					FullCalendar.SelectedMonth = Integer.toString(calendar
							.get(Calendar.MONTH));
					FullCalendar.SelectedDayOfMonth = Integer.toString(calendar
							.get(Calendar.DAY_OF_MONTH));
					Intent intent = new Intent(FullCalendarFood.this,
							ContentViewer.class);
					startActivity(intent);
					finish();

				} else {
					// The stored start date with the year first is rebuilt as dd/MM/yyyy, so
					// "2014.03.05" becomes "05/03/2014" before it is compared with the current
					// time.
					String tmpVDate[] = startDate.split("\\.");
					String valid_until = tmpVDate[2] + "/" + tmpVDate[1] + "/"
							+ tmpVDate[0];

					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					try {
						Date strDate = sdf.parse(valid_until);
						if (System.currentTimeMillis() > strDate.getTime()) {
							Toast.makeText(
									FullCalendarFood.this,
									"Heute ist kein Training geplant. Bitte wählen Sie einen anderen Tag im Kalender oder erstellen Sie einen neuen Trainingsplan.",
									Toast.LENGTH_LONG).show();
						} else {
							// Date is in the future
							Toast.makeText(
									FullCalendarFood.this,
									"Heute ist kein Training geplant. Bitte wählen Sie einen anderen Tag im Kalender oder erstellen Sie einen neuen Trainingsplan.",
									Toast.LENGTH_LONG).show();
						}

					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

			}
		});

		TextView btnInhalt = (TextView) findViewById(R.id.inhalt_header);
		btnInhalt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(FullCalendarFood.this,
						Statistiken.class);
				startActivity(intent);
				finish();
			}
		});

		// The confirm text depends on the stored status; the positive button reads the status
		// again, so the dialog text and the action follow the file at the time of each step.
		btnExportieren.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						FullCalendarFood.this);
				alertDialog.setTitle(R.string.app_name);

				String xml = ExportAllapotOlvasasa();
				if (xml.equals("ERROR404")) {
					alertDialog
							.setMessage("Wollen Sie Ihren Trainingsplan in Ihren Kalender exportieren?");
				} else {

					NodeList nl_db = null;
					XMLParser parser_db = new XMLParser();
					Document doc_db = parser_db.getDomElement(xml); // getting
																	// DOM
																	// element

					try {
						nl_db = doc_db.getElementsByTagName("dict");
					} catch (Exception e) {
						Log.e("Error 124", e.getMessage());
					}

					Element e = (Element) nl_db.item(0);
					String tempNaptarStatus = parser_db.getValue(e, "status");
					if (tempNaptarStatus.equals("1")) {
						alertDialog
								.setMessage("Sind Sie sicher, dass Sie Ihren Trainingsplan aus Ihrem Kalender entfernen möchten?");
					} else {
						alertDialog
								.setMessage("Wollen Sie Ihren Trainingsplan in Ihren Kalender exportieren?");
					}
				}
				alertDialog.setPositiveButton("Ja",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								// If no status file exists, status 0 is written and read back, so
								// a first export takes the export path; if that write fails, the
								// second read still returns "ERROR404" and the handler returns
								// without doing anything.
								String xml = ExportAllapotOlvasasa();
								if (xml.equals("ERROR404")) {
									ExportAllapotMentes(0);
									xml = ExportAllapotOlvasasa();
								}
								// check if ERROR404 again :-)
								if (!xml.equals("ERROR404")) {
									NodeList nl_db = null;
									XMLParser parser_db = new XMLParser();
									Document doc_db = parser_db
											.getDomElement(xml); // getting DOM
																	// element

									try {
										nl_db = doc_db
												.getElementsByTagName("dict");
									} catch (Exception e) {
										Log.e("Error 124", e.getMessage());
									}

									Element e = (Element) nl_db.item(0);
									String tempNaptarStatus = parser_db
											.getValue(e, "status");
									// Any status other than "0" counts as exported: the events are
									// deleted, the status is reset to 0 and the handler returns,
									// so new events are inserted only from status 0.
									if (!tempNaptarStatus.equals("0")) {

										Context context = getApplicationContext();
										Uri eventsUri;
										// old calendar provider up to API level 7
										if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
											eventsUri = Uri
													.parse("content://calendar/events");
										} else {
											eventsUri = Uri
													.parse("content://com.android.calendar/events");
										}
										ContentResolver resolver = context
												.getContentResolver();
										deleteEvent(resolver, eventsUri,
												DEFAULT_CALENDAR_ID);
										ExportAllapotMentes(0);
										Toast.makeText(
												FullCalendarFood.this,
												"Der Trainingsplan wurde erfolgreich aus Ihrem Kalender entfernt.",
												Toast.LENGTH_LONG).show();
										Button btnExportieren = (Button) findViewById(R.id.btnExportieren);
										btnExportieren.setText("Export");

										return;
									}
								} else {
									return;
								}

								// start date of the plan
								String dt = startYear + "-" + startMonth + "-"
										+ startDay;
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd");
								Calendar cal = Calendar.getInstance();
								String timeZone = TimeZone.getDefault().getID();
								ContentValues event = new ContentValues();

								Uri baseUri;
								Context context = getApplicationContext();
								// The test uses FROYO (API 8) and up, while the delete paths use
								// ECLAIR_MR1 (API 7) and down, so both split the API levels the
								// same way between the two provider authorities.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
									baseUri = Uri
											.parse("content://com.android.calendar/events");
								} else {
									baseUri = Uri
											.parse("content://calendar/events");
								}

								// use the id of the first calendar that takes
								// new events (contributor access or more)
								String[] projection = new String[] { "_id" };
								Cursor cursor;
								// The calendars table URI is derived from the events URI by
								// swapping the last path segment, so it stays on the same provider
								// authority.
								cursor = getContentResolver().query(Uri.parse(baseUri.toString().replace("/events", "/calendars")),
										projection, "calendar_access_level >= ?", new String[] { "500" }, null);
								// The loop reads one _id per row; with zero rows the arrays are
								// empty and the check below stops the export before any insert.
								cursor.moveToFirst();
								String[] CNames = new String[cursor.getCount()];
								int[] CId = new int[cursor.getCount()];
								for (int i = 0; i < CNames.length; i++) {
									CId[i] = cursor.getInt(0);
									cursor.moveToNext();
								}
								cursor.close();
								if (CId.length == 0) {
									Toast.makeText(FullCalendarFood.this, "Es wurde kein Kalender gefunden.", Toast.LENGTH_LONG).show();
									return;
								}
								// That calendar becomes the target calendar for all inserted
								// events.
								int tmpID = CId[0];
								DEFAULT_CALENDAR_ID = Integer.toString(tmpID);
								// first and last inserted event ids
								String elsoCalId = "";
								// The ids stay empty unless the loop reaches i == 0 and i ==
								// TOTAL_DAYS; both values go to export_calendar.xml for later
								// deletion.
								String utolsoCalId = "";
								// startTime is expected as hour:minute, for example "07:30", which
								// gives tmpHour 7 and tmpMinute 30.
								String tmpTime[] = startTime.split("\\:");
								int tmpHour = Integer.parseInt(tmpTime[0]);
								int tmpMinute = Integer.parseInt(tmpTime[1]);

								// The division is integer division, so ceil receives a whole
								// number: with TOTAL_DAYS = 20, maxWeek = 2, and the loop runs
								// weeks 1 to 3, which covers 21 slots.
								int maxWeek = (int) Math.ceil(MainActivity.TOTAL_DAYS / 7);
								for (int w = 1; w < maxWeek + 2; w++) {
									for (int d = 1; d < 8; d++) {
										// The slot index counts days from the start date: week 2,
										// day 3 gives i = 14 - 7 + 3 - 1 = 9.
										int i = w * 7 - 7 + d - 1;
										Log.e(">>>>>>>", "[" + i + "]");
										// Indices 0 to TOTAL_DAYS are exported, so TOTAL_DAYS + 1
										// events are inserted; the remaining slots of the last
										// week are skipped.
										if (i < MainActivity.TOTAL_DAYS + 1) {
											try {
												// cal is reset to the start date on every pass
												// because the add below moves it; without the reset,
												// the offsets would add up from one day to the next.
												cal.setTime(sdf.parse(dt));
											} catch (ParseException e1) {
												e1.printStackTrace();
											}
											cal.add(Calendar.DAY_OF_MONTH, i);
											// General information of the event
											event.put("calendar_id",
													DEFAULT_CALENDAR_ID);
											// The "Marathon: " prefix is what deleteEvent's LIKE
											// filter matches; if the title changes, these events
											// can no longer be removed.
											event.put("title", "Marathon: Woche " + w + " / Tag " + d);
											event.put("description", "");
											// event time organization

											TimeZone TimeZoneData = TimeZone
													.getDefault();


											// For the first day, the seed is the DST state at
											// local midnight of the start date; later days compare
											// against the state carried from the previous day.
											if (i == 0) {
												Log.i("BAL", "i==0");
												Calendar cal3;
												cal3 = cal;
												DayLightSaving = TimeZoneData
														.inDaylightTime(cal3
																.getTime());
											}
											// correction is reset for each day, so only the day on
											// which the DST state changes is shifted.
											int correction = 0;
											Calendar cal2;
											// cal2 is the same object as cal, so adding 5 hours
											// moves cal too; the add of -5 hours below undoes it
											// before dtstart reads cal.
											cal2 = cal;
											cal2.add(Calendar.HOUR, 5);
											Log.i("BAL", "" + cal.getTime());
											Log.i("BAL", "DayLightSaving: "
													+ DayLightSaving.toString());
											Log.i("BAL",
													"TimeZoneData.inDaylightTime(cal2.getTime()): "
															+ TimeZoneData
																	.inDaylightTime(cal2
																			.getTime()));
											Log.i("BAL",
													"---------------------");
											// On the spring-forward day midnight is still standard
											// time, so midnight plus 7.5 h of elapsed time shows
											// 08:30; the -1 h correction puts the event back at
											// 07:30. On the fall-back day, +1 h turns 06:30 into
											// 07:30.
											if (DayLightSaving != TimeZoneData
													.inDaylightTime(cal2.getTime())
													&& DayLightSaving == false) {
												// DayLightSaving false -> true
												correction = -3600 * 1000;
												DayLightSaving = true;
											} else if (DayLightSaving != TimeZoneData
													.inDaylightTime(cal2.getTime())
													&& DayLightSaving == true) {
												// DayLightSaving true -> false
												correction = 3600 * 1000;
												DayLightSaving = false;
											}
											// This restores cal to local midnight of the plan day,
											// the base for dtstart and dtend.
											cal2.add(Calendar.HOUR, -5);
											// dtstart = midnight in milliseconds plus the start
											// time plus correction; "07:30" adds 7*3600000 +
											// 30*60000 = 27,000,000 ms.
											event.put(
													"dtstart",
													(cal.getTimeInMillis()
															+ (tmpHour)
															* 60
															* 60
															* 1000
															+ (tmpMinute) * 60
															* 1000 + correction));
											// Each event lasts exactly one hour, because dtend
											// uses tmpHour + 1 with the same minute and the same
											// correction.
											event.put(
													"dtend",
													(cal.getTimeInMillis()
															+ (tmpHour + 1)
															* 60
															* 60
															* 1000
															+ (tmpMinute) * 60
															* 1000 + correction));
											event.put("allDay", 0);
											event.put("hasAlarm", 0); // 0
																		// for
																		// false

											event.put("eventTimezone", timeZone);

											// The same ContentValues object is reused for every
											// insert; every key is put again on each pass, so no
											// value carries over. The returned URI ends in the new
											// row id.
											Uri res = context
													.getContentResolver()
													.insert(baseUri, event);

											if (i == 0) {
												elsoCalId = res
														.getLastPathSegment()
														.trim();
												Log.e(">>>>>>>",
														"elso " + res.toString());
											}
											if (i == MainActivity.TOTAL_DAYS) {
												utolsoCalId = res
														.getLastPathSegment()
														.trim();
												Log.e(">>>>>>>",
														"utolso " + res.toString());
											}
										}
									}
								}

								// The ids are saved before the status becomes 1, so a later
								// removal finds the range that belongs to this export.
								ExportKalendarMentes(elsoCalId, utolsoCalId);
								ExportAllapotMentes(1);
								Toast.makeText(
										FullCalendarFood.this,
										"Der Trainingsplan wurde erfolgreich exportiert.",
										Toast.LENGTH_LONG).show();
								Button btnExportieren = (Button) findViewById(R.id.btnExportieren);
								btnExportieren.setText("Entfernen");
							}
						});

				alertDialog.setNegativeButton("Nein",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				alertDialog.show();

			}
		});

		final LinearLayout thumbnailHeader = (LinearLayout) findViewById(R.id.thumbnail_header);
		thumbnailHeader.getLayoutParams().height = MainActivity.actionBarHeightGlobal;
		// The sub-header is three quarters of the action bar height, for example 96 * 0.75 = 72
		// px.
		CustomTextViewHearder.getLayoutParams().height = (int) (MainActivity.actionBarHeightGlobal * 0.75);
		LinearLayout calendarContainer = (LinearLayout) findViewById(R.id.calendarContainer);
		GridView SUBcalendarContainer = (GridView) findViewById(R.id.gridview);
		int tmpHeight = display.getHeight();
		GlobalDisplayHeight = tmpHeight;
		int tmpStatusBarHeigh = getStatusBarHeight();
		GlobalStatusBarHeight = tmpStatusBarHeigh;

		GlobalSubHeaderHeight = CustomTextViewHearder.getLayoutParams().height;

		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		header.getLayoutParams().height = GlobalSubHeaderHeight;

		// The grid gets the screen height minus two action-bar heights, the sub-header and the
		// status bar: 1280 - 96 - 96 - 72 - 50 = 966 px.
		calendarContainer.getLayoutParams().height = tmpHeight -

		MainActivity.actionBarHeightGlobal

		- MainActivity.actionBarHeightGlobal

		- CustomTextViewHearder.getLayoutParams().height

		- tmpStatusBarHeigh;

		SUBcalendarContainer.getLayoutParams().height = calendarContainer
				.getLayoutParams().height;

		Log.i("KAL",

		Integer.toString(tmpHeight) + "-"

		+ Integer.toString(MainActivity.actionBarHeightGlobal) + "-"

		+ Integer.toString(MainActivity.actionBarHeightGlobal) + "-"

		+ Integer.toString(CustomTextViewHearder.getLayoutParams().height * 2)
				+ "-"

				+ Integer.toString(tmpStatusBarHeigh)

		);

		Log.i("KAL", Integer.toString(calendarContainer.getLayoutParams().height)

		);

		/************
		 * STATIC GLOBAL
		 ********************/
		SuperTodayCalendar = Calendar.getInstance();
		/************ Calendar ****************/
		month = (Calendar) Calendar.getInstance();
		// onNewIntent writes into month, so it can only run after month exists; it also needs a
		// "date" extra in the launching intent.
		onNewIntent(getIntent());

		items = new ArrayList<String>();
		// The adapter keeps the month object; the previous and next buttons change that same
		// object and then call refreshCalendar.
		adapter = new CalendarAdapterFood(this, month);

		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);

		handler = new Handler();
		handler.post(calendarUpdater);

		TextView title = (TextView) findViewById(R.id.title);
		// DateFormat "M" yields 1 to 12 without padding, which is why the array index subtracts
		// one.
		String tmpM = (String) DateFormat.format("M", month);
		int tmpM2 = Integer.parseInt(tmpM);
		title.setText(DateFormat.format("yyyy", month) + " "
				+ strMonths[tmpM2 - 1].toUpperCase());

		ImageView previous = (ImageView) findViewById(R.id.previous);

		previous.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// At the lowest month (January) the calendar moves to the highest month of the
				// previous year, on day 1; otherwise the month goes back by one.
				if (month.get(Calendar.MONTH) == month
						.getActualMinimum(Calendar.MONTH)) {
					month.set((month.get(Calendar.YEAR) - 1),
							month.getActualMaximum(Calendar.MONTH), 1);
				} else {
					month.set(Calendar.MONTH, month.get(Calendar.MONTH) - 1);
				}
				refreshCalendar();
			}
		});

		ImageView next = (ImageView) findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// At December the calendar moves to January of the next year, on day 1; otherwise
				// the month goes forward by one.
				if (month.get(Calendar.MONTH) == month
						.getActualMaximum(Calendar.MONTH)) {
					month.set((month.get(Calendar.YEAR) + 1),
							month.getActualMinimum(Calendar.MONTH), 1);
				} else {
					month.set(Calendar.MONTH, month.get(Calendar.MONTH) + 1);
				}
				refreshCalendar();
			}
		});

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Padding cells of the grid have empty date text and are ignored.
				TextView date = (TextView) v.findViewById(R.id.date);

				if (date instanceof TextView && !date.getText().equals("")) {

					String day = date.getText().toString();
					// Single-digit days get a leading zero, so day 5 of March 2014 builds
					// "2014.03.05.", the same form as the DayArrayDate entries.
					if (day.length() == 1) {
						day = "0" + day;
					}
					final String tmpDateFor = DateFormat.format("yyyy.MM.",
							month) + day + ".";
					for (int i = 0; i < MainActivity.TOTAL_DAYS + 1; i++) {
						Log.i("com.renrivik.breitebrust", tmpDateFor + " == "
								+ FullCalendar.DayArrayDate[i]);

						Date ValasztottNap = null;
						SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd.");
						try {
						    ValasztottNap = format.parse(tmpDateFor);
						} catch (ParseException e) {
						    e.printStackTrace();
						}
						// printDifference counts the selected date minus now in days, rounding any
						// started hour up; the value is the same on every pass of the loop.
						Date MaiNap = Calendar.getInstance().getTime();
						long ennyinap = printDifference(MaiNap, ValasztottNap);

						// days too far ahead stay locked, except the first one
						if (ennyinap < 1000 || i == 0) {
							String tmpSelectedDate[] = tmpDateFor.split("\\.");

							if (tmpDateFor.equals(FullCalendar.DayArrayDate[i])) {
								Log.i("com.renrivik.breitebrust", "BENT VOLT:"
										+ i);
								// SelectedDay is the plan index plus two, while the content key
								// uses the index plus one.
								FullCalendar.SelectedDay = i + 1 + 1;
								FullCalendar.SelectedDayOfMonth = tmpSelectedDate[2];
								// The month from the text counts from 1 and is stored counting
								// from 0, so "03" becomes "2".
								FullCalendar.SelectedMonth = Integer
										.toString(Integer
												.parseInt(tmpSelectedDate[1]) - 1);
								FullCalendar.SelectedYear = tmpSelectedDate[0];
								MainActivity.CONTENT_URL = "food_level_"+globalLevel+"_day_"+Integer.toString(i + 1);
								MainActivity.CONTENT_TTL = "Ernährungsplan";
								MainActivity.LIST_TTL = "Ernährungsplan";
								Intent intent = new Intent(
										FullCalendarFood.this,
										ContentViewer.class);
								startActivity(intent);
								finish();
								// The loop stops at the first date that matches, because this
								// activity has already been asked to finish.
								break;
							}

						} else {
							// A date more than 999 days ahead only shows the notice when it
							// matches a plan date; otherwise the click does nothing.
							if (tmpDateFor.equals(FullCalendar.DayArrayDate[i])) {
								AlertDialog.Builder alertDialog = new AlertDialog.Builder(
										FullCalendarFood.this);
								alertDialog.setTitle("Sie sind zu früh dran!");
								alertDialog
										.setMessage("Dieser Tag wird 7 Tage vor dem Training freigeschaltet.");
								alertDialog
										.setNeutralButton(
												"Weiter",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
													}
												});

								alertDialog.show();
							}
						}
					}
				}
			}
		});

		// For i2 from 1 to TOTAL_DAYS + 3, each plan date is the start date plus i2 - 1 days,
		// split into year, month and day strings at index i2.
		for (int i2 = 1; i2 < MainActivity.TOTAL_DAYS + 4; i2++) {
			String dt = startYear + "-" + startMonth + "-" + startDay;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c = Calendar.getInstance();

			try {
				c.setTime(sdf.parse(dt));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			c.add(Calendar.DAY_OF_MONTH, i2 - 1);

			// formatted with a simple dateformat
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
			String output = sdf1.format(c.getTime());

			SimpleDateFormat sdf2 = new SimpleDateFormat("MM");
			String output2 = sdf2.format(c.getTime());

			SimpleDateFormat sdf3 = new SimpleDateFormat("dd");
			String output3 = sdf3.format(c.getTime());

			practiceDaysYear[i2] = output;
			practiceDaysMonth[i2] = output2;
			practiceDaysDay[i2] = output3;
		}

		TextView bntZuruck = (TextView) findViewById(R.id.back_header);
		bntZuruck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics start and stop are paired with onStart and onStop, so the tracker sees each
		// visible period of the activity.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.activity_main, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning false after finish leaves the back key to the default handling, which also
			// closes the activity.
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The adapter recomputes its days from the current month, the grid redraws, and the title is
	 * rebuilt with the same month-name lookup as onCreate.
	 */
	public void refreshCalendar() {
		TextView title = (TextView) findViewById(R.id.title);

		adapter.refreshDays();
		adapter.notifyDataSetChanged();
		handler.post(calendarUpdater);

		String tmpM = (String) DateFormat.format("M", month);
		int tmpM2 = Integer.parseInt(tmpM);

		final String strMonths[] = { "Januar", "Februar", "März", "April",
				"Mai", "Juni", "Juli", "August", "September", "Oktober",
				"November", "Dezember" };
		title.setText(DateFormat.format("yyyy", month) + " "
				+ strMonths[tmpM2 - 1].toUpperCase());
	}

	@Override
	public void onNewIntent(Intent intent) {
		// The "date" extra must be three dash-separated integers; if it is missing, split throws,
		// and non-numeric parts make parseInt throw.
		String date = intent.getStringExtra("date");
		String[] dateArr = date.split("-"); // date format is yyyy-mm-dd
		month.set(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]),
				Integer.parseInt(dateArr[2]));
		start_month = (Calendar) Calendar.getInstance();

		start_month.set(Integer.parseInt(dateArr[0]),
				Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
	}

	/**
	 * The platform's status_bar_height dimension is looked up by name; if it cannot be found, 0 is
	 * returned, and the grid height then subtracts nothing for it.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	private String readFromFile() {
		String ret = "";
		try {
			InputStream inputStream = openFileInput("Options.xml");

			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();

				// Lines are joined without separators, which does not affect the XML, because line
				// breaks between tags do not change the result.
				while ((receiveString = bufferedReader.readLine()) != null) {
					stringBuilder.append(receiveString);
				}

				inputStream.close();
				ret = stringBuilder.toString();
			}
		} catch (FileNotFoundException e) {
			Log.e("com.renrivik.breitebrust", "File not found: " + e.toString());
			// Callers check for "ERROR404" as the file-missing marker; any other read failure
			// returns an empty string instead.
			ret = "ERROR404";
		} catch (IOException e) {
			Log.e("com.renrivik.breitebrust", "Can not read file: "
					+ e.toString());
		}

		return ret;
	}

	/**
	 * This reads OptionsDays.xml the same way readFromFile reads Options.xml, with the same
	 * "ERROR404" marker.
	 */
	private String readFromFileNapok() {

		String ret = "";

		try {
			InputStream inputStream = openFileInput("OptionsDays.xml");

			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();

				while ((receiveString = bufferedReader.readLine()) != null) {
					stringBuilder.append(receiveString);
				}

				inputStream.close();
				ret = stringBuilder.toString();
			}
		} catch (FileNotFoundException e) {
			Log.e("com.renrivik.breitebrust", "File not found: " + e.toString());
			ret = "ERROR404";
		} catch (IOException e) {
			Log.e("com.renrivik.breitebrust", "Can not read file: "
					+ e.toString());
		}

		return ret;
	}

	/**
	 * These fields are filled by start_datum_kiolvasas and stay null if Options.xml is missing.
	 */
	String startDate;
	String globalLevel;
	String startTime;
	/**
	 * The parsed start date is static, so the value from the last onCreate is visible to any
	 * instance.
	 */
	static int startYear;
	static int startMonth;
	static int startDay;

	/**
	 * Settings are taken from the first dict element of Options.xml; the level is also published
	 * to MainActivity.GlobalLEVEL.
	 */
	public void start_datum_kiolvasas() {
		String xml = readFromFile();

		if (!xml.equals("ERROR404")) {

			NodeList nl_db = null;
			// creating new instance of Parser
			XMLParser parser_db = new XMLParser();
			Document doc_db = parser_db.getDomElement(xml); // getting DOM
															// element

			try {
				nl_db = doc_db.getElementsByTagName("dict");
			} catch (Exception e) {
				Log.e("Error 124", e.getMessage());
			}

			Element e = (Element) nl_db.item(0);
			startDate = parser_db.getValue(e, "startdate");
			globalLevel = parser_db.getValue(e, "level");
			MainActivity.GlobalLEVEL = globalLevel;
			startTime = parser_db.getValue(e, "time");
		}

	}

	/**
	 * When OptionsDays.xml exists, the per-day id, date and status are copied into FullCalendar's
	 * shared arrays; when it is missing, the arrays keep their earlier contents.
	 */
	public void napok_kiolvasasa() {

		String xml = readFromFileNapok();

		if (!xml.equals("ERROR404")) {

			NodeList nl_db = null;
			// creating new instance of Parser
			XMLParser parser_db = new XMLParser();
			Document doc_db = parser_db.getDomElement(xml); // getting DOM
															// element

			try {
				nl_db = doc_db.getElementsByTagName("dict");
			} catch (Exception e) {
				Log.e("Error 124", e.getMessage());
			}
			// DAYS
			for (int i = 0; i < MainActivity.TOTAL_DAYS + 2; i++) {
				// The file needs at least TOTAL_DAYS + 2 dict entries; entry i fills index i of
				// each of the three arrays.
				Element e = (Element) nl_db.item(i);
				FullCalendar.DayArrayId[i] = parser_db.getValue(e, "id");
				FullCalendar.DayArrayDate[i] = parser_db.getValue(e, "date");
				FullCalendar.DayArrayStatus[i] = parser_db.getValue(e, "status");

				Log.i("com.renrivik.breitebrust", "DayArrayStatus[" + i + "]="
						+ FullCalendar.DayArrayStatus[i]);
			}

			return;
		}

	}

	/**
	 * Deletes the plan's calendar events whose ids lie between the first and
	 * last id saved at export time.
	 */
	private void deleteEvent(ContentResolver resolver, Uri eventsUri,
			String calendarId) {
		// Without a saved id range ("ERROR404"), nothing is deleted.
		String xml = ExportKalendarOlvasasa();
		Log.i(">>>>>>>>", "XML: " + xml);
		if (xml.equals("ERROR404")) {
			Log.i(">>>>>>>>", "halal");
		} else {
			XMLParser parser_db = new XMLParser();
			Document doc_db = parser_db.getDomElement(xml); // getting DOM
															// element
			NodeList nl_db = doc_db.getElementsByTagName("dict");
			Element e = (Element) nl_db.item(0);

			String sssstart = parser_db.getValue(e, "start");
			String sssstop = parser_db.getValue(e, "stop");
			// The range is inclusive: start "120" and stop "182" give 63 delete calls, each
			// limited by the title filter.
			int in1 = Integer.parseInt(sssstart);
			int in2 = Integer.parseInt(sssstop);

			for (int i = in1; i < in2 + 1; i++) {

				// Selects the event class ID = x
				long eventId = i;

				// delete the event with that id through the resolver, if it is one of the plan's:
				// another event may have been given an id in this range
				resolver.delete(eventsUri, "_id = ? AND title LIKE ?", new String[] { Long.toString(eventId), "Marathon: %" });

			}

		}
	}

	/**
	 * The status file is written with the given status, 0 or 1; readers look only at the first
	 * entry.
	 */
	public void ExportAllapotMentes(int allapot) {
		String xml = "";
		// generic XML header
		xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		// every array is between <main></main> tags
		xml += "<main>";
		// The loop runs from 0 to TOTAL_DAYS + 2 inclusive, so TOTAL_DAYS + 3 identical dict
		// entries are written.
		for (int i = 0; i <= MainActivity.TOTAL_DAYS + 2; i++) {
			xml += "<dict>";
			xml += "<status>" + allapot + "</status>"; // set the status if is
														// imported
			xml += "</dict>";
		}

		xml += "</main>";
		try {
			// MODE_PRIVATE replaces any earlier file, so only the latest status is kept.
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
					openFileOutput("export_allapot.xml", Context.MODE_PRIVATE));
			outputStreamWriter.write(xml);
			outputStreamWriter.close();
		} catch (IOException e) {
			Log.e("com.renrivik.breitebrust", "File write failed: " + e.toString());
		}
	}

	/**
	 * The first and last event ids of one export are stored as a single dict; deleteEvent parses
	 * both as integers.
	 */
	public void ExportKalendarMentes(String start, String stop) {
		String xml = "";
		xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		xml += "<main>";
		xml += "<dict>";
		xml += "<start>" + start + "</start>";
		xml += "<stop>" + stop + "</stop>";
		xml += "</dict>";
		xml += "</main>";
		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
					openFileOutput("export_calendar.xml", Context.MODE_PRIVATE));
			outputStreamWriter.write(xml);
			outputStreamWriter.close();
		} catch (IOException e) {
			Log.e("com.renrivik.breitebrust",
					"File write failed >>>>>>>>>>>>>>>>: " + e.toString());
		}
	}

	/**
	 * Unlike the other readers, this returns "ERROR404" for any read failure, so deleteEvent never
	 * parses an empty string.
	 */
	private String ExportKalendarOlvasasa() {
		String ret = "";

		try {
			InputStream inputStream = openFileInput("export_calendar.xml");
			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();

				while ((receiveString = bufferedReader.readLine()) != null) {
					stringBuilder.append(receiveString);
				}

				inputStream.close();
				ret = stringBuilder.toString();
			}
		} catch (FileNotFoundException e) {
			Log.e("com.renrivik.breitebrust", "File not found >>>>>>: " + e.toString());
			ret = "ERROR404";
		} catch (IOException e) {
			Log.e("com.renrivik.breitebrust",
					"Can not read file >>>>>>>>: " + e.toString());
			ret = "ERROR404";
		}

		return ret;
	}

	/**
	 * The export status file is read the same way; onCreate and the export handler test the result
	 * for "ERROR404".
	 */
	private String ExportAllapotOlvasasa() {
		String ret = "";

		try {
			InputStream inputStream = openFileInput("export_allapot.xml");
			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();

				while ((receiveString = bufferedReader.readLine()) != null) {
					stringBuilder.append(receiveString);
				}

				inputStream.close();
				ret = stringBuilder.toString();
			}
		} catch (FileNotFoundException e) {
			Log.e("com.renrivik.breitebrust", "File not found: " + e.toString());
			ret = "ERROR404";
		} catch (IOException e) {
			Log.e("com.renrivik.breitebrust", "Can not read file: "
					+ e.toString());
		}

		return ret;
	}
	
	
	/**
	 * Returns the whole days from startDate to endDate, counting a day as started once at least
	 * one full hour of it has passed.
	 */
	public long printDifference(Date startDate, Date endDate) {
		// milliseconds
		long different = endDate.getTime() - startDate.getTime();

		System.out.println("startDate : " + startDate);
		System.out.println("endDate : " + endDate);
		System.out.println("different : " + different);

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		// Division truncates toward zero: 2 days 3 hours gives 2 and then 3 after rounding; 2 days
		// 30 minutes stays 2; -36 hours gives -1 with -12 remaining hours, so no rounding is
		// applied.
		long elapsedDays = different / daysInMilli;
		different = different % daysInMilli;

		long elapsedHours = different / hoursInMilli;

		// a started day counts as a whole day
		if (elapsedHours > 0) {
			elapsedDays = elapsedDays +1;
		}
		
		return elapsedDays;

	}

}
