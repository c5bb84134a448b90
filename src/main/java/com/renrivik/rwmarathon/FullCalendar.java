/*
 * Shows a training plan as a month grid and lets the user open a plan day, jump to today's
 * workout, export the plan to the device calendar or deactivate it. onCreate must first read
 * Options.xml (start date, level, time) and OptionsDays.xml (per-day id, date and status), because
 * the start date is split right after and the grid click handler matches taps against the per-day
 * dates. Export inserts one event per plan day through the calendar content provider. It records
 * the first and last inserted event ids in export_calendar.xml and an on/off flag in
 * export_allapot.xml, so removal and deactivation can delete that id range later. Static fields
 * carry the chosen day, month and year to the activities started from here.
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

/**
 * Activity that builds the calendar screen in onCreate and keeps the plan dates, the selected day
 * and the export state in mostly static fields.
 */
public class FullCalendar extends SherlockActivity {
	/**
	 * Month currently shown; onNewIntent sets it, the arrow handlers step it, and CalendarAdapter
	 * receives it.
	 */
	public Calendar month;
	public CalendarAdapter adapter;
	public Handler handler;
	public ArrayList<String> items;

	/**
	 * Set to the current time in onCreate; static, so other classes can read it as
	 * FullCalendar.SuperTodayCalendar.
	 */
	public static Calendar SuperTodayCalendar;
	MenuItem menuSearch;
	String type;

	/**
	 * Set from the same "date" extra as month in onNewIntent; it is not changed when the user
	 * steps between months.
	 */
	public Calendar start_month;

	// VARIABLES
	static float GlobalScale;
	/**
	 * Screen height, status bar height and sub-header height recorded in onCreate; static, so they
	 * are shared across instances.
	 */
	static int GlobalDisplayHeight;
	static int GlobalStatusBarHeight;
	static int GlobalSubHeaderHeight;
	ConnectionDetector cd;

	String[] sub_menu_keywords;
	/**
	 * Both hold the literal text "null" until something assigns them.
	 */
	String WhereIAm = "null";
	String WhereIAmSub = "null";
	String data_db = "";
	String globalLevel;
	String TheTitle = "";
	String[] sub_menu_type;
	static String[] sub_menu_param;
	static String[] sub_menu_name;
	static int first_time = 1;
	static String name = "display_name";
	static String email = "";
	/**
	 * Filled in onCreate for indexes 1 to TOTAL_DAYS+3, each being the plan start date plus (index
	 * - 1) days, split into year, month and day strings; index 0 stays empty.
	 */
	static String[] practiceDaysYear = new String[MainActivity.TOTAL_DAYS + 4];
	static String[] practiceDaysMonth = new String[MainActivity.TOTAL_DAYS + 4];
	static String[] practiceDaysDay = new String[MainActivity.TOTAL_DAYS + 4];
	/**
	 * Filled by napok_kiolvasasa from OptionsDays.xml for indexes 0 to TOTAL_DAYS+1; the grid
	 * click handler compares DayArrayDate entries with the tapped date in "yyyy.MM.dd." form.
	 */
	static String[] DayArrayId = new String[MainActivity.TOTAL_DAYS + 5];
	static String[] DayArrayDate = new String[MainActivity.TOTAL_DAYS + 5];
	static String[] DayArrayStatus = new String[MainActivity.TOTAL_DAYS + 5];
	

	final static int DATE_DIALOG_ID = 0;
	final static int TIME_DIALOG_ID = 1;
	AsyncTask<Void, Void, Void> mRegisterTask;
	AsyncTask<Void, Void, Void> mTask;
	AsyncTask<Void, Void, Void> mTask2;
	String startDate; // Training Start dátum
	String startTime; // Training Idõpont
	static int startYear;
	static int startMonth;
	static int startDay;
	String strStartDay;
	/**
	 * Day number handed on to ContentViewer: HeuteNAp + 1 from the today button, or matched index
	 * + 2 from a grid tap.
	 */
	static int SelectedDay = 0;
	/**
	 * Starts as "1" and is replaced during export by the id of the first calendar that accepts new
	 * events.
	 */
	String DEFAULT_CALENDAR_ID = "1";
	/**
	 * During export, holds whether the previous day fell in daylight saving time, so a change
	 * between days can be detected.
	 */
	Boolean DayLightSaving = false;
	/**
	 * Chosen date as strings; SelectedMonth is zero-based like Calendar.MONTH in both places that
	 * set it.
	 */
	static String SelectedDayOfMonth = "";
	static String SelectedMonth = "";
	static String SelectedYear = "";
	CustomListviewAdapter adapter3;
	EditText editsearch;
	BitmapDrawable actionBarBackground2;
	ImageView sb_btn;
	
	/**
	 * "999" means no plan day is set for today; the today button adds 1 and tests for 1000.
	 */
	static String HeuteNAp = "999";

