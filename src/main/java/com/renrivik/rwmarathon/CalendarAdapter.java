/*
 * Lays out one month as a list of day-number strings and colors each cell by matching it against
 * stored practice-day dates and their done flags. refreshDays fills days with leading blanks so
 * that a Monday 1st sits at index 0, and getView reads days plus static arrays and screen measures
 * held by FullCalendar and MainActivity. Drawing also writes FullCalendar.HeuteNAp when a stored
 * date equals today, so those shared arrays must be filled before the grid renders.
 */
package com.renrivik.rwmarathon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarAdapter extends BaseAdapter {
 static final int FIRST_DAY_OF_WEEK = 1;
 private Context mContext;

 private java.util.Calendar month;
 private java.util.Calendar selectedDate;

 public String[] days;
 private ArrayList<String> items;

 /**
  * The caller's calendar is kept by reference and moved to day 1, so the caller sees that change
  * too; refreshDays then builds days from it.
  */
 public CalendarAdapter(Context c, java.util.Calendar monthCalendar) {

  month = monthCalendar;
  selectedDate = (java.util.Calendar) monthCalendar.clone();
  mContext = c;
  month.set(java.util.Calendar.DAY_OF_MONTH, 1);
  this.items = new ArrayList<String>();
  refreshDays();
 }

 /**
  * Pads each one-character entry with a leading zero in the passed list itself and keeps that
  * list, which a later refreshDays empties.
  */
 public void setItems(ArrayList<String> items) {
  for (int i = 0; i != items.size(); i++) {
   if (items.get(i).length() == 1) {
    items.set(i, "0" + items.get(i));
   }
  }
  this.items = items;
 }

 public int getCount() {
  return days.length;
 }

 public Object getItem(int position) {
  return null;
 }

 public long getItemId(int position) {
  return 0;
 }

 // create a new view for each item referenced by the Adapter
 public View getView(int position, View convertView, ViewGroup parent) {
  
  View v = convertView;
  if (convertView == null) {
   LayoutInflater vi = (LayoutInflater) mContext
     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

   v = vi.inflate(R.layout.calendar_item, null);
  }

  TextView dayView = (TextView) v.findViewById(R.id.date);

  // Empty strings are padding before the 1st; they get no click or focus, only the row height and
  // the plain background.
  if (days[position].equals("")) {
   dayView.setClickable(false);
   dayView.setFocusable(false);
   TextView iw2 = (TextView) v.findViewById(R.id.date);
   
   int TestHeight, TestHeightStatusBar, TestHeightCalendar;
   TestHeight = FullCalendar.GlobalDisplayHeight; 
   TestHeightStatusBar = FullCalendar.GlobalStatusBarHeight; 
   TestHeightCalendar = FullCalendar.GlobalSubHeaderHeight; 
   
   
   ViewGroup.LayoutParams params3;
   params3 = iw2.getLayoutParams();
   // Splits what is left after two action bars, two sub headers, the status bar and 40 pixels into
   // six rows; e.g. (1920 − 336 − 200 − 72 − 40) / 6 = 212 pixels per cell.
   params3.height =  (TestHeight - MainActivity.actionBarHeightGlobal - MainActivity.actionBarHeightGlobal - TestHeightCalendar*2 - TestHeightStatusBar -40)/6;
   
   iw2.setBackgroundResource(R.drawable.list_item_background);
   
  } else {
  
  int TestHeight, TestHeightStatusBar, TestHeightCalendar;
  TestHeight = FullCalendar.GlobalDisplayHeight; 
  TestHeightStatusBar = FullCalendar.GlobalStatusBarHeight; 
  TestHeightCalendar = FullCalendar.GlobalSubHeaderHeight; 
  
  String new_date_format_day;
  TextView iw2 = (TextView) v.findViewById(R.id.date);
  ViewGroup.LayoutParams params3;
  params3 = iw2.getLayoutParams();
  params3.height =  (TestHeight - MainActivity.actionBarHeightGlobal - MainActivity.actionBarHeightGlobal - TestHeightCalendar*2 - TestHeightStatusBar -40)/6;
  
  // Resetting the background first stops a recycled view from keeping the color of the day it
  // showed before; a day with no stored match stays plain.
  iw2.setBackgroundResource(R.drawable.list_item_background);
  
  
  // Runs TOTAL_DAYS + 1 times and reads the date arrays at i + 1 but the status array at i, so the
  // date arrays need TOTAL_DAYS + 2 entries; if several entries hit this cell, the last one
  // decides the color.
  for (int i = 0; i < MainActivity.TOTAL_DAYS + 1; i++) {
   int intGetYear = Integer.parseInt(FullCalendar.practiceDaysYear[i + 1]);
   int intGetMonth = Integer.parseInt(FullCalendar.practiceDaysMonth[i + 1]);
   int intGetDay = Integer.parseInt(FullCalendar.practiceDaysDay[i + 1]);

   int intDay = Integer.parseInt(days[position]);
   
   // MONTH counts from 0, which is why datum2 subtracts 1 from the stored month.
   String datum1 = FullCalendar.SuperTodayCalendar.get(Calendar.YEAR) + "-" + FullCalendar.SuperTodayCalendar.get(Calendar.MONTH) + "-" + FullCalendar.SuperTodayCalendar.get(Calendar.DAY_OF_MONTH);
   String datum2 = intGetYear + "-" + (intGetMonth - 1) + "-" + intGetDay;
   boolean intToDay = false;  
   if (datum1.equals(datum2)) {
    // Shared state written while drawing: the one-based number of the stored day that is today.
    FullCalendar.HeuteNAp = Integer.toString(i + 1);
    intToDay = true;
   }
   
   
   if ((intGetYear == month.get(Calendar.YEAR))
     && ((intGetMonth - 1) == month
       .get(Calendar.MONTH))
     && (intGetDay == intDay)) {

    // the day counts as past only once it has fully ended
    if ((intGetDay + 1) > 9)
    	new_date_format_day = Integer.toString(intGetDay + 1);
    else 
      new_date_format_day = "0" + Integer.toString(intGetDay + 1);
    
    // SimpleDateFormat is lenient by default, so a day past the month's end rolls over: day 31 of
    // 1/2024 gives "32/1/2024", read as 1 February 2024 at local midnight.
    String valid_until = new_date_format_day+"/"+intGetMonth+"/"+intGetYear;
    
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
  	Date strDate;
	try {
		strDate = sdf.parse(valid_until);
		
		
		// Status "0" shows a past day as missed, a later day as focused and today as today; any
		// other status shows done in all three cases.
		if (intToDay == false) {
			 if (System.currentTimeMillis() > strDate.getTime()) {
				 if (FullCalendar.DayArrayStatus[i].equals("0"))
				  	iw2.setBackgroundResource(R.drawable.item_background_missed);
				  else
				  	iw2.setBackgroundResource(R.drawable.item_background_done);
				 
			 } else {
				 if (FullCalendar.DayArrayStatus[i].equals("0"))
					 iw2.setBackgroundResource(R.drawable.item_background_focused);
				  else
					 iw2.setBackgroundResource(R.drawable.item_background_done);
			 }
		} else {
			 if (FullCalendar.DayArrayStatus[i].equals("0"))
				 iw2.setBackgroundResource(R.drawable.item_background_today);
			  else
				 iw2.setBackgroundResource(R.drawable.item_background_done);
		}
		
		} catch (ParseException e) {
		// After a parse failure the cell keeps the plain background.
		e.printStackTrace();
	} 
    

   } 

  }
  
  
  }

  dayView.setText(days[position]);
  String date = days[position];

  if (date.length() == 1) {
   date = "0" + date;
  }
  String monthStr = "" + (month.get(java.util.Calendar.MONTH) + 1);
  if (monthStr.length() == 1) {
   monthStr = "0" + monthStr;
  }

  return v;
 }

 public void refreshDays() {
  // clear items
  items.clear();


  int lastDay = month.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
  
  
// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so a Sunday 1st needs six blanks and any other
// day needs firstDay − 2; a 31-day month starting on Wednesday (4) gets 33 cells.
int firstDay = month.get(java.util.Calendar.DAY_OF_WEEK);  
  if (firstDay == 1) {
   days = new String[lastDay+6];
  } else {
	  days = new String[lastDay + firstDay - 2];  
  }

  int j;
  if (firstDay > 1) {
   // Writes firstDay − 1 blanks, but numbering starts at j − 1 and overwrites the last one; for
   // Wednesday, indexes 0 and 1 stay blank and day 1 lands at index 2.
   for (j = 0; j < firstDay - 1; j++) {
    days[j] = "";
   }
  } else {
   for (j = 0; j < 6; j++) {
    days[j] = "";
   }
   // Makes numbering start at index 6, right after the six blanks.
   j = 7;
  }

  int dayNumber = 1;
  for (int i = j - 1; i < days.length; i++) {
   days[i] = "" + dayNumber;
   dayNumber++;
  }
 }
}
