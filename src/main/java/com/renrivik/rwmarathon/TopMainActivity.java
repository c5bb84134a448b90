/*
 * Builds two menus from bundled XML assets and routes the user to other screens when an entry is
 * picked: a top list in this activity's layout and a list inside a left SlidingMenu. Each asset is
 * parsed with XMLParser into "dict" elements whose title, type, param and count children fill
 * parallel arrays indexed by list position. A click reads the entry's type string and either
 * writes navigation values into MainActivity's static fields and finishes, or starts another
 * activity. Two files in app private storage, read by readFromFile and readFromFileNapok, decide
 * which side-menu asset is loaded and whether calendar entries open a calendar or Trainingsplan.
 * onCreate sets up the SlidingMenu before the lists are filled, because their click handlers open
 * and close it.
 */
package com.renrivik.rwmarathon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Measures the action bar and display once in onCreate and keeps them, with the activity itself,
 * in static fields that outlive this instance.
 */
public class TopMainActivity extends SherlockActivity {
	BitmapDrawable actionBarBackground2;
	public ActionBar CActionBarMain;
	
	/**
	 * Both are set to the newly created instance in onCreate, so they always point at the most
	 * recently created TopMainActivity.
	 */
	static Activity activity;
	static Context ez;
	static final String TAG = "com.renrivik.breitebrust";
	/**
	 * Names of files in app private storage; whether both exist decides the side-menu asset and
	 * the target of calendar entries.
	 */
	static final String Jail_filename = "Options.xml";
	static final String Jail_filename_days = "OptionsDays.xml";
	/**
	 * Tag name of each menu entry element in the menu XML assets.
	 */
	static final String xmllist = "dict";

	static final String lv_id = "";

	static final String lv_item = "";
	static final String lv_image = "";


	// This is Path to selected Content
	static String URL = "xml/plans.xml";
	static String CONTENT_URL = "Trainingspl\u00e4ne";
	static String LIST_TTL = "Trainingspl\u00e4ne";
	static String CONTENT_TTL = "";
	static int first_time = 1;

	static String name = "display_name";
	static String email = "";
	static String[] paid_content_name = new String[33];
	static String[] paid_content_status = new String[33];
	static int OfflineMode = 1;
	
	static int TOTAL_DAYS=100;
	static String GlobalLEVEL="1";
	/**
	 * Both are set in onCreate to the window manager's default display.
	 */
	static Display display,displayGlobal=null;
	/**
	 * Action bar height in pixels from onCreate; the side-menu logo is sized to it.
	 */
	static Integer actionBarHeightGlobal;
	/**
	 * Display density factor: 1 dp equals this many pixels, e.g. 2.0 maps 48 dp to 96 px.
	 */
	static float GlobalScale;
	//For Sub-Main Menu
	static String[] sub_menu_name;
	static String[] sub_menu_param;
	/**
	 * Created in onCreate; the click handlers of both lists toggle, show or close it.
	 */
	static SlidingMenu menu;
	
	/**
	 * Rebuilds both lists on each resume, so the side menu switches to the options asset once both
	 * option files exist after returning from another screen.
	 */
	@Override
	public void onResume() {
		RefreshMenu();
		RefreshMenuBigMenu();
		    super.onResume();

		    
	}
	
	AsyncTask<Void, Void, Void> mRegisterTask;
	AsyncTask<Void, Void, Void> mTask;
	AsyncTask<Void, Void, Void> mTask2;
	Runnable mRunnable;
       // ConnectionDetector
       ConnectionDetector cd;
       ArrayAdapter<String> adapter;
       ArrayAdapter<String> adapter2;
       CustomListviewAdapter adapter3;
       EditText editsearch;
       private ListView lv;
       private ListView lv2;
       MenuItem menuSearch;
       ImageView sb_btn;
       String type;
       String[] sub_menu_type, sub_menu_keywords, sub_menu_feature;
       String data_db = "";
       String bought_item = "";
       int bought_item_id = -1;
       