	/**
	 * Reads the plan files, lays out the screen, wires every button and grid tap, then fills the
	 * practiceDays arrays. month must be created before onNewIntent, and onNewIntent must run
	 * before CalendarAdapter is built, because the adapter is given the month.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullcalendar);
		GlobalScale = getBaseContext().getResources().getDisplayMetrics().density;

		 //HÓNAPOK NÁLUNK -----------------------------------------------------------------------------------------------------
		String strMonths[] = { "Januar", "Februar","März", "April","Mai","Juni","Juli","August","September","Oktober","November","Dezember"};

		// If Options.xml is missing, startDate stays null and the split below throws, so a stored
		// plan is a precondition for this screen.
		start_datum_kiolvasas();

		napok_kiolvasasa();

		// Kezdõ dátum szétszedése
		String[] separatedDate = startDate.split("\\.");

		// startDate is year.month.day separated by dots; each part is parsed as an int, so leading
		// zeros such as "05" become 5.
		String tmpYear = separatedDate[0];
		String tmpMonth = separatedDate[1];
		String tmpDay = separatedDate[2];
		startYear = Integer.parseInt(tmpYear);
		startMonth = Integer.parseInt(tmpMonth);
		startDay = Integer.parseInt(tmpDay);

		Display display = getWindowManager().getDefaultDisplay();

		// GUI SZIRONEK ITT
		TextView CustomTextViewHearder = (TextView) findViewById(R.id.CustomTextViewHearder);
		Button btnHuete  = (Button) findViewById(R.id.btnHuete);
		Button btnDeaktiviren  = (Button) findViewById(R.id.btnDeaktiviren);
		Button btnExportieren  = (Button) findViewById(R.id.btnExportieren);
		
		
		// All three buttons take the action bar height stored by MainActivity.
		btnHuete.getLayoutParams().height = MainActivity.actionBarHeightGlobal;
		btnDeaktiviren.getLayoutParams().height = MainActivity.actionBarHeightGlobal;
		btnExportieren.getLayoutParams().height = MainActivity.actionBarHeightGlobal;
		
		
		// Splits the width into thirds: the middle button gets a full third, the outer two one
		// pixel less; on a 720-pixel screen that is 239, 240 and 239.
		btnHuete.getLayoutParams().width = (display.getWidth() / 3)-1;
		btnDeaktiviren.getLayoutParams().width = (display.getWidth() / 3);
		btnExportieren.getLayoutParams().width = (display.getWidth() / 3)-1;
		
		
		 
		TextView day_Mo = (TextView) findViewById(R.id.Mo);
		// Each weekday header gets a seventh of the width minus one pixel, e.g. 720 / 7 - 1 = 101.
		day_Mo.getLayoutParams().width = (display.getWidth() / 7)-1;
		TextView day_Di = (TextView) findViewById(R.id.Di);
		day_Di.getLayoutParams().width = (display.getWidth() / 7)-1;
		TextView day_Mi = (TextView) findViewById(R.id.Mi);
		day_Mi.getLayoutParams().width = (display.getWidth() / 7)-1;
		TextView day_Do = (TextView) findViewById(R.id.Do);
		day_Do.getLayoutParams().width = (display.getWidth() / 7)-1;
		TextView day_Fr = (TextView) findViewById(R.id.Fr);
		day_Fr.getLayoutParams().width = (display.getWidth() / 7)-1;
		TextView day_Sa = (TextView) findViewById(R.id.Sa);
		day_Sa.getLayoutParams().width = (display.getWidth() / 7)-1;
		TextView day_So = (TextView) findViewById(R.id.So);
		day_So.getLayoutParams().width = (display.getWidth() / 7)-1;

		// klaenderen exportalva??????????????????????????
		String xml = ExportAllapotOlvasasa();
		// The export button label comes from the status in the first dict of export_allapot.xml:
		// "1" shows "Entfernen", any other value or a missing file shows "Export".
		if (xml.equals("ERROR404")) {
			
			// XML File csak üresen tértvissza
			btnExportieren.setText("Export");
		} else {
		
		NodeList nl_db = null;
		
		XMLParser parser_db = new XMLParser();
		Document doc_db = parser_db.getDomElement(xml); // getting DOM element
		try {
			nl_db = doc_db.getElementsByTagName("dict");
		} catch (Exception e) {
			Log.e("Error 124", e.getMessage());
		}
		Element e = (Element) nl_db.item(0);

		String tempNaptarStatus = parser_db.getValue(e, "status");
		if (tempNaptarStatus.equals("1")) {
			btnExportieren.setText("Entfernen");
		
		} else {
			btnExportieren.setText("Export");
		}}

		// Deactivation first deletes the exported events, then resets HeuteNAp and removes
		// Options.xml and export_allapot.xml before opening Trainingsplan and closing this screen.
		btnDeaktiviren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(FullCalendar.this);
				alertDialog.setTitle(R.string.app_name);			
				alertDialog.setMessage("Sind Sie sicher, dass Sie den Trainingsplan deaktivieren wollen?");
				alertDialog.setPositiveButton("Ja", new DialogInterface.OnClickListener() {

					

					@Override	
					public void onClick(DialogInterface dialog, int which) {
						Context context = getApplicationContext();
						//TÖRLÉS
						Uri eventsUri;
						// Up to ECLAIR_MR1 the legacy "calendar" authority is used, and
						// "com.android.calendar" after that; export makes the same split with
						// FROYO as the first newer level.
						if ( Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1 ){
						eventsUri = Uri.parse("content://calendar/events");}else{
						eventsUri = Uri.parse("content://com.android.calendar/events");}
						
						ContentResolver resolver = context.getContentResolver();
						deleteEvent(resolver, eventsUri, DEFAULT_CALENDAR_ID);
						
						HeuteNAp="999";
						deleteFile("Options.xml");
						deleteFile("export_allapot.xml");
						
						Intent intent = new Intent(FullCalendar.this, Trainingsplan.class);
						FullCalendar.this.startActivityForResult(intent, 1);
						
						finish();
					}
				});
				alertDialog.setNegativeButton("Nein", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alertDialog.show();

			}
		});
		
	
		
		
		// Opens today's plan day when HeuteNAp holds a day number; otherwise it only shows a
		// message.
		btnHuete.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				
				
				SelectedDay = Integer.parseInt(HeuteNAp) + 1;

				// With HeuteNAp at its default "999", SelectedDay is 1000 and the else branch
				// runs.
				if (SelectedDay != 1000) {

					MainActivity.CONTENT_URL = "workout_level_" + globalLevel + "_day_" + HeuteNAp;
					MainActivity.CONTENT_TTL = "TRAININGSPLAN";
					MainActivity.LIST_TTL = "TRAININGSPLAN";
					
					Calendar cal = Calendar.getInstance();

					FullCalendar.SelectedYear = Integer.toString(cal.get(Calendar.YEAR));
					// Calendar.MONTH is zero-based, so SelectedMonth keeps that convention,
					// matching the grid tap handler, which subtracts 1.
					FullCalendar.SelectedMonth = Integer.toString(cal.get(Calendar.MONTH));
					FullCalendar.SelectedDayOfMonth = Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
					Intent intent = new Intent(FullCalendar.this, ContentViewer.class);
					FullCalendar.this.startActivity(intent);
					FullCalendar.this.finish();
					
					
				} else {

				
					
					// Rebuilds startDate (year.month.day) as day/month/year so it can be parsed
					// with "dd/MM/yyyy"; a parse failure is only logged.
					String[] tmpVDate = startDate.split("\\.");

					String valid_until = tmpVDate[2] + "/" + tmpVDate[1] + "/" + tmpVDate[0];

					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					try {
						Date strDate = sdf.parse(valid_until);
						if (System.currentTimeMillis() > strDate.getTime()) {
							Toast.makeText(FullCalendar.this, "Heute ist kein Training geplant. Bitte wählen Sie einen anderen Tag im Kalender oder erstellen Sie einen neuen Trainingsplan.",Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(FullCalendar.this, "Heute ist kein Training geplant. Bitte wählen Sie einen anderen Tag im Kalender oder erstellen Sie einen neuen Trainingsplan.",Toast.LENGTH_LONG).show();
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}

				}
			}
		});
		
		
		
		
		
		
		// Inhalt BUTTON.
		TextView btnInhalt = (TextView) findViewById(R.id.inhalt_header);

		
		
		
		btnInhalt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				
				
				Intent intent = new Intent(FullCalendar.this, Statistiken.class);
				FullCalendar.this.startActivity(intent);
				FullCalendar.this.finish();
			}
		});
		
		// The confirmation text depends on the current export flag: removal is offered when the
		// status is "1", export otherwise.
		btnExportieren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(FullCalendar.this);
				alertDialog.setTitle(R.string.app_name);
				String xml = ExportAllapotOlvasasa();
				if (xml.equals("ERROR404")) {
					
					// XML File csak üresen tértvissza
					alertDialog.setMessage("Wollen Sie Ihren Trainingsplan in Ihren Kalender exportieren?");
				} else {
				
				
				NodeList nl_db = null;
				
				XMLParser parser_db = new XMLParser();
				Document doc_db = parser_db.getDomElement(xml); // getting DOM element
				try {
					nl_db = doc_db.getElementsByTagName("dict");
				} catch (Exception e) {
					Log.e("Error 124", e.getMessage());
				}
				Element e = (Element) nl_db.item(0);

				String tempNaptarStatus = parser_db.getValue(e, "status");
				if (tempNaptarStatus.equals("1")) {
					alertDialog.setMessage("Sind Sie sicher, dass Sie Ihren Trainingsplan aus Ihrem Kalender entfernen möchten?");
				} else {
					alertDialog.setMessage("Wollen Sie Ihren Trainingsplan in Ihren Kalender exportieren?");
				}}
				alertDialog.setPositiveButton("Ja", new DialogInterface.OnClickListener() {

					

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						
						
						
						
						// A missing state file is first written with status 0 and read again, so a
						// first press always goes down the export path.
						String xml = ExportAllapotOlvasasa();
						if (xml.equals("ERROR404")) {
							ExportAllapotMentes(0);
							
							xml = ExportAllapotOlvasasa();
							
							
					}
					
						
					
						if (!xml.equals("ERROR404")) {
						
						NodeList nl_db = null;
						
						XMLParser parser_db = new XMLParser();
						Document doc_db = parser_db.getDomElement(xml); // getting DOM element
						try {
							nl_db = doc_db.getElementsByTagName("dict");
						} catch (Exception e) {
							Log.e("Error 124", e.getMessage());
						}
						Element e = (Element) nl_db.item(0);

						String tempNaptarStatus = parser_db.getValue(e, "status");
						// Status "0" means nothing is exported yet: insert the events. Any other
						// value means they exist: delete them.
						if (tempNaptarStatus.equals("0")) {
							
							
						
							// Exportálás...
							String dt = startYear + "-" + startMonth + "-" + startDay;
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

							Calendar c = Calendar.getInstance();

							TimeZone tz = TimeZone.getDefault();
							String timeZone = tz.getID();

							// events insert
							ContentValues event = new ContentValues();
							Context context = getApplicationContext();
							Uri baseUri;
							// FROYO is the level right after ECLAIR_MR1, so this split picks the
							// same authority as the delete code.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
								baseUri = Uri.parse("content://com.android.calendar/events");
							} else {
								baseUri = Uri.parse("content://calendar/events");
							}
							// /////////////
							// The first calendar that takes new events (contributor access or more)
							Cursor calCursor = getContentResolver().query(Uri.parse(baseUri.toString().replace("/events", "/calendars")), new String[] { "_id" }, "calendar_access_level >= ?", new String[] { "500" }, null);
							// The cursor lists ids of calendars whose access level is at least 500
							// (contributor or higher), queried on the calendars URI derived from
							// the events URI. Only the first id is used.
							calCursor.moveToFirst();
							String CNames[] = new String[calCursor.getCount()];
							int CId[] = new int[calCursor.getCount()];
							for (int i = 0; i < CNames.length; i++) {
								CId[i] = calCursor.getInt(0);
								calCursor.moveToNext();
							}
							calCursor.close();
							// With no writable calendar the handler returns before any event is
							// inserted or the export flag changes.
							if (CId.length == 0) {
								Toast.makeText(FullCalendar.this, "Es wurde kein Kalender gefunden.", Toast.LENGTH_LONG).show();
								return;
							}
							int tmpID = CId[0];

							DEFAULT_CALENDAR_ID = Integer.toString(tmpID);
							// ////////////

							String[] tmpTime = startTime.split("\\:");

							// startTime is "hour:minute"; each event starts at that time and ends
							// one hour later.
							int tmpHour = Integer.parseInt(tmpTime[0]);
							int tmpMinute = Integer.parseInt(tmpTime[1]);

							String elsoCalId = "";
							String utolsoCalId = "";
							
							
							// Weeks run from 1 to TOTAL_DAYS / 7 + 1 (integer division), which
							// always reaches index TOTAL_DAYS. For example, with TOTAL_DAYS at 83
							// the weeks are 1 to 12, giving indexes 0 to 83.
							for (int w = 1; w < Math.ceil(MainActivity.TOTAL_DAYS / 7) + 2; w++) {

								for (int d = 1; d < 8; d++) {
									
									
									// Zero-based plan day: week 1 day 1 is 0, week 2 day 3 is 9.
									int i = (w * 7) - 7 + d - 1;
									Log.e(">>>>>>>", "[" + i + "]");
									// Only indexes 0 to TOTAL_DAYS get an event, so TOTAL_DAYS + 1
									// events are inserted and the last week may be cut short.
									if (i < (MainActivity.TOTAL_DAYS + 1)) {

										try {
											// c is reset to the start date at local midnight on
											// every pass and then moved forward i days, so no date
											// error builds up over the loop.
											c.setTime(sdf.parse(dt));
										} catch (ParseException e1) {
											e1.printStackTrace();
										}
										c.add(Calendar.DATE, i);

										// The same ContentValues is reused; each put overwrites
										// the previous day's value under the same key.
										event.put("calendar_id", DEFAULT_CALENDAR_ID); // Which calendar
																				// to add the
																				// event to
										event.put("title", "Marathon: Woche " + w + " / Tag " + d);
										event.put("description", "");

										TimeZone TimeZoneData = TimeZone.getDefault();

										// The first day sets the reference daylight saving state,
										// so it never receives a correction.
										if (i == 0) {
											Log.i("BAL", "i==0");
											// beallitja hogy alapból
											// aktualis érteket
											// kapjon
											DayLightSaving = TimeZoneData.inDaylightTime(c.getTime());
										}

										int correction = 0;

										// c2 is the same object as c, not a copy: adding 5 hours
										// moves c too, and the subtraction below moves it back.
										Calendar c2 = c;
										c2.add(Calendar.HOUR, 5);

										Log.i("BAL", c.getTime() + "");
										Log.i("BAL", "DayLightSaving: " + DayLightSaving.toString());
										Log.i("BAL", "TimeZoneData.inDaylightTime(c2.getTime()): " + TimeZoneData.inDaylightTime(c2.getTime()));

										Log.i("BAL", "---------------------");
										// When daylight saving switches on compared with the
										// previous day, one hour is subtracted from this event;
										// when it switches off, one hour is added. The flag then
										// follows the new state, so later days in the same period
										// get no correction.
										if ((DayLightSaving != TimeZoneData.inDaylightTime(c2.getTime())) && DayLightSaving == false) {

											correction = -3600000;
											DayLightSaving = true;
										} else if ((DayLightSaving != TimeZoneData.inDaylightTime(c2.getTime())) && DayLightSaving == true) {
											correction = 3600000;
											DayLightSaving = false;
										}

										// visszacsináljuk hogy
										// megmaradjon eredeti
										// állapot amugyis lekezeli a
										// millisszekundumot.
										c2.add(Calendar.HOUR, -5);

										// Start is midnight of the day plus the hour and minute in
										// milliseconds plus the correction; for 18:30 that is
										// 18*3600000 + 30*60000 = 66600000 ms.
										event.put("dtstart",
												(c.getTimeInMillis() + (tmpHour * 60 * 60 * 1000) + (tmpMinute * 60 * 1000) + correction));
										event.put("dtend",
												(c.getTimeInMillis() + ((tmpHour + 1) * 60 * 60 * 1000) + (tmpMinute * 60 * 1000) + correction));

										event.put("allDay", 0);
										event.put("hasAlarm", 0);
										event.put("eventTimezone", timeZone);
										// The returned URI ends with the new event id; the ids of
										// the first and last plan days are kept for later
										// deletion.
										Uri res = context.getContentResolver().insert(baseUri, event);

										// MENTÉS FILE-BA
										if (i == 0) {
											// Ids of day 0 and day TOTAL_DAYS bound the range that
											// deleteEvent later walks.
											elsoCalId = res.getLastPathSegment().trim();
											Log.e(">>>>>>>", "elso " + res.toString());
										}
										if (i == MainActivity.TOTAL_DAYS) {
											utolsoCalId = res.getLastPathSegment().trim();
											Log.e(">>>>>>>", "utolso " + res.toString());
										}

										
									}
									

								}
							}
							// The id range is saved before the flag is set to 1, so a later
							// removal can always find the range once the flag says exported.
							ExportKalendarMentes(elsoCalId, utolsoCalId);
							ExportAllapotMentes(1);
							
							Toast.makeText(FullCalendar.this, "Der Trainingsplan wurde erfolgreich exportiert.", Toast.LENGTH_LONG).show();
							Button btnExportieren  = (Button) findViewById(R.id.btnExportieren);
							btnExportieren.setText("Entfernen");
							
							
						} else {
							// TÖRLÉS
							Context context = getApplicationContext();
							Uri eventsUri;
							// /////////////
							int osVersion = Build.VERSION.SDK_INT;
							// Removal deletes the saved id range and resets the flag to 0;
							// export_calendar.xml is left as it is.
							if (osVersion <= Build.VERSION_CODES.ECLAIR_MR1) {
								eventsUri = Uri.parse("content://calendar/events");
							} else {
								eventsUri = Uri.parse("content://com.android.calendar/events");
							}
							ContentResolver resolver = context.getContentResolver();
							deleteEvent(resolver, eventsUri, DEFAULT_CALENDAR_ID);
							ExportAllapotMentes(0);
							
							Toast.makeText(FullCalendar.this, "Der Trainingsplan wurde erfolgreich aus Ihrem Kalender entfernt.", Toast.LENGTH_LONG).show();
							Button btnExportieren  = (Button) findViewById(R.id.btnExportieren);
							btnExportieren.setText("Export");
							
						}
					
					}
					
					}
				});
				alertDialog.setNegativeButton("Nein", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alertDialog.show();

			}
		});

		
		LinearLayout thumbnail_header_HEIGHT = (LinearLayout) findViewById(R.id.thumbnail_header);
		thumbnail_header_HEIGHT.getLayoutParams().height = MainActivity.actionBarHeightGlobal;
		CustomTextViewHearder.getLayoutParams().height = (int) (MainActivity.actionBarHeightGlobal * 0.75);

		LinearLayout calendarContainer = (LinearLayout) findViewById(R.id.calendarContainer);
		GridView SUBcalendarContainer = (GridView) findViewById(R.id.gridview);

		int tmpHeight = display.getHeight();
		GlobalDisplayHeight = tmpHeight;
		int tmpStatusBarHeigh = getStatusBarHeight();
		GlobalStatusBarHeight = tmpStatusBarHeigh;
		GlobalSubHeaderHeight = CustomTextViewHearder.getLayoutParams().height;

		RelativeLayout HeaderHEight = (RelativeLayout) findViewById(R.id.header);
		HeaderHEight.getLayoutParams().height = GlobalSubHeaderHeight;

		// The grid gets the screen height minus two action bars, the sub-header and the status
		// bar, e.g. 800 - 96 - 96 - 72 - 38 = 498 pixels.
		calendarContainer.getLayoutParams().height = (tmpHeight - MainActivity.actionBarHeightGlobal - MainActivity.actionBarHeightGlobal - CustomTextViewHearder.getLayoutParams().height) - tmpStatusBarHeigh;
		SUBcalendarContainer.getLayoutParams().height = calendarContainer.getLayoutParams().height;

		Log.i("KAL", Integer.toString(tmpHeight) + "-" + Integer.toString(MainActivity.actionBarHeightGlobal) + "-" + Integer.toString(MainActivity.actionBarHeightGlobal) + "-" + Integer.toString((CustomTextViewHearder.getLayoutParams().height * 2)) + "-" + Integer.toString(tmpStatusBarHeigh));
		Log.i("KAL", Integer.toString(calendarContainer.getLayoutParams().height));

		// Both start as now; onNewIntent then overwrites month with the date from the intent.
		SuperTodayCalendar = Calendar.getInstance();
		month = Calendar.getInstance();

		// ============================ SET THE Month =========================
		onNewIntent(getIntent());
		// ============================ SET THE Month =========================

		items = new ArrayList<String>();

		adapter = new CalendarAdapter(this, month);

		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);

		handler = new Handler();
		handler.post(calendarUpdater);

		TextView title = (TextView) findViewById(R.id.title);

		// Format "M" gives the month as 1 to 12, so index tmpM2 - 1 picks the German name from
		// strMonths.
		String tmpM = (String) android.text.format.DateFormat.format("M", month);
		int tmpM2 = Integer.parseInt(tmpM);
		title.setText(android.text.format.DateFormat.format("yyyy", month) + " " + strMonths[tmpM2 - 1].toUpperCase());

		ImageView previous = (ImageView) findViewById(R.id.previous);

		previous.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In January it wraps to December of the previous year on day 1; otherwise only
				// the month field is decreased.
				if (month.get(Calendar.MONTH) == month.getActualMinimum(Calendar.MONTH)) {
					month.set((month.get(Calendar.YEAR) - 1), month.getActualMaximum(Calendar.MONTH), 1);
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
				// In December it wraps to January of the next year on day 1; otherwise only the
				// month field is increased.
				if (month.get(Calendar.MONTH) == month.getActualMaximum(Calendar.MONTH)) {
					month.set((month.get(Calendar.YEAR) + 1), month.getActualMinimum(Calendar.MONTH), 1);
				} else {
					month.set(Calendar.MONTH, month.get(Calendar.MONTH) + 1);
				}
				refreshCalendar();

			}
		});

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				TextView date = (TextView) v.findViewById(R.id.date);

				// Cells with an empty date label are ignored.
				if (date instanceof TextView && !date.getText().equals("")) {

					String day = date.getText().toString();
					// Pads the day to two digits so that "5" becomes "05" and the string matches
					// DayArrayDate entries such as "yyyy.MM.05.".
					if (day.length() == 1) {
						day = "0" + day;
					}
					
					
					// return chosen date as string format
					String tmpDateFor = android.text.format.DateFormat.format("yyyy.MM.", month) + "" + day + ".";

					// Scans plan days 0 to TOTAL_DAYS for one whose stored date equals the tapped
					// date; only a successful match in the else branch stops the loop.
					for (int i = 0; i < MainActivity.TOTAL_DAYS + 1; i++) {

						Log.i("com.renrivik.breitebrust", tmpDateFor + " == " + DayArrayDate[i]);

						Date ValasztottNap = null;
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd.");

						try {
							ValasztottNap = formatter.parse(tmpDateFor);
							
						} catch (ParseException e) {
							e.printStackTrace();
						}
						
					
						Date MaiNap  = Calendar.getInstance().getTime(); 
						// Whole days from now to the tapped date, rounded up when extra hours
						// remain; past dates give zero or negative values.
						long ennyinap = printDifference(MaiNap, ValasztottNap);
						
						int naplimit = 1000;
						// Dates at least 1000 days ahead show the too-early dialog instead of
						// opening, except at index 0, which always takes the open path.
						if (ennyinap >= naplimit && !(i==0)) {
							
							if (tmpDateFor.equals(DayArrayDate[i])) {
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(FullCalendar.this);
							alertDialog.setTitle("Sie sind zu früh dran!");			
							alertDialog.setMessage("Dieser Tag wird 7 Tage vor dem Training freigeschaltet.");
							alertDialog.setNeutralButton("Weiter", new DialogInterface.OnClickListener() {
								@Override	
								public void onClick(DialogInterface dialog, int which) {
								}
							});
							alertDialog.show();
							}
							
						} else {
						
						String[] tmpSelectedDate = tmpDateFor.split("\\.");
						if (tmpDateFor.equals(DayArrayDate[i])) {
							Log.i("com.renrivik.breitebrust", "BENT VOLT:" + i);

							// Index i maps to plan day i + 1 in CONTENT_URL and to SelectedDay i +
							// 2; tapping the first plan day gives day 1 and SelectedDay 2.
							int correctID = i + 1;
							SelectedDay = correctID + 1;

							SelectedDayOfMonth = tmpSelectedDate[2];
							// The month in the date string is one-based, so 1 is subtracted to
							// match Calendar.MONTH.
							SelectedMonth = Integer.toString(Integer.parseInt(tmpSelectedDate[1]) - 1);
							SelectedYear = tmpSelectedDate[0];

							MainActivity.CONTENT_URL = "workout_level_" + globalLevel + "_day_" + Integer.toString(correctID);
							MainActivity.CONTENT_TTL = "TRAININGSPLAN";
							MainActivity.LIST_TTL = "TRAININGSPLAN";

							Intent intent = new Intent(FullCalendar.this, ContentViewer.class);
							FullCalendar.this.startActivity(intent);
							FullCalendar.this.finish();

							break;

						}}

					}

				}
			}
		});

		// Fills indexes 1 to TOTAL_DAYS+3; index 1 is the start date itself, since the offset is i
		// - 1.
		for (int i = 1; i < MainActivity.TOTAL_DAYS+4; i++) {

			String dt = startYear + "-" + startMonth + "-" + startDay;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			Calendar c = Calendar.getInstance();
			try {
				c.setTime(sdf.parse(dt));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Calendar.add rolls over month and year, so the start date plus 40 days lands in a
			// later month with the right day.
			c.add(Calendar.DATE, i - 1);

			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
			String output = sdf1.format(c.getTime());

			SimpleDateFormat sdf2 = new SimpleDateFormat("MM");
			String output2 = sdf2.format(c.getTime());

			SimpleDateFormat sdf3 = new SimpleDateFormat("dd");
			String output3 = sdf3.format(c.getTime());

			practiceDaysYear[i] = output;
			practiceDaysMonth[i] = output2;
			practiceDaysDay[i] = output3;

		}
		
		TextView bntZuruck = (TextView) findViewById(R.id.back_header);
		bntZuruck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
	}
	
	
	
	//SYSTEM stuff ----------------------------------------------
	@Override
	public void onStart() {
	  super.onStart();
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

		// Back closes this screen and returns false instead of passing the key on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Rebuilds the adapter's days for the current month and updates the title with the German
	 * month name in capitals.
	 */
	public void refreshCalendar() {

		TextView title = (TextView) findViewById(R.id.title);

		// refreshDays must run before notifyDataSetChanged so the grid redraws from the new day
		// list.
		adapter.refreshDays();
		adapter.notifyDataSetChanged();
		handler.post(calendarUpdater);

		String tmpM = (String) android.text.format.DateFormat.format("M", month);
		int tmpM2 = Integer.parseInt(tmpM);

		String strMonths[] = { "Januar", "Februar","März", "April","Mai","Juni","Juli","August","September","Oktober","November","Dezember"};

		title.setText(android.text.format.DateFormat.format("yyyy", month) + " " + strMonths[tmpM2 - 1].toUpperCase());
	}

