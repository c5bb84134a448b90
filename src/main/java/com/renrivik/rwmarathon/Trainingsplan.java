/*
 * Lets the user set up a training plan: a start and end date held a fixed MainActivity.TOTAL_DAYS
 * days apart, a daily training time, a level and a reminder toggle. Picking either date fills the
 * other, and the time picker fills the time field. On save, Beallitasa writes the settings to
 * Options.xml and schedules one alarm per day, an hour before training; then BeallitasNapokra
 * writes a per-day list to OptionsDays.xml and hands over to FullCalendar. Layout sizes are
 * computed from the screen size and MainActivity.actionBarHeightGlobal, and a banner image read
 * from external storage opens MainActivity.Banner_url when touched. A rightward swipe, the back
 * key, the home item or the header back view close the screen.
 */
package com.renrivik.rwmarathon;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint({ "ClickableViewAccessibility", "SimpleDateFormat" })
public class Trainingsplan extends SherlockActivity {
	// ==================================================================================================

	BitmapDrawable actionBarBackground2;
	ArrayAdapter<String> adapter;
	ArrayAdapter<String> adapter2;
	CustomListviewAdapter adapter3;
	ConnectionDetector cd;
	private static final String TAG = "com.renrivik.mh100tag";
	AsyncTask<Void, Void, Void> mTask;
	AsyncTask<Void, Void, Void> mTask2;
	static String[] sub_menu_name;
	String[] sub_menu_keywords;
	static String[] sub_menu_param;
	String[] sub_menu_type;
	MenuItem menuSearch;
	EditText editsearch;
	ImageView sb_btn;
	String type;
	AsyncTask<Void, Void, Void> mRegisterTask;
	String url_db = "http://dev.devhost.example/app/info.php";
	String data_db = "";
	String bought_item = "";
	int bought_item_id = -1;

	// ====================================================================================================
	static int first_time = 1;
	static String name = "display_name";
	static String email = "";
	// This is use to set back button!!
	String WhereIAm = "null";
	String WhereIAmSub = "null";
	String TheTitle = "";
	// == Offline mode
	static int OfflineMode = 1;
	// Solution for srcreen scaling
	static float GlobalScale;

	// ====================================================================================================

	// DATE PICKER
	static final int DATE_DIALOG_ID = 0;
	// TIME PICKER
	static final int TIME_DIALOG_ID = 1;
	// DATE PICKER END
	static final int DATEEND_DIALOG_ID = 2;

	// Handles the start-date picker. It builds zero-padded day and month strings and shows the
	// start as dd.MM.yyyy. with a trailing dot. It then loads the same date, adds
	// MainActivity.TOTAL_DAYS days and writes the result to the end field, so after a pick the two
	// fields lie exactly the plan length apart.
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		// when dialog box is closed, below method will be called.
		@SuppressLint("SimpleDateFormat")
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			int THISyear = selectedYear;
			// DatePicker months count from 0, so the index is shifted by one; index 0 becomes 1
			// and is then padded to 01.
			int THISmonth = selectedMonth + 1;
			int THISday = selectedDay;
			String strYear = String.valueOf(THISyear);
			String strMonth;
			if (THISmonth < 10)
				strMonth = "0" + String.valueOf(THISmonth);
			else
				strMonth = String.valueOf(THISmonth);
			String strDay;
			// Day 5 becomes 05, keeping the fixed dd.MM.yyyy. text that BeallitasNapokra later
			// parses back.
			if (THISday < 10)
				strDay = "0" + String.valueOf(THISday);
			else
				strDay = String.valueOf(THISday);

			// Set the datum-edit text
			EditText edtAnfangsdatum = (EditText) findViewById(R.id.edtAnfangsdatum);
			edtAnfangsdatum.setText(strDay + "." + strMonth + "." + strYear
					+ ".");

			
			// Add N days
			
