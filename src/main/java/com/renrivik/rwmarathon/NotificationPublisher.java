/*
 * Posts a notification handed over in an incoming broadcast, subject to a stored flag. onReceive
 * takes the Notification, its id, title and text from the intent extras and stores the context.
 * start_datum_kiolvasas then reads the internal file named by MainActivity.Jail_filename through
 * readFromFile and copies the "notify" value of its first <dict> into status. The notification,
 * which opens MainActivity when tapped, is posted only when status is exactly "true".
 */
package com.renrivik.rwmarathon;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NotificationPublisher extends BroadcastReceiver {

	/**
	 * Extra keys that onReceive reads from the incoming intent.
	 */
	public static String NOTIFICATION_ID = "notification-id";
	public static  String NOTIFICATION_TITLE = "notification-title";
	public static  String NOTIFICATION_TEXT = "notification-text";
	public static  String NOTIFICATION = "notification";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = intent.getParcelableExtra(NOTIFICATION);
		// Falls back to id 0 when the extra is absent.
		int id = intent.getIntExtra(NOTIFICATION_ID, 0);

		PendingIntent myIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
		
		// Must be set before start_datum_kiolvasas, since readFromFile opens the file through this
		// context.
		contextGlobal=context;
		
		String title = intent.getStringExtra(NOTIFICATION_TITLE);
		String text = intent.getStringExtra(NOTIFICATION_TEXT);

        start_datum_kiolvasas();
        // status starts as "0" for each receiver instance and keeps that value when the file is
        // missing, so nothing is posted in that case.
        if(status.equals("true")){
          notification.setLatestEventInfo(context, title, text, myIntent);
		  notificationManager.notify(id, notification);
        }
	}
	String status="0";
		
	public void start_datum_kiolvasas(){
		
		String xml=readFromFile();
		
		// A missing file leaves status unchanged.
		if(!(xml.equals("ERROR404"))){
			XMLParser parser_db = new XMLParser();
		
			Document doc_db = parser_db.getDomElement(xml); // getting DOM element
			
			NodeList nl_db = null;
			
			try{
			nl_db = doc_db.getElementsByTagName("dict");
			}
			
			catch (Exception e) {
				Log.e("Error 124", e.getMessage());
			}
			
	
			// Only the first <dict> of the file is consulted.
			Element e = (Element) nl_db.item(0);
				
				status = parser_db.getValue(e, "notify");
			
		}		
	}
	
	Context contextGlobal;
	
	/**
	 * Follows the same reading rules as MainActivity.readFromFileString: lines are joined without
	 * separators, "ERROR404" means the file does not exist, and other read errors yield an empty
	 * string.
	 */
	private String readFromFile() {
		   
	    String ret = "";
	   
	    try {
	    InputStream inputStream  = contextGlobal.getApplicationContext().openFileInput(MainActivity.Jail_filename);
	    
	   
	    if ( inputStream != null ) {
	        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
	        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
	        String receiveString = ""; 
	        StringBuilder stringBuilder = new StringBuilder();
	            
	        while ( (receiveString = bufferedReader.readLine()) != null ) {
	            stringBuilder.append(receiveString);
	        }
	            
	        inputStream .close();
	        ret = stringBuilder.toString();
	        }
	    }
	    catch (FileNotFoundException e) {
	        Log.e(MainActivity.TAG, "File not found: " + e.toString());
	       
	        ret = "ERROR404";
	    } catch (IOException e) {
	        Log.e(MainActivity.TAG, "Can not read file: " + e.toString());
	    }
	   
	    return ret;
	}
}
