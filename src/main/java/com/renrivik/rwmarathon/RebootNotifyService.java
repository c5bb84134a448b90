/*
 * Schedules one reminder notification per training day from a plan saved in the private file
 * Options.xml. All the work happens in onCreate. First start_datum_kiolvasas fills startDate and
 * startTime. Then, for each day index from 0 to MainActivity.TOTAL_DAYS, a notification is built
 * and packed with a title and text into a broadcast Intent for NotificationPublisher, which
 * AlarmManager fires one hour before that day's training time.
 */
package com.renrivik.rwmarathon;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RebootNotifyService extends IntentService {

	public RebootNotifyService() {
		// Used to name the worker thread, important only for debugging.
		super("com.renrivik.rwmarathon.RebootNotifyService");
	}
	
	/**
	 * Both fields stay empty when Options.xml is missing, which onCreate treats as no plan.
	 */
	String startDate = "";
	String startTime = "";

	@Override
	public void onCreate() {
		super.onCreate();
	      	
		start_datum_kiolvasas();
		// Without a saved plan there is nothing to remind of
		if (startTime.equals("")) return;
		
		String dt = startDate;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.");
		
		Calendar cal = Calendar.getInstance();

		String time = startTime; 
		// startTime must have the form hour:minute; for example "18:30" gives tmpHour 18 and
		// tmpMinute 30, and a value without a colon makes tmpTime[1] throw.
		String[] tmpTime = time.split("\\:");
		int tmpHour = Integer.parseInt(tmpTime[0]);
		int tmpMinute = Integer.parseInt(tmpTime[1]);
		
		PendingIntent[] pendingIntent = new PendingIntent[MainActivity.TOTAL_DAYS+1];
		AlarmManager[] alarmManager = new AlarmManager[MainActivity.TOTAL_DAYS+1];
		Intent[] notificationIntent = new Intent[MainActivity.TOTAL_DAYS+1];
		
		//////////////////////////
		// Set time
		int maxWeek = (int) Math.ceil((MainActivity.TOTAL_DAYS/7.0));
		for (int w=1; w < maxWeek+1; w++)
		{ 	
			for (int d=1; d < 8; d++)
			{ 	
				// i is the zero-based day index (w-1)*7 + (d-1), so week 2 day 3 gives 9; with
				// TOTAL_DAYS 30, maxWeek is 5 and i reaches 34, but the check below keeps only
				// 0..30.
				int i = (w*7)-7+d-1;
				
				if (i < MainActivity.TOTAL_DAYS+1) {
				
					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
					        .setSmallIcon(R.drawable.ic_launcher)
					        .setContentTitle("Abnehmen")
					        .setContentText("Woche "+w+" / Tag "+d);
					mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
					
				    try {
						// The calendar is reset to the start date on every pass so that the add
						// below counts i days from the start instead of accumulating; the date
						// must match yyyy.MM.dd., and on a parse error cal keeps its previous
						// value.
						cal.setTime(sdf.parse(dt));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					cal.add(Calendar.DATE, i);
					
					// One hour before the training starts
					long delayTime = cal.getTimeInMillis()+tmpHour*60*60*1000+tmpMinute*60*1000-60*60*1000;
					
					//////////////////////////
					// Set Pending Intent
					notificationIntent[i] = new Intent( this,  NotificationPublisher.class);
					// The day index is both the notification id and the request code below, so
					// each day gets its own PendingIntent, and a rerun with FLAG_UPDATE_CURRENT
					// refreshes its extras rather than adding another.
					notificationIntent[i].putExtra(NotificationPublisher.NOTIFICATION_ID, i);
					notificationIntent[i].putExtra(NotificationPublisher.NOTIFICATION_TITLE, "Marathon");
					notificationIntent[i].putExtra(NotificationPublisher.NOTIFICATION_TEXT, "Woche "+w+" / Tag "+d+": Ihr Training startet in einer Stunde.");
					
					notificationIntent[i].putExtra(NotificationPublisher.NOTIFICATION, mBuilder.build());
					pendingIntent[i] =  PendingIntent.getBroadcast(this, i, notificationIntent[i], PendingIntent.FLAG_UPDATE_CURRENT);
					
					//////////////////////////
					// Log Success
					SimpleDateFormat df2 = new SimpleDateFormat("yyyy.MM.dd. HH:mm:ss");
					Log.i("com.renrivik.breitebrust", "osszerakott:"+df2.format(delayTime));
					
					
					long TodayInMili = Calendar.getInstance().getTimeInMillis();
					
					// Only reminders still in the future are scheduled; with training at 18:30,
					// today's 17:30 reminder is skipped once that moment has passed.
					if (delayTime>TodayInMili) {
				    		//////////////////////////
				    		// Set alarm
				    		alarmManager[i] = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				    		// RTC_WAKEUP takes wall-clock milliseconds and wakes the device.
				    		alarmManager[i].set(AlarmManager.RTC_WAKEUP, delayTime, pendingIntent[i]);
					}
				
				}
			}
	    }

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		Bundle bundle = intent.getExtras();
		String caller = bundle.getString("caller");
	}

	
	/**
	 * Only the first dict element is read, giving its startdate and time values; the ERROR404
	 * marker leaves both fields unchanged.
	 */
	public void start_datum_kiolvasas() {
		
		String xml = readFromFile();
		
		if (xml.equals("ERROR404")) { }
		else {
			
			XMLParser parser_db = new XMLParser();
			Document doc_db = parser_db.getDomElement(xml); // getting DOM element

			NodeList nl_db = null;
			try {
				nl_db = doc_db.getElementsByTagName("dict");
			} catch (Exception e) {
				Log.e("Error 124", e.getMessage());
			}
			for (int i = 0; i < 1; i++) {
				Element e = (Element) nl_db.item(i);
				
				startDate = parser_db.getValue(e, "startdate");
				startTime = parser_db.getValue(e, "time");
				
			}
		}
		
	}
	
	/**
	 * Returns the file with its line breaks removed, ERROR404 when the file does not exist, or an
	 * empty string when reading fails otherwise.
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
	
}