	public Runnable calendarUpdater = new Runnable() {

		@Override
		public void run() {
		}
	};

	@Override
	public void onNewIntent(Intent intent) {
		// The month part goes straight into Calendar.set, which counts months from 0, so callers
		// must pass a zero-based month (3 means April). A missing "date" extra throws here.
		String[] dateArr = intent.getStringExtra("date").split("-"); // date
																		// format
																		// is
																		// YYYY-MM-DD

		month.set(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));

		// ===============================
		// SET THE START MONTH

		start_month = Calendar.getInstance();
		// A separate instance, so stepping month later leaves start_month unchanged.
		start_month.set(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
	}

	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform dimension "status_bar_height"; when it is not found the height is
		// 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	
	
	
	
	

	/**
	 * Reads Options.xml as one string with line breaks dropped; a missing file gives "ERROR404"
	 * and any other read error gives "".
	 */
	private String readFromFile() {

		String ret = "";

		try {
			InputStream inputStream = openFileInput("Options.xml");

			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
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
			Log.e("com.renrivik.breitebrust", "Can not read file: " + e.toString());
		}

		return ret;
	}

	/**
	 * Same reading as readFromFile but for OptionsDays.xml, with the same return values.
	 */
	private String readFromFileNapok() {

		String ret = "";

		try {
			InputStream inputStream = openFileInput("OptionsDays.xml");

			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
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
			Log.e("com.renrivik.breitebrust", "Can not read file: " + e.toString());
		}

		return ret;
	}

