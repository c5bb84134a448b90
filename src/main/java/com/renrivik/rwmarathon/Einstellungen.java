/*
 * Settings screen for an existing training plan, where the user can change the daily training time
 * and the notification switch, re-arm the reminder alarms, or remove the plan altogether. onCreate
 * sizes the banner, header and content views from the display size and the shared
 * MainActivity.actionBarHeightGlobal. It then calls start_datum_kiolvasas, which reads Options.xml
 * into xml_startdate, xml_enddate, levelFromOptions, the time field and the toggle. Saving passes
 * those stored values and the edited time to Beallitasa, which rewrites Options.xml and sets one
 * alarm per remaining plan day. Deactivating deletes the exported calendar events listed in
 * export_calendar.xml, deletes the plan files and opens Trainingsplan.
 */
package com.renrivik.rwmarathon;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Einstellungen extends SherlockActivity {
	
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	
	/**
	 * Static display density, set on every onCreate and readable by other classes.
	 */
	static float GlobalScale;
	
	private static final String TAG = "com.renrivik.breitbrust";
	
	BitmapDrawable actionBarBackground2;
	ArrayAdapter<String> adapter;
	ArrayAdapter<String> adapter2;
	CustomListviewAdapter adapter3;
	ConnectionDetector cd;
	EditText editsearch;
	MenuItem menuSearch;
	ImageView sb_btn;
	static String[] sub_menu_name;
	static String[] sub_menu_param;
	String[] sub_menu_keywords;
	String[] sub_menu_type;
	String type;
	
	AsyncTask<Void, Void, Void> mRegisterTask;
	AsyncTask<Void, Void, Void> mTask;
	AsyncTask<Void, Void, Void> mTask2;
	
	String WhereIAm="null";
	String WhereIAmSub="null";
	String TheTitle="";
	
	static int first_time=1;
	static String name = "display_name";
	static String email = "";
	
	static String []  paid_content_name=new String[33];
	static String []  paid_content_status=new String[33];
	
	static int OfflineMode = 1;
	
		String url_db="http://dev.studio.example/app/info.php";
		String data_db="";
		
		String bought_item="";
		int bought_item_id=-1;
	
	
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_einstellungen);

		GlobalScale=this.getBaseContext().getResources().getDisplayMetrics().density;

		Display display=getWindowManager().getDefaultDisplay();
		int BannerNewWidth=display.getWidth();
		int BannerOldWidth=640;
		int BannerOldHeight=175;
		// Keeps the banner's 640:175 aspect ratio at full screen width; for a width of 1080,
		// integer division gives 1080*175/640 = 295 pixels.
		int BannerNewHeight=(BannerNewWidth*BannerOldHeight)/BannerOldWidth;
		//BannerOptions header beszurasa

		LinearLayout thumbnail_header= (LinearLayout)findViewById(R.id.thumbnail_header);
		// MainActivity.actionBarHeightGlobal must already be set when this screen opens; it drives
		// the header, both buttons and the content height.
		thumbnail_header.getLayoutParams().height=MainActivity.actionBarHeightGlobal;

		ImageView imgSponzor=(ImageView)findViewById(R.id.sponzor);
		imgSponzor.getLayoutParams().height=BannerNewHeight;
		// If banner.png is missing, decodeFile returns null and compress throws. The catch then
		// leaves the banner empty and without its touch listener.
		try{					
			File FULLpath = new File( Environment.getExternalStorageDirectory().toString());
			String mPath=(FULLpath.toString())+"/Android/data/com.renrivik.rwmarathon/banner/banner.png";
			Bitmap banner =BitmapFactory.decodeFile(mPath);
			Bitmap immagex=banner;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			immagex.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] b = baos.toByteArray();
			// Re-encodes the banner as a quality-100 JPEG in Base64 and stores it in the shared
			// static MainActivity.Banner_base64.
			String imageEncoded = "" + Html.fromHtml(Base64.encodeToString(b, Base64.DEFAULT));
				MainActivity.Banner_base64=imageEncoded;
				imgSponzor.setImageBitmap(banner) ;
				
				imgSponzor.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

							// Touching the banner opens MainActivity.Banner_url in a browser;
							// returning false leaves the touch unconsumed.
							Uri uriUrl = Uri.parse(MainActivity.Banner_url);
							Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
							startActivity(launchBrowser);
						return false;
					}
				});
				
			}
			catch(Exception e){}
		//BannerOptions header end
		
		
		TextView CustomTextViewHearder= (TextView)findViewById(R.id.CustomTextViewHearder);
		CustomTextViewHearder.getLayoutParams().height=(int) (MainActivity.actionBarHeightGlobal*0.75);
		
		
		TextView txtTraininszeit= (TextView)findViewById(R.id.txtTraininszeit);
		// The time label takes half the screen width.
		txtTraininszeit.getLayoutParams().width=BannerNewWidth*50/100;
		
		Button btnSave= (Button)findViewById(R.id.btnSave);
		btnSave.getLayoutParams().height=MainActivity.actionBarHeightGlobal;	
		
		
		Button btnDeaktiviren= (Button)findViewById(R.id.btnDeaktiviren);
		btnDeaktiviren.getLayoutParams().height=MainActivity.actionBarHeightGlobal;	
		
		LinearLayout container_content= (LinearLayout)findViewById(R.id.container_content);
		
		int tmpHeight=display.getHeight();
		int tmpStatusBarHeigh=getStatusBarHeight();
		
		// Content height is the screen height minus two action-bar heights, the header text (0.75
		// of an action bar) and the status bar; e.g. 1920-168-168-126-72 = 1386.
		container_content.getLayoutParams().height=tmpHeight-MainActivity.actionBarHeightGlobal-MainActivity.actionBarHeightGlobal-CustomTextViewHearder.getLayoutParams().height-tmpStatusBarHeigh;
		
		//timerelated
		
		EditText edtTraininszeit= (EditText)findViewById(R.id.edtTraininszeit);
        // With no key listener the field can't be typed into, so a time can only be entered
        // through the picker.
        edtTraininszeit.setKeyListener(null);
        edtTraininszeit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				// showDialog builds the dialog through onCreateDialog on first use only and reuses
				// that instance afterwards.
				showDialog(TIME_DIALOG_ID);
				return false;
			}
        	
        });
        
        //mentes save
      
      btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			   EditText edtTraininszeit= (EditText)findViewById(R.id.edtTraininszeit);
				
				ToggleButton togglebutton= (ToggleButton)findViewById(R.id.togglebutton);
				
				// Uses the dates and level loaded by start_datum_kiolvasas; if Options.xml was
				// missing there is no plan to save the settings of.
				if (xml_startdate == null) return;
				// Only the time and the toggle come from the screen; the start date, end date and
				// level are written back unchanged. Beallitasa stores the toggle value in
				// Options.xml but schedules the alarms independently of it.
				Beallitasa(xml_startdate,xml_enddate, edtTraininszeit.getText().toString(), togglebutton.isChecked(), levelFromOptions);
			        
		        	final Toast toast = Toast.makeText(Einstellungen.this, "Die Einstellungen wurden erfolgreich geändert!", Toast.LENGTH_LONG);
					toast.show();
			}
		});
      
		// Runs before any click can happen, so the fields the save button reads are filled
		// whenever Options.xml exists.
		start_datum_kiolvasas();
		
		//Deaktiviren
		
		btnDeaktiviren.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				    AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				    		Einstellungen.this);
		 
				    // Setting Dialog Title
				    alertDialog.setTitle(R.string.app_name);
			 
				    // Setting Dialog Message
				    alertDialog.setMessage("Sind Sie sicher, dass Sie den Trainingsplan deaktivieren wollen?");
			 
				    // Setting Positive "Yes" Button
				    alertDialog.setPositiveButton("Ja",
				            new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int which) {
				                	
									@SuppressLint("ClickableViewAccessibility")
									Context context = getApplicationContext();
									 
					                Uri eventsUri ;
										 
					                // API 7 and older use the legacy calendar provider authority;
					                // later versions use com.android.calendar.
					                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
					                	eventsUri = Uri.parse("content://calendar/events");
					                }
					                else {
					                	 eventsUri = Uri.parse("content://com.android.calendar/events");
					                }
					                
					                ContentResolver resolver = context.getContentResolver();

									deleteEvent(resolver,eventsUri,DEFAULT_CALENDAR_ID);
									
									FullCalendar.HeuteNAp="999";
									
									
									// Once these files are gone, start_datum_kiolvasas finds no
									// plan to load.
									deleteFile("Options.xml");
									deleteFile("export_allapot.xml");
									
									// finish() removes this screen, so pressing back from
									// Trainingsplan does not return here.
									Intent intent=new Intent(Einstellungen.this,Trainingsplan.class);
									startActivityForResult(intent, 1);
									finish();
				                }
				            });
				 
				    // Setting Negative "NO" Button
				    alertDialog.setNegativeButton("Nein",
				            new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int which) {
				                }
				            });
	 
				    alertDialog.show();

			}
			
			
		});
		

		TextView bntZuruck= (TextView)findViewById(R.id.back_header);
			
		bntZuruck.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					finish();
					
				}
			});
	
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		// Only TIME_DIALOG_ID is handled and any other id yields null; the picker opens at 12:00
		// in 24-hour mode.
		Dialog dialog = null;
		 
		 switch (id) {
		 case TIME_DIALOG_ID:
		 TimePickerDialog timepickerdialog = new TimePickerDialog(this,
		 timeSetListener, 12, 0, true);
		 dialog = timepickerdialog;
		 break;
	 
		 }
		 return dialog;	
	}
	
	
	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hour, int minute) {
				 
		 EditText edtTraininszeit= (EditText)findViewById(R.id.edtTraininszeit);
		 
		 String strH;
		 String strM;
		 
		 // Zero-pads both parts, so 7 and 5 become "07:05". Beallitasa later splits this text on
		 // the colon.
		 if(hour<10){strH="0"+String.valueOf(hour);}
		 else{strH=String.valueOf(hour);}
		 
		 if(minute<10){strM="0"+String.valueOf(minute);}
		 else{strM=String.valueOf(minute);}
		 
		 
		 edtTraininszeit.setText(strH+":"+strM);
		}
	};
	
	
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
	  switch (item.getItemId()) 
	  {
	  case android.R.id.home:
	    finish();
	    return true;
	  default:

	    return super.onOptionsItemSelected(item);
	  }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	  MenuInflater inflater = getSupportMenuInflater();
	  inflater.inflate(R.menu.activity_main, menu);
	  return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back closes the screen directly; returning false skips the default back handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	
	    	finish();
	    	
	        return false;
	    }
	   return super.onKeyDown(keyCode, event);
	}
	
	
	  /**
	   * Looks up the platform dimension status_bar_height by name and returns 0 when the resource
	   * does not exist.
	   */
	  public int getStatusBarHeight() {
	        int result = 0;
	        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
	        if (resourceId > 0) {
	            result = this.getResources().getDimensionPixelSize(resourceId);
	        }
	        return result;
	    }
	  
	  private void writeToFile(String data) {
		    try {
		        // MODE_PRIVATE replaces any earlier Options.xml entirely. A write failure is only
		        // logged, so the caller is not told.
		        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(this.openFileOutput("Options.xml", Context.MODE_PRIVATE));
		        outputStreamWriter.write(data);
		        outputStreamWriter.close();
		    }
		    catch (IOException e) {
		        Log.e(TAG, "File write failed: " + e.toString());
		    } 
		}
	  
	  
	  	/**
	  	 * Filled by start_datum_kiolvasas; they stay null and 0 if Options.xml was missing, and
	  	 * the save button checks for null.
	  	 */
	  	String xml_startdate;
		String xml_enddate;
		int levelFromOptions=0;
		
		@SuppressLint("SimpleDateFormat")
		public void Beallitasa(String startdate,String enddate,String time, Boolean notify,int level){
	  String xml="<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
				xml +="<main>";
					xml +="<dict>";
						xml +="<startdate>"+startdate+"</startdate>";
						xml +="<enddate>"+enddate+"</enddate>";
						xml +="<level>"+level+"</level>";
						xml +="<time>"+time+"</time>";
						xml +="<notify>"+notify+"</notify>";
					xml +="</dict>";
				xml +="</main>";
				
				
				writeToFile(xml);
				
		
				// A start date of the form yyyy.MM.dd is rebuilt as yyyy-MM-dd to match sdf.
				String[] separatedDate = startdate.split("\\."); 
			    String tmpYear=separatedDate[0];
			    String tmpMonth=separatedDate[1];
			    String tmpDay=separatedDate[2];
			  
			    String dt = tmpYear+"-"+tmpMonth+"-"+tmpDay;
			    
			    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			    
			    Calendar cal = Calendar.getInstance();  
			    
			    String[] tmpTime = time.split("\\:"); 
			    int tmpHour=Integer.parseInt(tmpTime[0]);
			    int tmpMinute=Integer.parseInt(tmpTime[1]);
			    
			    // Indexed by day offset, from 0 to TOTAL_DAYS inclusive.
			    PendingIntent[] pendingIntent=new PendingIntent[MainActivity.TOTAL_DAYS+1];
			    AlarmManager[] alarmManager=new AlarmManager[MainActivity.TOTAL_DAYS+1];  
			    Intent[] notificationIntent=new Intent[MainActivity.TOTAL_DAYS+1]; 
			    
			    // Number of whole or partial weeks; for a TOTAL_DAYS of 100 this is ceil(14.29) =
			    // 15.
			    int x = (int) Math.ceil(MainActivity.TOTAL_DAYS/7.0);
			    
				  for(int oneloop=1;oneloop<x+1;oneloop++){
					  for(int weekday=1;weekday<8;weekday++){
						 
						  // Zero-based day offset from the start date; week 1 day 1 gives 0, and
						  // week 2 day 3 gives (14-7)+3-1 = 9.
						  int i=(oneloop*7-7)+weekday-1;
						  
							// Drops the overflow of the last partial week; with 15 weeks the
							// offsets run up to 104, but only 0 to 100 are kept.
							if(i<MainActivity.TOTAL_DAYS+1){
								  
								int curweek=oneloop;
								int curday=weekday;
								  
								  // One request code per day keeps the PendingIntents distinct.
								  // With FLAG_UPDATE_CURRENT, saving again updates the same
								  // intent, and AlarmManager.set replaces that day's earlier alarm
								  // instead of adding a second one.
								  int requestCode=i;
								  
								    NotificationCompat.Builder mBuilder =
								            new NotificationCompat.Builder(this)
								            .setSmallIcon(R.drawable.ic_launcher)
								            .setContentTitle("Marathon")
								            .setContentText("Woche "+curweek+" / Tag "+curday);
								            
								 
								    mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
								    
								    try {

								    	   // Resets the calendar to the start date on every pass,
								    	   // so the add below yields start plus i rather than a
								    	   // running total.
								    	   cal.setTime(sdf.parse(dt));

								    } catch (ParseException e) {
								    	   e.printStackTrace();
								    
								    }
								    cal.add(Calendar.DATE, i);
								    
								    // one hour before the chosen training time
								    long inTime_start = cal.getTimeInMillis()+tmpHour*60*60*1000+tmpMinute*60*1000-3600*1000;
								    
								    // NotificationPublisher receives the day index as its
								    // notification id, along with a title, a text and the prebuilt
								    // Notification.
								    notificationIntent[i] = new Intent(this, NotificationPublisher.class);
								    notificationIntent[i].putExtra(NotificationPublisher.NOTIFICATION_ID, i);
								    notificationIntent[i].putExtra(NotificationPublisher.NOTIFICATION_TITLE, "Marathon");
								    notificationIntent[i].putExtra(NotificationPublisher.NOTIFICATION_TEXT, "Woche "+curweek+" / Tag "+curday+": Ihr Training startet in einer Stunde.");
							    	notificationIntent[i].putExtra(NotificationPublisher.NOTIFICATION, mBuilder.build());
							    	
							    	pendingIntent[i] = PendingIntent.getBroadcast(this,requestCode, notificationIntent[i], PendingIntent.FLAG_UPDATE_CURRENT);
								    
									SimpleDateFormat df2 = new SimpleDateFormat("yyyy.MM.dd. HH:mm:ss");
									String szoveg2 = df2.format(inTime_start);
									Log.i("com.renrivik.breitebrust", "osszerakott:"+szoveg2);		
								    
							    	long TodayInMili = Calendar.getInstance().getTimeInMillis();
							    	
									// Only reminders still in the future are armed, so reopening
									// the settings partway through the plan skips the past days.
									if(inTime_start>TodayInMili){
										
								    	alarmManager[i] = (AlarmManager) getSystemService(ALARM_SERVICE);
					
										// RTC_WAKEUP fires at the wall-clock time even while the
										// device sleeps.
										alarmManager[i].set(AlarmManager.RTC_WAKEUP, inTime_start, pendingIntent[i]);
								    
								    } 
							  
							  }
							}
						}
	         
	  }
	  
	/**
	 * Returns the file's lines joined without separators. A missing file gives the marker
	 * "ERROR404", and any other read error gives an empty string.
	 */
	private String readFromFile() {

	    String ret = "";

	    try {
	        InputStream inputStream = openFileInput("Options.xml");

	        if ( inputStream != null ) {
	            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
	            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
	            String receiveString = "";
	            StringBuilder stringBuilder = new StringBuilder();

	            while ( (receiveString = bufferedReader.readLine()) != null ) {
	                stringBuilder.append(receiveString);
	            }

	            inputStream.close();
	            ret = stringBuilder.toString();
	        }
	    }
	    catch (FileNotFoundException e) {
	        Log.e("com.renrivik.breitebrust", "File not found: " + e.toString());
	        ret = "ERROR404";
	    } catch (IOException e) {
	        Log.e("com.renrivik.breitebrust", "Can not read file: " + e.toString());
	    }

	    return ret;
	}
	
	@SuppressLint("SimpleDateFormat")
	public void start_datum_kiolvasas(){
	
		String xml = readFromFile();
		
		if(xml.equals("ERROR404")){
			
		}
		else{		
		
			NodeList nl_db = null;
			
			XMLParser parser_db = new XMLParser();
			
		    Document domElement = parser_db.getDomElement(xml); // getting DOM element
		    
		    try {		        
		    	
		    	// Only the first dict element is read.
		    	nl_db = domElement.getElementsByTagName("dict");
		       
		    } catch (Exception e) {
		        Log.e("Error 124", e.getMessage());
		    }
		   
			    Element e = (Element) nl_db.item(0);

			    xml_startdate=parser_db.getValue(e, "startdate");
			    xml_enddate=parser_db.getValue(e, "enddate");
			    String xml_time=parser_db.getValue(e, "time");			    
			    String xml_notify=parser_db.getValue(e, "notify");
			    
				String levelFromOptionsString = parser_db.getValue(e, "level");
				
				// level must be an integer string, as Beallitasa writes it; anything else makes
				// parseInt throw.
				levelFromOptions=Integer.parseInt(levelFromOptionsString);
		        
		        EditText edtTraininszeit= (EditText)findViewById(R.id.edtTraininszeit);

		        edtTraininszeit.setText(xml_time);
		        
		        
		        ToggleButton togglebutton= (ToggleButton)findViewById(R.id.togglebutton);
		        
				// Matches the Boolean text "true" that Beallitasa stores.
				if(xml_notify.equals("true")){
					togglebutton.setChecked(true);
				} else{
					togglebutton.setChecked(false);
				}
		}
	
}
	private void deleteEvent(ContentResolver resolver,Uri eventsUri,String calendarId) {
	    
		    // export_calendar.xml holds the first and last exported event ids; if it is missing or
		    // unreadable, nothing is deleted.
		    String xml = ExportKalendarOlvasasa();
		    Log.i(">>>>>>>>", "XML: "+xml);
			if(xml.equals("ERROR404")){
				Log.i(">>>>>>>>", "halal");
			}
			else{
			
			XMLParser parser_db = new XMLParser();
			
		    Document domElement = parser_db.getDomElement(xml); // getting DOM element
		    
		    Element e = (Element) domElement.getElementsByTagName("dict").item(0);
		    
			    String sssstart = parser_db.getValue(e, "start");
			    String sssstop = parser_db.getValue(e, "stop");
			    
			    // Start 40 and stop 45 give six delete calls, for ids 40 through 45.
			    int intStart=Integer.parseInt(sssstart);
			    int intStop=Integer.parseInt(sssstop);
			    
			    // removes every exported plan event id from start to stop inclusive; another event
			    // may have been given an id in this range
			    for(int i=intStart;i<intStop+1;i++){
				    long eventId = i;

				    // The title filter leaves any event in the range whose title does not begin
				    // with "Marathon: ".
				    resolver.delete(eventsUri, "_id = ? AND title LIKE ?", new String[] { Long.toString(eventId), "Marathon: %" });	
			    }
			   }
	}
	
	/**
	 * Same reading as readFromFile, except that every I/O error also yields "ERROR404".
	 */
	private String ExportKalendarOlvasasa() {

	    String ret = "";

	    try {
	        InputStream inputStream = openFileInput("export_calendar.xml");

	        if ( inputStream != null ) {
	            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
	            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
	            String receiveString = "";
	            StringBuilder stringBuilder = new StringBuilder();

	            while ( (receiveString = bufferedReader.readLine()) != null ) {
	                stringBuilder.append(receiveString);
	            }

	            inputStream.close();
	            ret = stringBuilder.toString();
	        }
	    }
	    catch (FileNotFoundException e) {
	        Log.e("com.renrivik.breitebrust", "File not found >>>>>>: " + e.toString());
	        ret = "ERROR404";
	    } catch (IOException e) {
	        Log.e("com.renrivik.breitebrust", "Can not read file >>>>>>>>: " + e.toString());
        	ret = "ERROR404";

	    }

	    return ret;
	}
	
	
	String DEFAULT_CALENDAR_ID="1";
	
}
