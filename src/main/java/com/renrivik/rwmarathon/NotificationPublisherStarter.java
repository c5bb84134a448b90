/*
 * Shows a list screen built from XML assets, with a sliding main menu. ListCreator parses an asset
 * into rows and fills parallel arrays indexed by row position. Its row click handler reads those
 * arrays to open a sub-list, a ContentViewer page or a store page. RefreshMenu builds the menu
 * from one of two assets, chosen by whether two files exist in app storage. The Back key, the Up
 * button, the header button and a right fling share one back rule built on WhereIAm, WhereIAmSub
 * and TheTitle. onCreate registers for GCM messages when online, and onDestroy unregisters.
 */
package com.renrivik.rwmarathon;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gcm.GCMRegistrar;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Main list screen. One list shows the items parsed from an asset XML file and a sliding menu
 * shows the main menu. Navigation state is held in static fields such as URL and LIST_TTL, so it
 * outlives this instance; the page to open goes to MainActivity.CONTENT_URL, which ContentViewer reads.
 */
public class NotificationPublisherStarter extends SherlockActivity {
		/**
		 * Static, so each onCreate replaces it; every back path and both click handlers reach the
		 * menu through this field.
		 */
		static SlidingMenu menu; 
		BitmapDrawable actionBarBackground2;
		private ListView lv; 
		private ListView lv2; 
		ArrayAdapter<String> adapter;
		ArrayAdapter<String> adapter2;
		CustomListviewAdapter adapter3;
		static Display display;
		/**
		 * Display density from the display metrics, set in onCreate.
		 */
		static float GlobalScale;
		/**
		 * Action bar height in pixels, resolved in onCreate and used to size the header views.
		 */
		static Integer actionBarHeightGlobal; 
		/**
		 * Tag name of each entry element, read from both the list assets and the menu assets.
		 */
		static final String xmllist = "dict"; 
		static final String lv_id = "";
		static final String lv_item = "";
		static final String lv_image = "";
		MenuItem menuSearch;
		EditText editsearch;
		ImageView sb_btn;
		
			
		/**
		 * Asset path of the list now shown. It is static, so a recreated activity reopens the last
		 * list, and each ListCreator call overwrites it.
		 */
		static String URL = "xml/structure_1.xml";
		static String CONTENT_URL = "Antrieb"; // default value
		/**
		 * ListCreator puts this title, upper-cased, in the header and takes no title argument, so
		 * callers must set it before calling.
		 */
		static String LIST_TTL = "Antrieb";
		static String CONTENT_TTL = "";
		/**
		 * sub_menu_param, sub_menu_keywords, sub_menu_type and sub_menu_name are parallel arrays,
		 * rebuilt by ListCreator, where index i describes visible row i.
		 */
		static String sub_menu_param[];
		String sub_menu_keywords[];
		static String sub_menu_name[];
		/**
		 * Static, so the menu opens by itself only on the first onCreate in the process.
		 */
		static int first_time = 1;
		/**
		 * WhereIAm starts at the first list, so Back returns there before any menu choice. For
		 * WhereIAmSub the literal string "null" stands for "not inside a sub-list". It is not Java
		 * null, so it is compared with equals().
		 */
		String WhereIAm = URL;		// Sub_Sub navigation
		String WhereIAmSub = "null";	// Sub_Sub navigation
		/**
		 * Title of the top-level list in WhereIAm, copied back into LIST_TTL when a back step
		 * leaves a sub-list.
		 */
		String TheTitle = LIST_TTL;			// Sub_Sub navigation
		static String name = "display_name";
		static String email = "";
		/**
		 * Both names are files in app-private storage; their existence picks the menu variant and
		 * the screen that menu type "3" opens.
		 */
		static final String Jail_filename="Options.xml";
		static final String Jail_filename_days="OptionsDays.xml";
		static final String TAG = "com.renrivik.breitebrust"; 
		String type;
		String data_db = "";
		String[] sub_menu_type;
		String bought_item = "";
		int bought_item_id = -1;
		
		static String[] paid_content_name = new String[33]; 
		static String[] paid_content_status = new String[33];
		
		
	
		public ActionBar CActionBarMain;
		
		
		static int OfflineMode = 1;
		