	/**
	 * Takes startdate, level and time from the first dict of Options.xml and copies the level into
	 * MainActivity.GlobalLEVEL; when the file is missing, all three fields keep their previous
	 * values.
	 */
	public void start_datum_kiolvasas() {
		String xml = readFromFile();

		if (!xml.equals("ERROR404")) {

			NodeList nl_db = null;

			XMLParser parser_db = new XMLParser();
			Document doc_db = parser_db.getDomElement(xml); // getting DOM element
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
	 * Each dict in OptionsDays.xml is one plan day; TOTAL_DAYS+2 of them are read, indexes 0 to
	 * TOTAL_DAYS+1.
	 */
	public void napok_kiolvasasa() {
		String xml = readFromFileNapok();

		if (!xml.equals("ERROR404")) {

			NodeList nl_db = null;

			XMLParser parser_db = new XMLParser();
			Document doc_db = parser_db.getDomElement(xml); // getting DOM element
			try {
				nl_db = doc_db.getElementsByTagName("dict");
			} catch (Exception e) {
				Log.e("Error 124", e.getMessage());
			}
			
			for (int i =0; i < MainActivity.TOTAL_DAYS+2; i++) {
				Element e = (Element) nl_db.item(i);
			DayArrayId[i] = parser_db.getValue(e, "id");
			DayArrayDate[i] = parser_db.getValue(e, "date");
			DayArrayStatus[i] = parser_db.getValue(e, "status");
			Log.i("com.renrivik.breitebrust", "DayArrayStatus[" + i + "]=" + DayArrayStatus[i]);
			}
		}

	}

	/**
	 * Deletes every event id from the saved start to stop inclusive; with no export_calendar.xml
	 * nothing is deleted.
	 */
	private void deleteEvent(ContentResolver resolver, Uri eventsUri, String calendarId) {

		String xml = ExportKalendarOlvasasa();
		Log.i(">>>>>>>>", "XML: " + xml);
		if (xml.equals("ERROR404")) {
			Log.i(">>>>>>>>", "halal");
			// XML File csak üresen tértvissza
		} else {

			XMLParser parser_db = new XMLParser();
			Document doc_db = parser_db.getDomElement(xml);
			Element e = (Element) doc_db.getElementsByTagName("dict").item(0);

			String sssstart = parser_db.getValue(e, "start");
			String sssstop = parser_db.getValue(e, "stop");

			// The ids are stored as text and parsed as int, e.g. start 120 and stop 203 delete 84
			// ids.
			int intStart = Integer.parseInt(sssstart);
			int intStop = Integer.parseInt(sssstop);

			// delete every exported plan event id from the first to the last one
			for (int i = intStart; i < (intStop + 1); i++) {
				long eventId = i;

				// Only the plan's own events: another event may have been given an id in this range
				int rows = resolver.delete(eventsUri, "_id = ? AND title LIKE ?", new String[] { Long.toString(eventId), "Marathon: %" });

			}

		}

	}

	/**
	 * Writes TOTAL_DAYS+3 identical dict entries carrying the flag, replacing the file; the
	 * readers in this class only use the first entry.
	 */
	public void ExportAllapotMentes(int allapot) {

		String xml;

		xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		xml = xml + "<main>";

		for (int i = 0; i <= MainActivity.TOTAL_DAYS + 2; i++) {
			xml = xml + "<dict>";

			// adatok------------------------------------

			xml = xml + "<status>" + allapot + "</status>";

			xml = xml + "</dict>";
		}

		xml = xml + "</main>";

		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("export_allapot.xml", Context.MODE_PRIVATE));
			outputStreamWriter.write(xml);
			outputStreamWriter.close();
		} catch (IOException e) {
			Log.e("com.renrivik.breitebrust", "File write failed: " + e.toString());
		}
	}