	/**
	 * Reads screen metrics, creates the SlidingMenu, sizes the logo and then fills both lists;
	 * onResume follows and fills them a second time on first start.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topmain);
		GlobalScale = getBaseContext().getResources().getDisplayMetrics().density;
		display = getWindowManager().getDefaultDisplay();
		activity = this;
		TopMainActivity.ez = this;
		// Fallback of 100 px, kept when the theme does not resolve actionBarSize.
		Integer actionBarHeight = 100;
		TypedValue tv = new TypedValue();
		// Honeycomb and later expose the platform actionBarSize attribute; older versions resolve
		// the ActionBarSherlock R.attr.actionBarSize instead.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)){
		// Turns the resolved dimension into whole pixels, e.g. 48 dp at density 1.5 gives 72 px.
		actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		}
	}
		else
		{
			if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)){

				 actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

				}
		}
		
		

		 
		displayGlobal = getWindowManager().getDefaultDisplay();
		actionBarHeightGlobal = actionBarHeight;
		  // A left menu attached with SLIDING_WINDOW; a behind offset of 0 lets it cover the full
		  // width, and with sliding disabled it opens only through toggle, showMenu or showContent
		  // calls, not by swiping.
		  menu = new SlidingMenu(this);
	        menu.setMode(SlidingMenu.LEFT);
	        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	        menu.setFadeDegree(0.35f);
	        menu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
	        menu.setMenu(R.layout.activity_menu);
	        menu.setBehindOffset(0);
	        menu.setSlidingEnabled(false);
	        
	        // The logo takes the action bar height; touching it opens MainActivity.Banner_url with
	        // ACTION_VIEW, and returning false leaves the touch event unconsumed.
	        ImageView menu_logo = (ImageView)findViewById(R.id.menu_logo);
			 menu_logo.getLayoutParams().height = actionBarHeightGlobal;
			 menu_logo.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					Uri uriUrl = Uri.parse(MainActivity.Banner_url);
					Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
					startActivity(launchBrowser);
					return false;
				}
			});
	        
		 // The menu field must be set before these run, since their click handlers call it.
		 RefreshMenu();
		 
		 RefreshMenuBigMenu();
		 
		 
		

	}
	
	@Override
	  public void onStart() {
	    super.onStart();
	    //Init Tracker
	    EasyTracker.getInstance(this).activityStart(this);
	  }
	
	@Override
	  public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	  }
	

	/**
	 * Back broadcasts the "finish_activity" action, finishes this activity and reports the key as
	 * not handled by returning false; every other key goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean digested = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent("finish_activity");
			sendBroadcast(intent);
			finish();

			digested = false;

		} else {
			digested = super.onKeyDown(keyCode, event);
		}
		return digested;
	}

	/**
	 * Fills the top list from xml/TopMenuItems.xml; the four arrays share indexes with list
	 * positions, so the click handler looks up an entry's type and param by position.
	 */
	public void RefreshMenu() {

		XMLParser parser = new XMLParser();

		final String tmpMenu = "TopMenuItems";
		String xml = "";

		
		readFromFile();
		

		AssetManager am = getAssets();
		InputStream is;
		try {
			is = am.open("xml/" + tmpMenu + ".xml");    	
			// Reads the whole asset into a buffer sized by available() and decodes it with the
			// platform default charset.
			int length = is.available();
			byte[] data = new byte[length];
			is.read(data);
			is.close();
			
			xml = new String(data).toString();	
			
		} catch (IOException e) {
			   // On failure a toast appears and xml stays empty, and that empty string is still
			   // passed to the parser.
			   Toast.makeText(this, "CError 0", Toast.LENGTH_LONG).show();
		}
		

		// get DOM element with XML data
		Document doc = parser.getDomElement(xml); 

		// create the node list from the doc element
		NodeList nl = doc.getElementsByTagName(xmllist);

		ArrayList<HashMap<String, String>> CMenuListViewItem = new ArrayList<HashMap<String, String>>();
		final String[] main_menu_name;
		final String[] main_menu_type;
		final String[] main_menu_param;
		

		final String[] main_menu_count;

		// Arrays sized to the number of "dict" elements, one slot per list row.
		main_menu_name = new String[nl.getLength()];
		main_menu_type = new String[nl.getLength()];
		main_menu_param = new String[nl.getLength()];

		main_menu_count = new String[nl.getLength()];
		

		//for main menu
	
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			main_menu_name[i] = parser.getValue(e, "title");
			main_menu_type[i] = parser.getValue(e, "type");
			main_menu_param[i] = parser.getValue(e, "param");

			main_menu_count[i] = parser.getValue(e, "count");

			// Only the title and count reach the adapter, under the keys "menu_name" and
			// "menu_count"; type and param stay in the arrays for the click handler.
			HashMap<String, String> MenuMap = new HashMap<String, String>();
            MenuMap.put("menu_name", main_menu_name[i]);
            MenuMap.put("menu_count", main_menu_count[i]);
            CMenuListViewItem.add(MenuMap);
		}

		
		