		/**
		 * Re-filters the list on each edit, lower-casing the text so it can match the lower-cased
		 * titles and keywords in ListCreator.
		 */
		private TextWatcher textWatcher = new TextWatcher() {
		    public void afterTextChanged(Editable s) {

		      String text = editsearch.getText().toString()
		          .toLowerCase(Locale.getDefault());
		      // Passing URL keeps the current list, and an empty search box gives the unfiltered
		      // list, because ListCreator treats "" as no filter.
		      ListCreator(URL, text);
		    }
		    public void beforeTextChanged(CharSequence s, int start, int count, int after){}
		    public void onTextChanged(CharSequence s, int start, int before, int count){}
		};		
		GestureDetector.SimpleOnGestureListener simpleOnGestureListener
	    = new GestureDetector.SimpleOnGestureListener() {
	 
	        @Override
	        public boolean onFling(MotionEvent e1, MotionEvent e2, 
	                float velocityX, float velocityY) {
		            // Pixel threshold. A right fling needs more than 30 px of rightward travel and
		            // under 100 px of vertical drift: x 10 to 200 with y 300 to 350 counts, y 300
		            // to 450 does not.
		            float sensitvity = 30;
		            if((e1.getX() - e2.getX()) > sensitvity){
		                // left fling: ignored
		            }else if((e2.getX() - e1.getX()) > sensitvity
		                    && (e1.getY() - e2.getY()) < 100 && (e1.getY() - e2.getY()) > -100){
		                // right fling, mostly horizontal: go back
		
		                    if (WhereIAmSub.equals("null")) {
		                	// At top level the first back step opens the menu, and a second one,
		                	// with the menu showing, closes the activity.
		                	if (menu.isMenuShowing()) finish();
		                	else menu.toggle();
		                	return true;
		                	}
		                    
		                    // Only a sub-list gets here, since the branch above returns.
		                    // ListCreator resets URL to WhereIAm, and LIST_TTL is set first
		                    // because ListCreator reads it for the header.
		                    if (!WhereIAmSub.equals("null")){
		                    	LIST_TTL = TheTitle;
		            			ListCreator(WhereIAm, "");
		            			WhereIAmSub = "null"; 
		            			return true;
		                    }
		
		            }else if((e1.getY() - e2.getY()) > sensitvity){
		                // upward fling: ignored
		            }else if((e1.getY() - e2.getY()) < -sensitvity){
		                // downward fling: ignored
		            }  
	 
	                // Left, up and down flings, and right flings with too much vertical drift,
	                // fall through to the default handling.
	                return super.onFling(e1, e2, velocityX, velocityY);
	        }              
	};
	  
		/**
		 * Fed from the touch listener that ListCreator puts on the list view.
		 */
		GestureDetector gestureDetector
	    = new GestureDetector(simpleOnGestureListener);
		