	/**
	 * Stores the first and last exported event ids, replacing any earlier range.
	 */
	public void ExportKalendarMentes(String start, String stop) {

		String xml;

		xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		xml = xml + "<main>";

		xml = xml + "<dict>";

		// adatok------------------------------------

		xml = xml + "<start>" + start + "</start>";
		xml = xml + "<stop>" + stop + "</stop>";

		xml = xml + "</dict>";

		xml = xml + "</main>";

		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("export_calendar.xml", Context.MODE_PRIVATE));
			outputStreamWriter.write(xml);
			outputStreamWriter.close();
		} catch (IOException e) {
			Log.e("com.renrivik.breitebrust", "File write failed >>>>>>>>>>>>>>>>: " + e.toString());
		}
	}

	/**
	 * Unlike readFromFile, both a missing file and a read error return "ERROR404" here.
	 */
	private String ExportKalendarOlvasasa() {

		String ret = "";

		try {
			InputStream inputStream = openFileInput("export_calendar.xml");

			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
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
			Log.e("com.renrivik.breitebrust", "Can not read file >>>>>>>>: " + e.toString());
			ret = "ERROR404";
		}

		return ret;
	}

	/**
	 * Returns "ERROR404" only for a missing file; another read error gives "", which callers then
	 * hand to the XML parser.
	 */
	private String ExportAllapotOlvasasa() {

		String ret = "";

		try {
			InputStream inputStream = openFileInput("export_allapot.xml");

			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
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
			Log.e("com.renrivik.breitebrust", "Can not read file: " + e.toString());
		}

		return ret;
	}

	
	
	/**
	 * Returns whole days from startDate to endDate. Long division truncates toward zero, so 2 days
	 * 5 hours gives 2 + 1 = 3, while -1 day -3 hours leaves a negative hour remainder and stays
	 * -1. Minutes alone never round up: 30 minutes gives 0.
	 */
	public long printDifference(Date startDate, Date endDate) {
		long different = endDate.getTime() - startDate.getTime();

		System.out.println("startDate : " + startDate);
		System.out.println("endDate : " + endDate);
		System.out.println("different : " + different);

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		long elapsedDays = different / daysInMilli;
		different = different % daysInMilli;

		long elapsedHours = different / hoursInMilli;
		different = different % hoursInMilli;

		long elapsedMinutes = different / minutesInMilli;
		different = different % minutesInMilli;

		long elapsedSeconds = different / secondsInMilli;

		System.out.printf("%d days, %d hours, %d minutes, %d seconds%n", elapsedDays, elapsedHours, elapsedMinutes, elapsedSeconds);
		
		
		// a started day counts as a whole day
		if(elapsedHours>0){
			elapsedDays = elapsedDays+1;
		}
		
		
		
		return elapsedDays;
	}
	
}