		// The menuIntro image opens or closes the side menu.
		ImageView menuShower = (ImageView) findViewById(R.id.menuIntro);
		menuShower.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				menu.toggle();
				
			}
		});
	
		
		 lv2 = (ListView) findViewById(R.id.list_view_top);
		 CustomMenuListviewAdapter adapter = new CustomMenuListviewAdapter(this, CMenuListViewItem);
         lv2.setAdapter(adapter);
		  lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					// Type "0" sets MainActivity's list title, position, title and URL and
					// finishes; "3" and "6" start a calendar only when both option files exist,
					// else Trainingsplan; "10" opens the side menu. Other types do nothing here.
					String type = main_menu_type[position];
										
					
					if (type.equals("0")) {
						// A param of "plans" gives "xml/plans.xml"; the same path goes into
						// WhereIAm and URL before finish().
						String tmpUrl = "xml/" + main_menu_param[position] + ".xml";
						MainActivity.LIST_TTL = main_menu_name[position];

						
						MainActivity.WhereIAm = tmpUrl;
						MainActivity.TheTitle = main_menu_name[position];
						
						MainActivity.URL = tmpUrl;				
						
						finish();
						
					}
					if (type.equals("3")) {
						// Only a missing file yields "ERROR404"; an empty or unreadable file
						// returns "" and counts as present.
						String xml = readFromFile();
						if (xml.equals("ERROR404"))
						{
							Intent intent = new Intent(TopMainActivity.this, Trainingsplan.class);
							TopMainActivity.this.startActivity(intent);
						}
						else {
							String xmlN = readFromFileNapok();
						
							if (xmlN.equals("ERROR404"))
							{
								
								Intent intent = new Intent(TopMainActivity.this, Trainingsplan.class);
						    	TopMainActivity.this.startActivity(intent);	
							}
							else {
						Intent intent = new Intent(TopMainActivity.this, FullCalendar.class);

						// Calendar.MONTH is zero-based, so day 15 of the first month yields the
						// extra year + "-0-15".
						Calendar calendar = Calendar.getInstance();
						int year = calendar.get(Calendar.YEAR);
						int month = calendar.get(Calendar.MONTH);
						int day = calendar.get(Calendar.DAY_OF_MONTH);

						intent.putExtra("date", year + "-" + month + "-"
								+ day);

						// Started for a result with request code 1.
						TopMainActivity.this.startActivityForResult(intent, 1);
						
							}
						}
						
					}
					
					if (type.equals("6")) {
						String xml = readFromFile();
						if (xml.equals("ERROR404"))
						{
						Intent intent = new Intent(TopMainActivity.this, Trainingsplan.class);
						TopMainActivity.this.startActivity(intent);
						}
						else {
							String xmlN = readFromFileNapok();
						
							if (xmlN.equals("ERROR404"))
							{
								
								Intent intent = new Intent(TopMainActivity.this, Trainingsplan.class);
						    	TopMainActivity.this.startActivity(intent);	
							}
							else {
								 Intent intent = new Intent(TopMainActivity.this, FullCalendarFood.class);

						Calendar calendar = Calendar.getInstance();
						int year = calendar.get(Calendar.YEAR);
						int month = calendar.get(Calendar.MONTH);
						int day = calendar.get(Calendar.DAY_OF_MONTH);

						intent.putExtra("date", year + "-" + month + "-"
								+ day);

						TopMainActivity.this.startActivityForResult(intent, 1);		
								
							}
						}
						
					}		
					
					if (type.equals("10")) {
						menu.showMenu();
					}
				}
		  });

	}

	/**
	 * Fills the side-menu list; its asset depends on the option files, and its click types cover
	 * more screens than the top list.
	 */
	public void RefreshMenuBigMenu() {

		XMLParser parser = new XMLParser();

		String xml = "";

		AssetManager am = getAssets();
		InputStream is;
		
		final String tmpMenu;
		
		// The options menu is used only once both option files exist
		String xmlN = readFromFile();
		// An empty Options.xml still counts as existing, since only FileNotFoundException produces
		// "ERROR404".
		if (xmlN.equals("ERROR404"))
			tmpMenu = "MenuItems";
		else {
			xmlN = readFromFileNapok();
		
			if (xmlN.equals("ERROR404"))
				tmpMenu = "MenuItems";
			else
				tmpMenu = "MenuItemsOptions";
		}
		
		try {
			is = am.open("xml/" + tmpMenu + ".xml");    	
			int length = is.available();
			byte[] data = new byte[length];
			is.read(data);
			is.close();
			
			xml = new String(data).toString();	
			
		} catch (IOException e) {
			   Toast.makeText(this, "CError 0", Toast.LENGTH_LONG).show();
		}
		

		// get DOM element with XML data
		Document doc = parser.getDomElement(xml); 

		// create the node list from the doc element
		NodeList nl = doc.getElementsByTagName(xmllist);

		ArrayList<HashMap<String, String>> CMenuListViewItem = new ArrayList<HashMap<String, String>>();
		final String[] main_menu_name;
		final String[] main_menu_type;
		final String[] main_menu_param;
		

		final String[] main_menu_count;

		main_menu_name = new String[nl.getLength()];
		main_menu_type = new String[nl.getLength()];
		main_menu_param = new String[nl.getLength()];

		main_menu_count = new String[nl.getLength()];
		

		//for main menu
	
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			main_menu_name[i] = parser.getValue(e, "title");
			main_menu_type[i] = parser.getValue(e, "type");
			main_menu_param[i] = parser.getValue(e, "param");

			main_menu_count[i] = parser.getValue(e, "count");

			HashMap<String, String> MenuMap = new HashMap<String, String>();
            MenuMap.put("menu_name", main_menu_name[i]);
            MenuMap.put("menu_count", main_menu_count[i]);
            CMenuListViewItem.add(MenuMap);
		}

		lv = (ListView) findViewById(R.id.list_view);
		 CustomMenuListviewAdapter adapter = new CustomMenuListviewAdapter(this, CMenuListViewItem);
         lv.setAdapter(adapter);
		 lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					// Types: "0" as in the top list; "1" content viewer; "2" external URI; "3" and
					// "6" calendars; "4" Einstellungen; "5" Statistiken; "11" toggles the menu.
					// Unmatched types do nothing.
					String type = main_menu_type[position];
					
					
					if (type.equals("0")) {
						String tmpUrl = "xml/" + main_menu_param[position] + ".xml";
						MainActivity.LIST_TTL = main_menu_name[position];

						
						MainActivity.WhereIAm = tmpUrl;
						MainActivity.TheTitle = main_menu_name[position];
						
						MainActivity.URL = tmpUrl;				
						
						finish();
						
					}
					
					if (type.equals("1")) {
						// The entry's param becomes MainActivity.CONTENT_URL and its title fills
						// both the list and content titles before ContentViewer starts.
						MainActivity.CONTENT_URL = main_menu_param[position];
						 MainActivity.LIST_TTL = main_menu_name[position];
						 MainActivity.CONTENT_TTL = main_menu_name[position];
						
						Intent intent = new Intent(TopMainActivity.this, ContentViewer.class); 
				    	startActivity(intent);
				    	
				    	// Closes the side menu 500 ms after the launch, while the started activity
				    	// is in front, so this screen shows its content when the user comes back.
				    	Handler handler = new Handler();
				        handler.postDelayed(new Runnable() {
				          @Override
				          public void run() {
				        	  menu.showContent();
				          }
				        }, 500);
				    	
							
					} 
					
					if (type.equals("2")) {
						// The param must be a URI that some installed app can handle; if none can,
						// startActivity throws ActivityNotFoundException.
						Uri uriUrl = Uri.parse(main_menu_param[position]);
				    	Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
				    	startActivity(intent);
				    	
				    	Handler handler = new Handler();
				        handler.postDelayed(new Runnable() {
				          @Override
				          public void run() {
				        	  menu.showContent();
				          }
				        }, 500);
				    	
							
					} 
					
					if (type.equals("3")) {
						String xml = readFromFile();
						if (xml.equals("ERROR404"))
						{
							Intent intent = new Intent(TopMainActivity.this, Trainingsplan.class);
					    	TopMainActivity.this.startActivity(intent);					
						}
						else {
							String xmlN = readFromFileNapok();
						
							if (xmlN.equals("ERROR404"))
							{
								
								Intent intent = new Intent(TopMainActivity.this, Trainingsplan.class);
						    	TopMainActivity.this.startActivity(intent);	
							}
							else {
						Intent intent = new Intent(TopMainActivity.this, FullCalendar.class);

						Calendar calendar = Calendar.getInstance();
						int year = calendar.get(Calendar.YEAR);
						int month = calendar.get(Calendar.MONTH);
						int day = calendar.get(Calendar.DAY_OF_MONTH);

						intent.putExtra("date", year + "-" + month + "-"
								+ day);

						TopMainActivity.this.startActivityForResult(intent, 1);		
								
							}
						}
						
						// Runs after any of the three branches above, so the menu closes whichever
						// screen was started.
						Handler handler = new Handler();
				        handler.postDelayed(new Runnable() {
				          @Override
				          public void run() {
				        	  menu.showContent();
				          }
				        }, 500);
				    	
							
					} 
					
					if (type.equals("4")) {
					
						Intent intent = new Intent(TopMainActivity.this, Einstellungen.class);
				    	startActivity(intent);
				    	
				    	Handler handler = new Handler();
				        handler.postDelayed(new Runnable() {
				          @Override
				          public void run() {
				        	  menu.showContent();
				          }
				        }, 500);
				    	
							
					} 
					
					if (type.equals("5")) {
					
						Intent intent = new Intent(TopMainActivity.this, Statistiken.class);
				    	startActivity(intent);
				    	
				    	Handler handler = new Handler();
				        handler.postDelayed(new Runnable() {
				          @Override
				          public void run() {
				        	  menu.showContent();
				          }
				        }, 500);
				    	
							
					} 
					
					if (type.equals("6")) {
					// Same check as type "3", but a present pair of files opens FullCalendarFood
					// instead of FullCalendar.
					String xml = readFromFile();
					if (xml.equals("ERROR404"))
					{
					Intent intent = new Intent(TopMainActivity.this, Trainingsplan.class);
			    	TopMainActivity.this.startActivity(intent);
					}
					else {
						String xmlN = readFromFileNapok();
						if (xmlN.equals("ERROR404"))
						{
							
							Intent intent = new Intent(TopMainActivity.this, Trainingsplan.class);
					    	TopMainActivity.this.startActivity(intent);	
						}
						else {
					Intent intent = new Intent(TopMainActivity.this, FullCalendarFood.class);

					Calendar calendar = Calendar.getInstance();
					int year = calendar.get(Calendar.YEAR);
					int month = calendar.get(Calendar.MONTH);
					int day = calendar.get(Calendar.DAY_OF_MONTH);

					intent.putExtra("date", year + "-" + month + "-"
							+ day);

					TopMainActivity.this.startActivityForResult(intent, 1);		
							
						}
					}				
						
						Handler handler = new Handler();
				        handler.postDelayed(new Runnable() {
				          @Override
				          public void run() {
				        	  menu.showContent();
				          }
				        }, 500);
				    	
							
					} 
					
					// Opens or closes the side menu without starting any screen.
					if (type.equals("11")) {
						menu.toggle();
					}
				}
		  });

	}
	
	

	
	/**
	 * Only calls super; the static fields are left unchanged.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	
	/**
	 * Returns Options.xml read line by line and joined with no separators, so the lines "<a>" and
	 * "</a>" come back as "<a></a>"; a missing file gives "ERROR404" and any other read error
	 * gives "" after logging.
	 */
	private String readFromFile() {
	       
        String ret = "";
      
        try {
            // openFileInput opens the file from this app's private storage, not from the bundled
            // assets.
            InputStream inputStream = openFileInput(Jail_filename);
      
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
	
	/**
	 * Same as readFromFile but for OptionsDays.xml, with the same "ERROR404" and "" results.
	 */
	private String readFromFileNapok() {
	       
        String ret = "";
      
        try {
            InputStream inputStream = openFileInput(Jail_filename_days);
      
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