		@Override 
		public void onResume() { 
			super.onResume(); 
			// Rebuilt each time the screen returns, so the menu matches whether the option files
			// exist at that moment.
			RefreshMenu();
		} 
		@Override
		public void onCreate(final Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_main);
			// Slide menu
			GlobalScale = getBaseContext().getResources().getDisplayMetrics().density;
			display = getWindowManager().getDefaultDisplay();
			Pattern emailPattern = Patterns.EMAIL_ADDRESS;
			// The last account whose name is an email address sets email and name, name being the
			// part before "@". The connectivity check and GCM block sit inside the loop, so they
			// run once per account, and with no accounts nothing registers.
			Account[] accounts = AccountManager.get(getBaseContext()).getAccounts();
			for (Account account : accounts) {
				if (emailPattern.matcher(account.name).matches()) {
				email = account.name;
				name = email.split("@")[0];
				
				}
				
				cd = new ConnectionDetector(getApplicationContext());
				
				if (cd.isConnectingToInternet()) {
					
					GCMRegistrar.checkDevice(this);
					GCMRegistrar.checkManifest(this);
					registerReceiver(mHandleMessageReceiver, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
					String regId = GCMRegistrar.getRegistrationId(this);
					// Registers only when no registration ID is stored yet, which the library
					// reports as an empty string.
					if (regId.equals(""))
					GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
					}
			}
			menu= new SlidingMenu(this);
			menu.setMode(SlidingMenu.LEFT);
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			menu.setFadeDegree(0.35f);
			menu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
			menu.setMenu(R.layout.activity_menu);
			// An offset of 0 lets the menu cover the full width. With sliding disabled, swiping
			// does not open it; the code opens it through toggle and showMenu.
			menu.setBehindOffset(0); // slide menu width
			menu.setSlidingEnabled(false);
			
			
			// Slide menu END.
			Integer actionBarHeight = 100;
			TypedValue tv = new TypedValue();
		    // From Honeycomb on, the platform attribute is used; older versions resolve the
		    // attribute supplied by ActionBarSherlock in R.attr.
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		    {
		        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
		        {
		            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
		        }
		    }
		    else
		    {
		        if(getTheme().resolveAttribute(R.attr.actionBarSize, tv, true))
		        {
		            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
		        }
		    }
		    // actionBarHeightGlobal
			LinearLayout myLayout = (LinearLayout) findViewById(R.id.thumbnail);
			// 2.5 times the bar height, truncated by the cast; a 96 px bar gives 240 px.
			myLayout.getLayoutParams().height = (int) (actionBarHeight*2.5); 
			actionBarHeightGlobal = actionBarHeight;
			LinearLayout myLayout_header = (LinearLayout) findViewById(R.id.thumbnail_header);
			myLayout_header.getLayoutParams().height = actionBarHeightGlobal;
			
			// Title text
			TextView CTitle = (TextView) findViewById(R.id.CustomTextViewHearder);
			// Three quarters of the bar height; 96 px gives 72 px.
			CTitle.getLayoutParams().height = (int) (actionBarHeightGlobal * 0.75); 
			
			if (first_time == 1){
				menu.showMenu();
				first_time = 0;
			}
			
			TextView bntZuruck = (TextView) findViewById(R.id.back_header);
		bntZuruck.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Same back rule as the Back key and the right fling.
					if (WhereIAmSub.equals("null")) {
					if (menu.isMenuShowing()) finish();
					else menu.toggle();
					}
					
					if (!WhereIAmSub.equals("null")){
						LIST_TTL = TheTitle;
						ListCreator(WhereIAm, "");
						WhereIAmSub = "null"; 
					}
            }
	    });
			
            
		// The menu is built before the list. ListCreator gets the static URL, so the list shown is
		// the last one opened in the process.
		RefreshMenu();
		ListCreator(URL, ""); // default menu creator
		
	}
		
		
		public void onStart() {
			super.onStart(); 
			EasyTracker.getInstance(this).activityStart(this); 
		}
		
		public void onStop() {
			super.onStop(); 
			EasyTracker.getInstance(this).activityStop(this);
		}
		
		public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	        case android.R.id.home:
	            // This is called when the Home (Up) button is pressed in the action bar.
	       
	            if (WhereIAmSub.equals("null")) {
            	// At top level Up only toggles the menu and never closes the activity, unlike
            	// Back.
            	menu.toggle();
            	}
            
	            if (!WhereIAmSub.equals("null")){
	            	LIST_TTL = TheTitle;
	    			ListCreator(WhereIAm, "");
	    			WhereIAmSub = "null"; 
	            }
	            return true;
	            
	        }
	        return super.onOptionsItemSelected(item);
	    }
		
		public boolean onCreateOptionsMenu(Menu menu) {
			getSupportMenuInflater().inflate(R.menu.activity_main, menu);
			return super.onCreateOptionsMenu(menu);
		}
		
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			
			
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	            
	            if (WhereIAmSub.equals("null")) {
	            if (menu.isMenuShowing()) finish();
	            else menu.toggle();
	            }
	            
	            if (!WhereIAmSub.equals("null")){
	            	LIST_TTL = TheTitle;
	    			ListCreator(WhereIAm, "");
	    			WhereIAmSub = "null"; 
	            }
	            // The event is not passed to super, so the only way Back closes the screen is
	            // finish() in the rule above.
	            return false;
	        }
	        return super.onKeyDown(keyCode, event);
	    }
		 
		public void ListCreator(String url, String filter){
			// Stored first so the search watcher and the sub-list step can read which list is
			// shown.
			URL = url;
			
			
			TextView CTitle = (TextView) findViewById(R.id.CustomTextViewHearder);
			CTitle.setText(LIST_TTL.toUpperCase());
			
			// options list NEW
			XMLParser parser = new XMLParser();
			AssetManager am = getAssets();
			ArrayList<HashMap<String, String>> CListViewItem = new ArrayList<HashMap<String, String>>();
			String xml = "";
			try {              
		    InputStream is = am.open(url);  
		    // The whole asset is read into one buffer sized by available() and decoded with the
		    // platform default charset.
		    int length = is.available();   
		    byte[] data = new byte[length];  
		    is.read(data);
		    is.close();
		    xml = (new String(data)).toString();  
			} catch (IOException e) {       
		    // On failure a toast appears and xml stays empty while the method goes on.
		    Toast.makeText(NotificationPublisherStarter.this, "CError 1", Toast.LENGTH_LONG).show();
			}

				
			Document doc = parser.getDomElement(xml); 

			NodeList nl = doc.getElementsByTagName(xmllist);
			
			 // Sized to all entries. When filtering, only the first talalt slots are filled and
			 // the rest stay null; rows and slots are appended together, so position i in the list
			 // is slot i.
			 sub_menu_name = new String[nl.getLength()];
			 sub_menu_type = new String[nl.getLength()];
			 sub_menu_param = new String[nl.getLength()];
			 sub_menu_keywords = new String[nl.getLength()];
			 // Next free slot, equal to the rows added so far. With 5 entries where the filter
			 // matches entries 1 and 3, rows 0 and 1 hold them and talalt ends at 2.
			 Integer talalt = 0;
			 
			for (int i=0; i<nl.getLength(); i++){
				Element e = (Element) nl.item(i);
				String tmpMenuName = parser.getValue(e, "title");
				String tmpMenuImage = parser.getValue(e, "image");
				String tmpMenuType = parser.getValue(e, "type");
				String tmpMenuParam = parser.getValue(e, "param");
				String tmpMenuKeywords = parser.getValue(e, "keywords");
				if (filter.equals("")) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("lv_item", tmpMenuName); // MENU TITLE
				String tmp_resource = tmpMenuImage;
				// The image name is lower-cased and looked up as a drawable; getIdentifier returns
				// 0 when no such drawable exists, and the id is stored as text for the adapter.
				map.put("lv_image", Integer.toString(getResources().getIdentifier("drawable/"+tmp_resource.toLowerCase(), null, this.getPackageName())));
				// Only unfiltered rows carry lv_type in their map; click handling reads
				// sub_menu_type instead.
				map.put("lv_type", tmpMenuType);
				CListViewItem.add(map);
				sub_menu_name[talalt] = tmpMenuName;
				sub_menu_type[talalt] = tmpMenuType;
				sub_menu_param[talalt] = tmpMenuParam;
				sub_menu_keywords[talalt] = tmpMenuKeywords;
				talalt += 1;
				} else {
					// Quoting makes regex characters such as "(" or "[" in the search text literal.
					// With find(), the ".*" suffix adds nothing. "run" matches anywhere in the
					// text, for example in "marathon run".
					String tmpPattern = Pattern.quote(filter)+".*";
					Pattern mPattern = Pattern.compile(tmpPattern);
					// Title and keywords are lower-cased with the default locale, and the filter
					// arrives lower-cased from the watcher, so matching ignores case.
					Matcher matcher_title = mPattern.matcher(tmpMenuName.toLowerCase(Locale.getDefault()));
					Matcher matcher_keywords = mPattern.matcher(tmpMenuKeywords.toLowerCase(Locale.getDefault()));
					
					if (matcher_title.find() || matcher_keywords.find()) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("lv_item", tmpMenuName); // MENU TITLE
						String tmp_resource = tmpMenuImage;
						map.put("lv_image", Integer.toString(getResources().getIdentifier("drawable/"+tmp_resource.toLowerCase(), null, this.getPackageName())));
						
						CListViewItem.add(map);
						sub_menu_name[talalt] = tmpMenuName;
						sub_menu_type[talalt] = tmpMenuType;
						sub_menu_param[talalt] = tmpMenuParam;
						sub_menu_keywords[talalt] = tmpMenuKeywords;
						
						talalt += 1;
					}
				}
				} // load menu items for loop;
			
			// options list end;
			
			lv2 = (ListView)findViewById(R.id.list_view2);
			adapter3 = new CustomListviewAdapter(this, CListViewItem);
			lv2.setAdapter(adapter3);
			// Each touch on the list goes through the gesture detector, so a right fling over the
			// rows triggers the back rule; the event is consumed when the detector reports it
			// handled.
			lv2.setOnTouchListener(new View.OnTouchListener() {    
		        public boolean onTouch(View v, MotionEvent event) {
		            return gestureDetector.onTouchEvent(event);
		        }
		    });
			lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String the_p = new String();
					// Read from the parallel array, so it matches the row as filtered when the
					// list was last built.
					type = sub_menu_type[position];
					
					
					// Cell types: listCell opens the sub-list xml/<param>.xml, detailCell opens
					// ContentViewer with MainActivity.CONTENT_URL, and appCell opens the store page
					// for the package named in param.
					if (type.equals("listCell")) {
					the_p = sub_menu_param[position]; 
					String tmpUrl = "xml/"+the_p+".xml";
					
					// Set only on the first step into a sub-list. Back handling tests only whether
					// it is "null" and always returns to WhereIAm, so from any depth one back step
					// reaches the top-level list.
					if (WhereIAmSub.equals("null")) {
						WhereIAmSub = URL;
					}
			
					
					URL = tmpUrl;
					
					LIST_TTL = sub_menu_name[position];
					ListCreator(tmpUrl, "");
					}
					if (type.equals("detailCell")) {
						the_p = sub_menu_param[position];
						// These are MainActivity's static fields, not this class's, and they must
						// be set before ContentViewer starts.
						MainActivity.CONTENT_URL = the_p;
						MainActivity.CONTENT_TTL = sub_menu_name[position];
						Intent intent2 = new Intent(NotificationPublisherStarter.this, ContentViewer.class);			
						startActivity(intent2);		
						
					}
					
					if (type.equals("appCell")) {
						the_p = sub_menu_param[position];
						// The market: scheme asks the store app to show the package named in
						// param.
						Uri uri = Uri.parse("market://details?id="+the_p);
						Intent GoToMarket = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(GoToMarket);
					}
					
					if (type.equals("sponsorCell")) {
					}
				}
			});
		}
			
			// END of List Creator...
			
			
			public void RefreshMenu(){
				// The menu is MenuItemsOptions only when both option files exist, and MenuItems
				// otherwise. Only "ERROR404" is tested, so a read error other than not-found
				// counts as an existing file.
				String xml = "";
				
				XMLParser parser = new XMLParser();
				// Option data check 
				String tmpMenu;
				if (readFromFile().equals("ERROR404")){
					tmpMenu = "MenuItems";
				}
				else{
					if (readFromFileNapok().equals("ERROR404"))
					tmpMenu = "MenuItems";
					else 
					tmpMenu = "MenuItemsOptions";
					}
					xml = "";
					AssetManager am = getAssets();
					try {              
				    InputStream is = am.open("xml/"+tmpMenu+".xml");  
				    int length = is.available();  
				    byte[] data = new byte[length];  
				    is.read(data);
				    is.close();
				    xml = (new String(data)).toString();  
					} catch (IOException e) {       
				    Toast.makeText(NotificationPublisherStarter.this, "CError 0", Toast.LENGTH_LONG).show();
					};

				Document doc = parser.getDomElement(xml); 

				NodeList nl = doc.getElementsByTagName(xmllist);
				
				ArrayList<HashMap<String, String>> CMenuListViewItem = new ArrayList<HashMap<String, String>>();

				// These arrays are local but captured by the click listener below, so each
				// listener reads the menu data from its own RefreshMenu call.
				String[] main_menu_name = new String[nl.getLength()];
			    		    
			   
				String[] main_menu_type = new String[nl.getLength()];
				String[] main_menu_param = new String[nl.getLength()];
				String[] main_menu_count = new String[nl.getLength()];
				
				
				for (int i=0; i<nl.getLength(); i++){
				Element e = (Element) nl.item(i);
				main_menu_name[i] = parser.getValue(e, "title");
				main_menu_type[i] = parser.getValue(e, "type");
				main_menu_param[i] = parser.getValue(e, "param");
				main_menu_count[i] = parser.getValue(e, "count");
				HashMap<String, String> MenuMap = new HashMap<String, String>();
				MenuMap.put("menu_name", main_menu_name[i]); // MENU TITLE
				MenuMap.put("menu_count", main_menu_count[i]); // count menu item
				CMenuListViewItem.add(MenuMap);
				} // load menu items for loop;
				
				
				lv = (ListView)findViewById(R.id.list_view);
				CustomMenuListviewAdapter adapter = new CustomMenuListviewAdapter(this, CMenuListViewItem);
				lv.setAdapter(adapter);
				
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						String the_p = new String();
						String type = main_menu_type[position];
						// Type "0" replaces the top-level list. It sets WhereIAm and TheTitle so
						// that later back steps return here, then closes the menu.
						if (type.equals("0")){
							the_p = main_menu_param[position]; 
							String tmpUrl = "xml/"+the_p+".xml";
							// Slide menu...
							LIST_TTL = main_menu_name[position];
							WhereIAm = tmpUrl;
							TheTitle = main_menu_name[position];
							URL = tmpUrl;
							ListCreator(tmpUrl, "");
							menu.toggle();
							// END OF Slide menu...
							
							}
							if (type.equals("1")) {
							the_p = main_menu_param[position];
							MainActivity.CONTENT_URL = the_p;
							// Sets MainActivity.LIST_TTL, while a detailCell row sets
							// MainActivity.CONTENT_TTL.
							MainActivity.LIST_TTL = main_menu_name[position];
							Intent intent2 = new Intent(NotificationPublisherStarter.this, ContentViewer.class);			
							startActivity(intent2);
							}
							if (type.equals("2")) {
							the_p = main_menu_param[position];
							Uri uriUrl = Uri.parse(the_p);
							Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
							startActivity(launchBrowser);
							}
							if (type.equals("3")) {
								// Same test as the menu choice: Trainingsplan opens when either
								// option file is missing, and FullCalendar with today's date opens
								// when both exist.
								if (readFromFile().equals("ERROR404")){
									Intent anItent = new Intent(NotificationPublisherStarter.this, Trainingsplan.class);
									startActivity(anItent);
									
								}
								else{
								if (readFromFileNapok().equals("ERROR404")){
								Intent anItent = new Intent(NotificationPublisherStarter.this, Trainingsplan.class);
								startActivity(anItent);
								}
								else {
								Intent TrainingPlan = new Intent(NotificationPublisherStarter.this, FullCalendar.class);
								
								
								Calendar now = Calendar.getInstance();
								 
								int year = now.get(Calendar.YEAR);
								int month = now.get(Calendar.MONTH); // Note: zero based!
								int day = now.get(Calendar.DAY_OF_MONTH);
								
								// The month is zero-based with no padding, so 5 March gives a
								// string ending in "-2-5".
								TrainingPlan.putExtra("date", year+"-"+month+"-"+day);
									
								startActivityForResult(TrainingPlan, 1);
								}
									
								}
							}
							if (type.equals("4")) {
								Intent anItent = new Intent(NotificationPublisherStarter.this, Einstellungen.class);
								startActivity(anItent);
							}
							if (type.equals("5")) {
								Intent anItent = new Intent(NotificationPublisherStarter.this, Statistiken.class);
								         
								startActivity(anItent);
							}
						}
					});
			}
			
			/**
			 * Created in onCreate inside the account loop.
			 */
			ConnectionDetector cd;
			
			
			/**
			 * onDestroy cancels this task when it is set.
			 */
			AsyncTask<Void, Void, Void> mRegisterTask;

		      AsyncTask<Void, Void, Void> mTask;
		      AsyncTask<Void, Void, Void> mTask2;
		     
		      
		      /**
		       * Listens for CommonUtilities.DISPLAY_MESSAGE_ACTION; the intent's contents are not
		       * read.
		       */
		      private final BroadcastReceiver mHandleMessageReceiver =
		    		new BroadcastReceiver() {
		            @Override
		            public void onReceive(Context context, Intent intent) {
		                // Waking up mobile if it is sleeping
			            WakeLocker.acquire(getApplicationContext());
		                // Releasing wake lock
			            WakeLocker.release();
		            }
		        };
				
		
				@Override
		        protected void onDestroy() {
		           
		        	if (mRegisterTask != null) {
		                mRegisterTask.cancel(true);
		            }
		        	// unregisterReceiver throws when the receiver was never registered, which
		        	// happens when onCreate found no network or no accounts; the try keeps
		        	// onDestroy going and only logs.
		        	try {
		                unregisterReceiver(mHandleMessageReceiver);
		                GCMRegistrar.onDestroy(this);
		            } catch (Exception e) {
		                Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		            }
		        	super.onDestroy();
		        }
		
		/**
		 * Returns the file's lines joined without line breaks, "ERROR404" only when the file does
		 * not exist, and "" on other read errors. Callers use only the "ERROR404" test, as an
		 * existence check.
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
			         Log.e(TAG, "File not found: " + e.toString());
			         ret = "ERROR404";
			      } catch (IOException e) {
			          Log.e(TAG, "Can not read file: " + e.toString());
			      }
			      
			      return ret;
		}
		
		/**
		 * Same as readFromFileNapok but for Options.xml.
		 */
		private String readFromFile() {
			        
			String ret = "";
			        
			try {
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
			         Log.e(TAG, "File not found: " + e.toString());
			         ret = "ERROR404";
			      } catch (IOException e) {
			          Log.e(TAG, "Can not read file: " + e.toString());
			      }
			      
			      return ret;
		}
}
