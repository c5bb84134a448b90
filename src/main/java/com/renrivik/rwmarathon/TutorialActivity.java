/*
 * Runs a first-start tutorial in a ViewPager that CustomTutorialAdapter fills and that opens on
 * page index 1. Every 4 seconds a Runnable reposts itself on a main-thread Handler. On each tick
 * it moves the pager one page forward, but only while the static LIST_TTL still equals
 * "Trainingspläne". onCreate stores the activity, its context, the display, the screen density and
 * the action bar height in static fields. The static helpers FinishTutorial and bulletSetter read
 * those fields, so onCreate must have run before either is called.
 */
package com.renrivik.rwmarathon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;

public class TutorialActivity extends SherlockActivity {

	  public ActionBar CActionBarMain;
	   AsyncTask<Void, Void, Void> mRegisterTask;
	   BitmapDrawable actionBarBackground2;
	   ArrayAdapter<String> adapter;
	   ArrayAdapter<String> adapter2;
	   EditText editsearch;
	   String[] sub_menu_feature;
	   String[] sub_menu_keywords;
	   String[] sub_menu_type;
	   AsyncTask<Void, Void, Void> mTask;
	   AsyncTask<Void, Void, Void> mTask2;
	   
		CustomListviewAdapter adapter3;
	 
		MenuItem menuSearch;
		ImageView sb_btn;
		String type;
		String WhereIAm= "null";
		String WhereIAmSub= "null";
		String TheTitle= "";
		String data_db = "";
	   String bought_item = "";
	   int bought_item_id = -1;
	    ConnectionDetector cd;
	   public void onResume(){
		   super.onResume();
		   
		 
	   }
		 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);
		// Density is the dp-to-pixel factor: 2.0 means one dp covers two pixels.
		TutorialActivity.GlobalScale = this.getBaseContext().getResources()
				.getDisplayMetrics().density;

		display = getWindowManager().getDefaultDisplay();
		 // Both fields hold this activity: FinishTutorial uses ez to start the next activity and
		 // write its file, and activity to finish this one.
		 activity = this;
		 ez = this;
		 
		  // The static bullet fields stay null until this point, and bulletSetter relies on them
		  // being set.
		  bullet1=(ImageView) findViewById(R.id.bullet1);
		  bullet2=(ImageView) findViewById(R.id.bullet2);
		  bullet3=(ImageView) findViewById(R.id.bullet3);
		  
		  ViewPager mPager=(ViewPager)findViewById(R.id.pager);
		  
		  
		  // Keeps up to ten pages on each side of the current one alive, so pages are not rebuilt
		  // while paging.
		  mPager.setOffscreenPageLimit(10);
		  // Swaps in the custom scroller before the adapter is attached, so every page change
		  // afterwards uses ViewPagerScroller's scrolling.
		  changePagerScroller();
		  
		  
		  // Created on the main thread, so the runnable runs on the UI thread and may touch the
		  // pager.
		  final Handler m_Handler = new Handler();
		  mRunnable = new Runnable() {
			  @Override
			  public void run() {
			  
			  // The check runs on every tick and the repost below happens either way, so advancing
			  // pauses while LIST_TTL differs and resumes on the next tick once it matches again.
			  if (TutorialActivity.LIST_TTL.equals("Trainingspläne")) {
			ViewPager mPager=(ViewPager)findViewById(R.id.pager);
			// getItem(+1) is the current index plus one, so page 1 moves to 2; past the last page
			// ViewPager keeps the last one.
			mPager.setCurrentItem(getItem(+1),true);
			  }
			 m_Handler.postDelayed(mRunnable, 4000);
			  }
			};
		  // The first tick comes 4 seconds after onCreate.
		  m_Handler.postDelayed(mRunnable, 4000);
			  
		 

		  
		  
		  ViewPager myPager = (ViewPager) findViewById(R.id.pager);
		  CustomTutorialAdapter adapter_tutor = new CustomTutorialAdapter(myPager);
		  myPager.setAdapter(adapter_tutor);
		  myPager.setCurrentItem(1);
		TypedValue tv = new TypedValue();
		// A fallback of 100 pixels, kept when the theme does not resolve the attribute.
		Integer actionBarHeight = 100;

		// Calculate ActionBar height
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
		  // From Honeycomb on, the platform attribute is used; older devices read the app's own
		  // actionBarSize attribute instead.
		  if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv,
				true)) {
			// Converts the theme dimension to pixels, e.g. 48dp at density 2.0 gives 96.
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
					getResources().getDisplayMetrics());
		  }
			} else {

				if (getTheme().resolveAttribute(R.attr.actionBarSize, tv,
						true)) {
					actionBarHeight = TypedValue.complexToDimensionPixelSize(
							tv.data, getResources().getDisplayMetrics());
				}

		}

		  displayGlobal = getWindowManager().getDefaultDisplay();
 			actionBarHeightGlobal = actionBarHeight ;
		 
	}
	  
	@Override
	public void onStart() {
		super.onStart();

		// The start and stop calls pair up with onStop, so the analytics session matches the
		// activity's visible time.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	  
		public boolean onKeyDown(int keyCoder, KeyEvent event) {
			 
		   	// For the back key, super is not called, so the activity's default back handling is
		   	// not started here; all other keys go to super.
		   	if(keyCoder == KeyEvent.KEYCODE_BACK)
		   	{
		   		if  (WhereIAmSub.equals("null")){
		   		
		   		}
		   		else {
		   		}
		   		
		   		      return false;
		   		    
		   	}

		   	return super.onKeyDown(keyCoder, event);
		}//End OnKeyDown
		
		

		@Override
		protected void onDestroy() {
			super.onDestroy();
		}

	
	static SlidingMenu menu;
	

	   
	static final String Jail_filename = "Options.xml";
	static final String Jail_filename_days = "OptionsDays.xml";
	static final String TAG = "com.renrivik.breitebrust";
	static final String xmllist = "dict";
	static final String lv_item = "";
	static final String lv_image = "";
	static final String lv_id = "";
	static String URL = "xml/plans.xml";
	static String CONTENT_URL = "Trainingspläne";
	static String LIST_TTL = "Trainingspläne";
	static String CONTENT_TTL = "";

	static int first_time = 1;
	static String[] sub_menu_name;
	static String[] sub_menu_param;
	static String name = "display_name";
	static String email = "";
	static String[] paid_content_name = new String[33];
	static String[] paid_content_status = new String[33];
	
	static int OfflineMode = 1;
	
	
	
static int TOTAL_DAYS = 100;	
static float GlobalScale;
/**
 * Kept as a field so the runnable can post itself again by reference.
 */
Runnable mRunnable; //Handle Updates	
static ImageView bullet1,bullet2,bullet3,bullet4,bullet5,bullet6;
static String GlobalLEVEL="1";
static Activity activity; 
static Display display;
static Context ez; 
static Display displayGlobal=null;
static Integer actionBarHeightGlobal;


/**
 * Starts TopMainActivity first, then writes the first-run marker, then finishes. A failed write is
 * only logged and does not stop the finish.
 */
public static void FinishTutorial() {
	    Intent mainIntent = new Intent(ez, TopMainActivity.class);
		ez.startActivity(mainIntent);
		 try {
	            // MODE_PRIVATE replaces any earlier content, so the file holds exactly "yes".
	            OutputStreamWriter outputStreamWriter = new OutputStreamWriter( ez.openFileOutput("FirstRun.xml", Context.MODE_PRIVATE));
	            outputStreamWriter.write("yes");
	            outputStreamWriter.close();
	        }
	        catch (IOException e) {
	            Log.e("TAG", "File write failed: " + e.toString());
	        } 
		 activity.finish();
}
	
/**
 * No bounds check is done here; the pager itself limits the index it is given.
 */
private int getItem(int i) {
	ViewPager mPager=(ViewPager)findViewById(R.id.pager);
return mPager.getCurrentItem() + i;
}

/**
 * Uses reflection to replace ViewPager's private mScroller field. If the field is missing or not
 * accessible, the error is logged and the default scroller stays.
 */
private void changePagerScroller()
  {
      try
      {
          Field mScroller = ViewPager.class.getDeclaredField("mScroller");
          mScroller.setAccessible(true);
          ViewPager mPager=(ViewPager)findViewById(R.id.pager);
          ViewPagerScroller vps = new ViewPagerScroller(mPager.getContext());
          mScroller.set(mPager, vps);
      }
      catch (Exception ex)
      {
          Log.e(TAG, "error of change scroller ", ex);
      }
  }

	/**
	 * Resets all three bullets to silver, then turns only the one for the given page green. A
	 * value outside 1 to 3 leaves all three silver.
	 */
	static void bulletSetter(int current) {
	 	bullet1.setImageResource(R.drawable.bullet_silver);
	  	bullet2.setImageResource(R.drawable.bullet_silver);
	  	bullet3.setImageResource(R.drawable.bullet_silver);
	  	 
	  	switch (current) {
	  	case 1:
	  	bullet1.setImageResource(R.drawable.bullet_green);	
	  		break;
	  	case 2:
	  	bullet2.setImageResource(R.drawable.bullet_green);	
	  	     break;
	  	   
	  	case 3:
	  	bullet3.setImageResource(R.drawable.bullet_green);	
	  	    break;
	  	   
	  	}
	}
	   


}