			int N=MainActivity.TOTAL_DAYS;
			// The yyyy-MM-dd string only serves to load the picked date into the Calendar at local
			// midnight; if the parse failed, c would keep the current time.
			String dt = strYear + "-" + strMonth + "-" + strDay; 
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
     		Calendar c = Calendar.getInstance();
			try {
				c.setTime(sdf.parse(dt));
			} catch (ParseException e) {
				e.printStackTrace();
			}
     		// Calendar.add rolls over month and year boundaries, so the end date is correct even
     		// when the span crosses into a later month or year.
     		c.add(Calendar.DATE, N);  // number of days to add
     		// The output pattern matches the start field's text, including the trailing dot, so
     		// both fields read the same way.
     		SimpleDateFormat sdf1 = new SimpleDateFormat("dd.MM.yyyy.");
     		String output = sdf1.format(c.getTime());  // output is the new date

			// Set the datum-edit text
			EditText edtEnddatum = (EditText) findViewById(R.id.edtEnddatum);
			edtEnddatum.setText(output);
			

		}
	};

	// Mirror of datePickerListener for the end-date picker: it shows the picked day as the end and
	// subtracts MainActivity.TOTAL_DAYS days to fill the start field. Because of this, the save
	// step, which only checks the start field for emptiness, also finds the end filled.
	@SuppressLint("SimpleDateFormat")
	private DatePickerDialog.OnDateSetListener datePickerListenerEnd = new DatePickerDialog.OnDateSetListener() {
		// when dialog box is closed, below method will be called.
		@SuppressLint("SimpleDateFormat")
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			int THISyear = selectedYear;
			int THISmonth = selectedMonth + 1;
			int THISday = selectedDay;
			String strYear = String.valueOf(THISyear);
			String strMonth;
			if (THISmonth < 10)
				strMonth = "0" + String.valueOf(THISmonth);
			else
				strMonth = String.valueOf(THISmonth);
			String strDay;
			if (THISday < 10)
				strDay = "0" + String.valueOf(THISday);
			else
				strDay = String.valueOf(THISday);
			
			
			
			EditText edtEnddatum = (EditText) findViewById(R.id.edtEnddatum);
			
		
			EditText edtAnfangsdatum = (EditText) findViewById(R.id.edtAnfangsdatum);
			// Set the datum-edit text
			
			
			edtEnddatum.setText(strDay + "." + strMonth + "." + strYear
					+ ".");

			
			// Subtract N days
			
			int N=-MainActivity.TOTAL_DAYS;
			
			
			
			// Same parse-and-shift as the start listener, but with a negative offset, which
			// Calendar.add moves backward across month and year boundaries.
			String dt = strYear + "-" + strMonth + "-" + strDay; 
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
     		Calendar c = Calendar.getInstance();
			try {
				c.setTime(sdf.parse(dt));
			} catch (ParseException e) {
				e.printStackTrace();
			}
     		c.add(Calendar.DATE, N);  // number of days to add
     		SimpleDateFormat sdf1 = new SimpleDateFormat("dd.MM.yyyy.");
     		String output = sdf1.format(c.getTime());  // output is the new date

			
			edtAnfangsdatum.setText(output);
			

		}
	};

	// Fills the training time as zero-padded 24-hour HH:mm, so hour 7 and minute 5 give 07:05;
	// Beallitasa later splits this on the colon and parses both parts as integers.
	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			EditText edtTraininszeit = (EditText) findViewById(R.id.edtTraininszeit);
			
			String strH;
			if (hourOfDay < 10)
				strH = "0" + String.valueOf(hourOfDay);
			else
				strH = String.valueOf(hourOfDay);
			
			String strM;
			if (minute < 10)
				strM = "0" + String.valueOf(minute);
			else
				strM = String.valueOf(minute);
			edtTraininszeit.setText(strH + ":" + strM);
		}
	};

	// Detect the swipe left and right
	GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A fling counts as horizontal once the x distance passes 30 pixels in either
			// direction; only the rightward case acts.
			float sensitvity = 30;
			if ((e1.getX() - e2.getX()) > sensitvity) {
				// Swipe left: nothing to do
			} else if ((e2.getX() - e1.getX()) > sensitvity) {
				// Swipe right closes the screen when no sub category is open
				if ((e1.getY() - e2.getY()) < 100
						&& (e1.getY() - e2.getY()) > -100
						&& WhereIAmSub.equals("null")) {
					finish();
				}
			}
			// SimpleOnGestureListener.onFling returns false, so the fling is not reported as
			// consumed.
			return super.onFling(e1, e2, velocityX, velocityY);
		}

	};

	// The detector only receives the events that dispatchTouchEvent hands to it.
	GestureDetector gestureDetector = new GestureDetector(simpleOnGestureListener);

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// every touch on the screen goes by the detector, for the swipe that closes it
		gestureDetector.onTouchEvent(event);
		// The detector only watches; the event still goes through the normal view dispatch, so
		// taps on fields and buttons keep working.
		return super.dispatchTouchEvent(event);
	}

	// The layout must be set before any findViewById below; the rest sizes the views from the
	// display, loads the banner and wires up the fields and buttons.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// ================================= ONCREATE FUNCTION
		// =====================================================
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trainingsplan);

		// Get global sale
		GlobalScale = getBaseContext().getResources().getDisplayMetrics().density;

		// Calculate the rigth height
		Display display = getWindowManager().getDefaultDisplay();

		final int BannerNewWidth = display.getWidth();
		int BannerOldWidth = 640;
		int BannerOldHeight = 175;
		// Keeps the banner's 640 by 175 aspect ratio at full screen width; with integer division,
		// a 1080-pixel width gives 1080*175/640 = 295 pixels.
		int BannerNewHeight = BannerNewWidth * BannerOldHeight / BannerOldWidth;
		final ImageView imgSponzor = (ImageView) findViewById(R.id.sponzor);

		imgSponzor.getLayoutParams().height = BannerNewHeight;

		try {

			// BitmapFactory.decodeFile returns null when the file is missing or unreadable;
			// compress then throws, and the catch leaves the banner empty and without its touch
			// listener.
			File FULLpath = Environment.getExternalStorageDirectory();
			String mPath = FULLpath.toString()
					+ "/Android/data/com.renrivik.rwmarathon/banner/banner.png";
			Bitmap banner = BitmapFactory.decodeFile(mPath);
			Bitmap immagex = banner;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The bitmap is recompressed as JPEG at quality 100 only to produce the Base64 text
			// stored in MainActivity.Banner_base64.
			immagex.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] b = baos.toByteArray();
			String imageEncoded = "" + Html.fromHtml(Base64.encodeToString(b, Base64.DEFAULT));
			MainActivity.Banner_base64 = imageEncoded; // setta la banner in
														// base64

			imgSponzor.setImageBitmap(banner);
			// Returning false does not consume the touch, so the view's own click handling, set up
			// further down, still runs.
			imgSponzor.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					// the banner is clickable and gets every event of a touch; the first one opens
					// the browser
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						Uri uriUrl = Uri.parse(MainActivity.Banner_url);
						Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
						startActivity(launchBrowser);
					}

					return false;
				}
			});
		} catch (Exception e) {
			// No banner available
		}

		TextView txtLevel = (TextView) findViewById(R.id.txtLevel);
		TextView txtAnfangsdatum = (TextView) findViewById(R.id.txtAnfangsdatum);
		TextView txtEnddatum = (TextView) findViewById(R.id.txtEnddatum);
		TextView txtTraininszeit = (TextView) findViewById(R.id.txtTraininszeit);
		TextView CustomTextViewHearder = (TextView) findViewById(R.id.CustomTextViewHearder);

		// Each label takes half the screen width, e.g. 540 pixels on a 1080-pixel display.
		txtLevel.getLayoutParams().width=(BannerNewWidth*50)/100;
		txtAnfangsdatum.getLayoutParams().width=(BannerNewWidth*50)/100;
		txtEnddatum.getLayoutParams().width=(BannerNewWidth*50)/100;
		txtTraininszeit.getLayoutParams().width=(BannerNewWidth*50)/100;

		
		Button btnSave = (Button) findViewById(R.id.btnSave);
		
		// Set the button hight
		btnSave.getLayoutParams().height = MainActivity.actionBarHeightGlobal;
		
		LinearLayout tmpLinearLayout = (LinearLayout) findViewById(R.id.thumbnail_header);
		tmpLinearLayout.getLayoutParams().height = MainActivity.actionBarHeightGlobal;
		
		// Set the actionbar hight
		CustomTextViewHearder.getLayoutParams().height = (int) (MainActivity.actionBarHeightGlobal * 0.75);
		
		// Set the container_content layout hight
		LinearLayout container_content = (LinearLayout) findViewById(R.id.container_content);
		int tmpHeight = display.getHeight();
		int tmpStatusBarHeigh = getStatusBarHeight();
		// The content area gets the screen height left after two action-bar heights (the size
		// given above to btnSave and the thumbnail header), the 0.75 header and the status bar;
		// e.g. 1920 - 112 - 112 - 84 - 63 = 1549.
		container_content.getLayoutParams().height = (tmpHeight - MainActivity.actionBarHeightGlobal-MainActivity.actionBarHeightGlobal-CustomTextViewHearder.getLayoutParams().height - tmpStatusBarHeigh);
		


		EditText edtAnfangsdatum = (EditText) findViewById(R.id.edtAnfangsdatum);
		EditText edtEnddatum = (EditText) findViewById(R.id.edtEnddatum);
		EditText edtTraininszeit = (EditText) findViewById(R.id.edtTraininszeit);
		// With no key listener, typing is ignored, so the three fields change only through the
		// pickers.
		edtAnfangsdatum.setKeyListener(null);
		edtEnddatum.setKeyListener(null);
		edtTraininszeit.setKeyListener(null);

		edtAnfangsdatum.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				// onTouch runs for every touch event, not just the tap; showDialog with the same
				// id reuses the dialog that onCreateDialog built on first use, so repeated calls
				// do not stack new pickers.
				showDialog(DATE_DIALOG_ID);
				return false;
			}
		});
		
		edtEnddatum.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				showDialog(DATEEND_DIALOG_ID);
				return false;
			}
		});
		
		edtTraininszeit.setOnTouchListener(new OnTouchListener() {
			@SuppressLint({ "ClickableViewAccessibility", "SimpleDateFormat" })
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				showDialog(TIME_DIALOG_ID);
				return false;
			}
		});

		btnSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Spinner spLevel = (Spinner) findViewById(R.id.spinner_level);
				EditText edtAnfangsdatum = (EditText) findViewById(R.id.edtAnfangsdatum);
				EditText edtEnddatum = (EditText) findViewById(R.id.edtEnddatum);
				EditText edtTraininszeit = (EditText) findViewById(R.id.edtTraininszeit);
				ToggleButton togglebutton = (ToggleButton) findViewById(R.id.togglebutton);

				// The end date needs no separate check, because each date picker fills the start
				// and the end together.
				if (edtAnfangsdatum.getText().toString().equals("")
						|| edtTraininszeit.getText().toString().equals("")) {
					Toast.makeText(Trainingsplan.this, "Alle Felder sind Pflichtfelder!", Toast.LENGTH_SHORT).show();
				} else {
					// Spinner positions start at 0, so the first level is stored as 1. Beallitasa
					// must run first, because BeallitasNapokra ends by starting FullCalendar and
					// closing this screen.
					Beallitasa(edtAnfangsdatum.getText().toString(), edtEnddatum.getText().toString(),
							edtTraininszeit.getText().toString(), togglebutton.isChecked(),
							spLevel.getSelectedItemPosition() + 1);
					BeallitasNapokra();
				}
			}
		});

		ImageView szponzor = (ImageView) findViewById(R.id.sponzor);
		// Setting a click listener, even an empty one, marks the banner as clickable; the touch
		// listener above does the actual work.
		szponzor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}

		});

		TextView bntZuruck = (TextView) findViewById(R.id.back_header);
		bntZuruck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	} // ===================================================================
		// END OF THE ONCREATE FUNCTION
		// ===================================================================

	@SuppressLint({ "ClickableViewAccessibility", "ClickableViewAccessibility" })
	protected Dialog onCreateDialog(int id) {
		// Reached through showDialog. Each picker is created once per id, so it starts at the date
		// of its first opening, or at 12:00 in 24-hour mode for the time.
		switch (id) {
		case DATE_DIALOG_ID:
			// open datepicker dialog.
			// set date picker for current date
			// add pickerListener listner to date picker
			final Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(this, datePickerListener, year, month, day);
		case TIME_DIALOG_ID:

			return new TimePickerDialog(this, timeSetListener, 12, 00, true);
		case DATEEND_DIALOG_ID:
			// open datepicker dialog.
			// set date picker for current date
			// add pickerListener listner to date picker
			final Calendar calendarEnd = Calendar.getInstance();
			int yearEnd = calendarEnd.get(Calendar.YEAR);
			int monthEnd = calendarEnd.get(Calendar.MONTH);
			int dayEnd = calendarEnd.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(this, datePickerListenerEnd, yearEnd, monthEnd, dayEnd);
		}

		// Unknown ids yield no dialog.
		return null;
	}

	// Tola google analitik
	@Override
	public void onStart() {
		super.onStart();
		// Pairs with activityStop in onStop, so analytics records each visible period of this
		// screen.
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

		// Click on the back button aplication goes the parent activity
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back finishes the screen here, without the superclass's default back handling.
			finish();

			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// Looks up the platform's status_bar_height dimension by name and returns its pixel size, or 0
	// when no such resource id is found.
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	
	// Writes the plan settings to the app-private Options.xml. MODE_PRIVATE replaces any earlier
	// content rather than appending, and a write failure is only logged.
	private void writeToFile(String data) {
		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("Options.xml", Context.MODE_PRIVATE));
			outputStreamWriter.write(data);
			outputStreamWriter.close();
		} catch (IOException e) {
			Log.e(TAG, "File write failed: " + e.toString());
		}
	}
	
	// Uses the same private, overwriting write for OptionsDays.xml, then opens FullCalendar and
	// finishes. An IOException skips the rest of the block, so the next screen starts only after a
	// successful write.
	private void writeToFileNapok(String data) {
		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("OptionsDays.xml", Context.MODE_PRIVATE));
			outputStreamWriter.write(data);
			outputStreamWriter.close();

			Intent intent = new Intent(this, FullCalendar.class);
			
			final Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			
			// The month comes from Calendar.MONTH, which counts from 0, and no part is padded, so
			// the extra holds year, zero-based month and day joined by dashes.
			intent.putExtra("date", year + "-" + month + "-" + day);
			startActivityForResult(intent, 1);
			finish();
		} catch (IOException e) {
			Log.e(TAG, "File write failed: " + e.toString());
		}
	}
	
	// Saves the settings and schedules the reminders. The dd.MM.yyyy. dates from the fields are
	// reordered to yyyy.MM.dd. and written to Options.xml along with the level, time and toggle
	// state. The start date and the HH:mm time then drive one alarm for each day offset from 0 to
	// MainActivity.TOTAL_DAYS.
	@SuppressLint("SimpleDateFormat")
	public void Beallitasa(String startdate,String enddate, String time,Boolean notify,int level) {

		// Splitting on a literal dot gives day, month and year; String.split drops the empty piece
		// after the trailing dot, so index 2 is the year.
		String[] tempStartDate = startdate.split("\\.");
		startdate = tempStartDate[2]+"."+tempStartDate[1]+"."+tempStartDate[0]+".";
		String[] tempStopDate = enddate.split("\\.");
		enddate = tempStopDate[2]+"."+tempStopDate[1]+"."+tempStopDate[0]+".";
		
		String xml="";
		xml += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		xml += "<main>";
		xml += "<dict>";
		xml += "<startdate>" + startdate + "</startdate>";
		xml += "<enddate>" + enddate + "</enddate>";
		xml += "<level>" + level + "</level>";
		xml += "<time>" + time + "</time>";
		xml += "<notify>" + notify + "</notify>";
		xml += "</dict>";
		xml += "</main>";
		writeToFile(xml);
		
		


		// The reordered start is split again, so index 0 is now the year.
		String[] separatedDate = startdate.split("\\.");
		String tmpYear = separatedDate[0];
		String tmpMonth = separatedDate[1];
		String tmpDay = separatedDate[2];
		
		int N=0;
		
        	String dt = tmpYear+"-"+tmpMonth+"-"+tmpDay; 
    		
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    		// A single Calendar is reused for every day; it is reset from dt before each add, so
    		// the offsets do not accumulate.
    		Calendar cal = Calendar.getInstance();
    		  
    		String[] tmpTime = time.split("\\:");
    		int tmpHour=Integer.parseInt(tmpTime[0]);
    		int tmpMinute=Integer.parseInt(tmpTime[1]);
    		
    		PendingIntent[] pendingIntent=new PendingIntent[MainActivity.TOTAL_DAYS+1];
    		AlarmManager[] alarmManager=new AlarmManager[MainActivity.TOTAL_DAYS+1];
    		Intent[] notificationIntent = new Intent[MainActivity.TOTAL_DAYS+1];
    		
    		
    		// The weeks are rounded up, 15 for day indexes 0 to 99; the check below stops at 99.
    		float TheWeeks=MainActivity.TOTAL_DAYS/7f;
        	int Weeks=(int)Math.ceil(TheWeeks);
        	// Weeks is rounded up, so for a plan of, say, 10 days it is 2, giving offsets 0 to 13
        	// before the bounds check.
        	for(int w=1;w<Weeks+1;w++){
        		for(int d=1;d<8;d++){
        			// Week w and weekday d map to N = 7(w-1) + d - 1, so week 1 day 1 is offset 0
        			// and week 2 day 3 is offset 9; offsets in the last week can exceed TOTAL_DAYS
        			// and are filtered by the check below.
        			N=(w*7)-7+d-1;
        	
        		// if the day is valide
        		if(N<MainActivity.TOTAL_DAYS+1){
		    		
		    		
		    		// The notification built here travels inside the intent extras, next to
		    		// separate title and text extras that carry the longer reminder message.
		    		NotificationCompat.Builder mBuilder =
		    		        new NotificationCompat.Builder(this)
		    		        .setSmallIcon(R.drawable.ic_launcher)
		    		        .setContentTitle("Marathon")
		    		        .setContentText("Woche "+w+" / Tag "+d);
		    		mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		    		
		    		// Add N days				
	        		try {
	        			cal.setTime(sdf.parse(dt));
	        		} catch (ParseException e) {
	        			e.printStackTrace();
	        		}
	        		// Parsing yields local midnight, so after the add, cal holds midnight of
	        		// training day N. The next line adds the time minus an hour: 07:30 gives
	        		// 7*3600000 + 30*60000 - 3600000 = 23400000 ms, an alarm at 06:30. With the
	        		// hour at most 23, the int products stay in range.
	        		cal.add(Calendar.DATE, N);  // number of days to add
	        		
	        		// Set the alarm one hour before the training time
	        		long delayTime = (cal.getTimeInMillis()+tmpHour*60*60*1000+tmpMinute*60*1000-3600000);
	        	    // Every day offset N, up to TOTAL_DAYS, has its own array slot.
	        	    notificationIntent[N] =new Intent(this, NotificationPublisher.class);
	        	    notificationIntent[N] .putExtra(NotificationPublisher.NOTIFICATION_ID, N);
	        	    notificationIntent[N] .putExtra(NotificationPublisher.NOTIFICATION_TITLE, "Marathon");
	        	    notificationIntent[N] .putExtra(NotificationPublisher.NOTIFICATION_TEXT, "Woche "+w+" / Tag "+d+": Ihr Training startet in einer Stunde.");
	        	    notificationIntent[N] .putExtra(NotificationPublisher.NOTIFICATION, mBuilder.build());
	        	    // Request code N with FLAG_UPDATE_CURRENT gives each day its own PendingIntent
	        	    // and, on a later save, updates that day's extras; AlarmManager.set with a
	        	    // matching PendingIntent replaces that day's earlier alarm.
	        	    pendingIntent[N]  = PendingIntent.getBroadcast(this, N, notificationIntent[N] , PendingIntent.FLAG_UPDATE_CURRENT);
	        	    
	        	    // If the next day is present / future
	        	    long TodayInMili=Calendar.getInstance().getTimeInMillis();
	        	    // Alarm times that have already passed are skipped, so saving a plan whose
	        	    // start lies in the past schedules only the days still ahead.
	        	    if(delayTime>TodayInMili){
			        	  alarmManager[N] = (AlarmManager) getSystemService(ALARM_SERVICE);
			        	  alarmManager[N] .set(AlarmManager.RTC_WAKEUP, delayTime, pendingIntent[N] );
	        	    }
	        	}
        		}
        	}
        
	}
	
	// Builds the per-day list for OptionsDays.xml: one dict for each offset i from 0 to
	// TOTAL_DAYS+3, holding its id, the date in yyyy.MM.dd. form and a status of 0. It then hands
	// the text to writeToFileNapok, which opens FullCalendar.
	@SuppressLint("SimpleDateFormat")
	public void BeallitasNapokra(){
		String xml="";
		xml += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		xml += "<main>";
		
		
		
		
		EditText edtAnfangsdatum = (EditText) findViewById(R.id.edtAnfangsdatum);
		
		for(int i=0;i<MainActivity.TOTAL_DAYS+4;i++){
			// The start text is read and parsed again on each pass, so each date is the start plus
			// i rather than a running sum; if the parse fails, c stays at the current date.
			String dt = edtAnfangsdatum.getText().toString(); 
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy.");
	     	Calendar c = Calendar.getInstance();
			
			try {
				c.setTime(sdf.parse(dt));
			} catch (ParseException e) {
				e.printStackTrace();
			}
	     	
	     	// Add the days
	     	c.add(Calendar.DATE, i);  // number of days to add
	     	
	     	// Szerkesztgetés
	     	String tempDATE;
	     	// Formatting with the dd.MM.yyyy. pattern and splitting on dots gives day, month and
	     	// year. The lines below reorder these to year.month.day., matching the startdate
	     	// stored in Options.xml.
	     	tempDATE = sdf.format(c.getTime());
	     	String[] tmpVisszaAlakitas = tempDATE.split("\\.");
	     	Log.i("com.renrivik.breitebrust", "Lassuk a medvet> <date>"+tmpVisszaAlakitas[2]+"."+tmpVisszaAlakitas[1]+"."+tmpVisszaAlakitas[0]+".</date>");
			xml += "<dict>";
			xml += "<id>"+i+"</id>";
			xml += "<date>"+tmpVisszaAlakitas[2]+"."+tmpVisszaAlakitas[1]+"."+tmpVisszaAlakitas[0]+".</date>";
			// Each day is written with status 0.
			xml += "<status>" + 0 + "</status>";
			xml += "</dict>";
		}
		
		xml += "</main>";
		
		writeToFileNapok(xml);
		
	
		

	}
}
