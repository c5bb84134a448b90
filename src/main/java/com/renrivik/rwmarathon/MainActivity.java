/*
 * Shows a list screen built from XML files in the app's assets, where each kept <dict> element
 * becomes one row with a title, drawable, type and parameter. ListCreator parses the current file,
 * fills the adapter and the parallel sub_menu arrays, and installs the click handler that descends
 * into another list file, starts ContentViewer, or opens a store or web page. Typing in the search
 * header re-runs ListCreator with a lower-cased filter. The header back button, the home item, the
 * back key and a right swipe share one rule: return to the list saved in WhereIAmSub, or leave for
 * TopMainActivity at the top. onCreate also reads the device accounts, may register with GCM, and
 * starts TutorialActivity or TopMainActivity depending on whether FirstRun.xml exists.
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
import android.view.inputmethod.InputMethodManager;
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

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MainActivity extends SherlockActivity {

   /**
    * Internal-storage file whose first <dict> NotificationPublisher reads for its "notify" value.
    */
   final static String Jail_filename="Options.xml";
   final static String Jail_filename_days="OptionsDays.xml";
   
   final static String lv_item = "";
   final static String lv_id = "";
   final static String lv_image = "";
   /**
    * Tag name of the elements that ListCreator turns into rows.
    */
   final static String xmllist = "dict";
   
   /**
    * Asset path of the list currently shown. ListCreator overwrites it on every call, and
    * onResume, the search watcher and the back paths rebuild from it. Being static, it persists
    * across instances of this activity while the process lives.
    */
   static String URL="xml/structure_1.xml"; 
   /**
    * Set from the tapped row's param and title just before ContentViewer is started.
    */
   static String CONTENT_URL="Trainingsplan";
   /**
    * Title of the current list. ListCreator shows it upper-cased in the header and hides the
    * search button when it equals "Weitere Apps".
    */
   static String LIST_TTL="Trainingsplan";
   static String CONTENT_TTL="";
   static Display display;
   
   
   public ActionBar CActionBarMain;
   BitmapDrawable actionBarBackground2;
   ArrayAdapter<String> adapter;
   ArrayAdapter<String> adapter2;
   CustomListviewAdapter adapter3;
   ImageView sb_btn;
   ConnectionDetector cd;
   static int first_time=1;
   /**
    * Parallel arrays indexed by adapter position. ListCreator fills only the slots of rows it
    * shows, so with a filter the tail entries stay null while the positions still line up with the
    * visible rows.
    */
   static String sub_menu_name[];
   String sub_menu_type[];
   static String sub_menu_param[];
   String sub_menu_keywords[];
   String type;
   static String WhereIAm="null";
   /**
    * The string "null" marks the top level; any other value is the asset path to return to on
    * back.
    */
   String WhereIAmSub="null";
   static final String TAG = "com.renrivik.breitebrust";
   
   static int OfflineMode=1;
   static int TOTAL_DAYS=99;
   static String GlobalLEVEL="1";
   static float GlobalScale;
   static Integer actionBarHeightGlobal;
   /**
    * When back leaves this screen at the top level, 0 makes TopMainActivity.menu call showMenu and
    * any other value makes it call showContent.
    */
   static int honnan_jott=0;
   
   static String Banner_url="";
   static String Banner_base64="";
   
   static String[] paid_content_name = new String[33];
   static String[] paid_content_status = new String[33];

	/**
	 * Title restored into LIST_TTL together with the return to WhereIAmSub.
	 */
	static String TheTitle="";
	
	

   
   /**
    * Rebuilds the current list unfiltered whenever the activity returns to the front. onResume
    * also follows onCreate, so on first start the list is built twice.
    */
   public void onResume(){  
	   super.onResume(); 
        ListCreator(URL,"");
   }
   
   EditText editsearch;
   
	static String name="display_name";
	static String email="";
	AsyncTask<Void, Void, Void> mRegisterTask;
	AsyncTask<Void, Void, Void> mTask;
	AsyncTask<Void, Void, Void> mTask2;
			
	MenuItem menuSearch;
	
	@Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // Must precede every findViewById below, since they all read views from this layout.
       setContentView(R.layout.activity_main);
       
    // get display density
       GlobalScale=getBaseContext().getResources().getDisplayMetrics().density;


       
       // Lets other screens close this activity by broadcasting the "finish_activity" action;
       // onDestroy unregisters it.
       broadcast_reciever = new BroadcastReceiver() {

           @Override
           public void onReceive(Context arg0, Intent intent) {
               String action = intent.getAction();
               if(action.equals("finish_activity")) {
                   finish();
               }
               
           }
       };
       registerReceiver(broadcast_reciever, new IntentFilter("finish_activity"));

       display = getWindowManager().getDefaultDisplay(); 
       

       // remove the old packed file
       File outputFile_unpack = new File(getApplicationContext().getFilesDir().getPath().toString()+"/packed.dh5");
	   // File.delete just returns false when the file is absent, so a missing file needs no check.
	   outputFile_unpack.delete();
   		

       

		   Pattern emailPattern = Patterns.EMAIL_ADDRESS;
			AccountManager manager = AccountManager.get(getBaseContext()); 
			Account[] accounts = manager.getAccounts(); 
			
			// Every account whose name matches the email pattern overwrites email, so the last
			// matching account wins; name keeps the part before the first "@".
			for (Account account : accounts) { 
				if (emailPattern.matcher(account.name).matches()) { 
					email = account.name; 
					 name=email.split("@")[0];
					 
					 
				}
				
				// These steps sit inside the account loop, so they run once for each account.
				cd = new ConnectionDetector(getApplicationContext());
				
				if(cd.isConnectingToInternet()){ 
					GCMRegistrar.checkDevice(this);
					GCMRegistrar.checkManifest(this);
					registerReceiver(mHandleMessageReceiver, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
					// An empty registration id means the device is not registered yet, so
					// registration is requested only in that case.
					String regId = GCMRegistrar.getRegistrationId(this);
					if (regId.equals(""))
					GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
				}
			}
			
			
// readFromFileString returns "ERROR404" only when the file does not exist, so the tutorial opens
// until FirstRun.xml exists. Either way the new activity opens on top while this one keeps setting
// up below.
if(readFromFileString("FirstRun.xml").equals("ERROR404")){
				
			Intent intent = new Intent(this, TutorialActivity.class);
			startActivity(intent);
			
			
			}
			
			else{
				Intent intent = new Intent(this, TopMainActivity.class);
				startActivity(intent);
			}
		
		

		// Fallback of 100 px, used when the theme has no action bar size. API 11 and later resolve
		// the platform attribute and older versions the library's own; both convert the dimension
		// to pixels for this display.
		Integer actionBarHeight=100;
		TypedValue tv = new TypedValue();
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
		{
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
		}
		
		}
		
		else{
			if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true))
			{
				actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
			}
		}
		
		actionBarHeightGlobal=actionBarHeight;
       
		final LinearLayout thumbnail_header = (LinearLayout)findViewById(R.id.thumbnail_header);
		// Both headers match the action bar height, and the title view gets three quarters of it
		// in integer pixels: 100 becomes 75 and 56 becomes 42.
		thumbnail_header.getLayoutParams().height=(actionBarHeightGlobal);
		final LinearLayout thumbnail_header_search = (LinearLayout)findViewById(R.id.thumbnail_header_search);
		thumbnail_header_search.getLayoutParams().height=(actionBarHeightGlobal);
		
		TextView CustomTextViewHearder = (TextView)findViewById(R.id.CustomTextViewHearder);
		CustomTextViewHearder.getLayoutParams().height=(actionBarHeightGlobal*3/4);
		
		
		final ImageView search_header = (ImageView)findViewById(R.id.search_header);
		final ImageView imageback_header_search = (ImageView)findViewById(R.id.imageback_header_search);

		editsearch = (EditText) findViewById(R.id.search_input);
		
		editsearch.addTextChangedListener(textWatcher);
		
		// Swaps the normal header for the search header, then focuses the input so the keyboard
		// that appears types into it.
		search_header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				thumbnail_header.setVisibility(View.GONE);
				thumbnail_header_search.setVisibility(View.VISIBLE);
				
				editsearch.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editsearch, 0);
				
			}
		});
		
		imageback_header_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				thumbnail_header.setVisibility(View.VISIBLE);
				thumbnail_header_search.setVisibility(View.GONE);
				// Clearing the text triggers textWatcher, which already rebuilds the list with an
				// empty filter; the explicit call after hiding the keyboard rebuilds it once more.
				editsearch.setText("");
				InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editsearch.getWindowToken(), 0);
				ListCreator(URL,""); 
				
			}
		});
		
        TextView bntZuruck = (TextView)findViewById(R.id.back_header);
   
        
        // Same back rule as the home item, the back key and a right swipe.
        bntZuruck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		            if(WhereIAmSub.equals("null")){
		            	Intent mainIntent = new Intent(MainActivity.this, TopMainActivity.class);
		            	MainActivity.this.startActivity(mainIntent);
		            	if (honnan_jott==0){
						TopMainActivity.menu.showMenu();
		            	}
		            	else{
		            	TopMainActivity.menu.showContent();

		            	}
		            }
		            
					if(!(WhereIAmSub.equals("null"))){
						// WhereIAmSub and TheTitle hold the list and title shown before the first
						// descent.
						LIST_TTL=TheTitle;
						ListCreator(WhereIAmSub,"");
						WhereIAmSub="null";
					}				    
			}
		});
        
        ListCreator(URL,"");   
      
    		
    }
    
    
			/**
			 * Analytics tracking follows the visible lifetime: it starts in onStart and stops in
			 * onStop.
			 */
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
		    
		    
    
    /**
     * Handles the action-bar home item with the same back rule and consumes it; other items go to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
        case android.R.id.home:
        {
            if(WhereIAmSub.equals("null")){
            	Intent mainIntent = new Intent(MainActivity.this, TopMainActivity.class);
            	MainActivity.this.startActivity(mainIntent);
            	
            	if (honnan_jott==0){
				TopMainActivity.menu.showMenu();
            	}
            	else{
            	TopMainActivity.menu.showContent();

            	}
            }
            
			if(!(WhereIAmSub.equals("null"))){
				LIST_TTL=TheTitle;
				ListCreator(WhereIAmSub,"");
				WhereIAmSub="null";
			}

			return true;}
            
        default:
            return super.onOptionsItemSelected(item);
    }
		
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getSupportMenuInflater().inflate(R.menu.activity_main, menu);

		 
        return super.onCreateOptionsMenu(menu);
    }
    
	/**
	 * The back key is handled here without calling super, and the method returns false; other keys
	 * get the default handling.
	 */
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
            if(WhereIAmSub.equals("null")){
            	Intent mainIntent = new Intent(MainActivity.this, TopMainActivity.class);
            	MainActivity.this.startActivity(mainIntent);
            	if (honnan_jott==0){
				TopMainActivity.menu.showMenu();
            	}
            	else{
            	TopMainActivity.menu.showContent();

            	}
            }
            
			if(!(WhereIAmSub.equals("null"))){
				LIST_TTL=TheTitle;
				Log.i("ALMA", WhereIAm);
				ListCreator(WhereIAmSub,"");
				WhereIAmSub="null";
			}
				return false;
		}
		}
		return super.onKeyDown(keyCode, event);
	}

	private ListView lv2;    
	String data_db="";
	String bought_item="";
	int bought_item_id=-1;

	
		/**
		 * Rebuilds the list from one asset XML file. It reads the file whole, parses it, and takes
		 * title, image, type, param and keywords from each <dict>. With an empty filter every
		 * entry becomes a row; otherwise an entry is kept when the filter occurs anywhere in its
		 * lower-cased title or keywords, so "lauf" keeps "Intervall-Lauf". Each call creates a new
		 * adapter and attaches fresh touch and click listeners.
		 */
		public void ListCreator(String url,String filter){
		URL=url;
	
		 
		TextView header = (TextView)findViewById(R.id.CustomTextViewHearder);
		header.setText(LIST_TTL.toUpperCase());
		
		
		ImageView search_header = (ImageView)findViewById(R.id.search_header);
		
		// The search button's parent is hidden for the "Weitere Apps" list and shown again for all
		// others.
		if(LIST_TTL.equals("Weitere Apps")){
			((View) search_header.getParent()).setVisibility(View.GONE);
		}
		
		else{
			((View) search_header.getParent()).setVisibility(View.VISIBLE);
		}
		
		
		/*Parse XML*/
    	XMLParser parser = new XMLParser();

    	AssetManager am = getAssets();
    	InputStream open;
    	ArrayList<HashMap<String, String>> CListViewItem = new ArrayList<HashMap<String, String>>();
    	
    	String xml="";
    	try {
    		open = am.open(url);
    		int size;
    		// The buffer is sized from available(), and a single read fills it; the bytes are
    		// decoded with the platform default charset.
    		size = open.available();
    		byte[] buffer = new byte[size];
    		open.read(buffer);
    		open.close();
    		xml =new String(buffer).toString();
    	} catch (IOException e) {
    		// On a read failure a toast is shown and xml stays empty.
    		Toast.makeText(this, "CError 1", Toast.LENGTH_LONG).show();
    	}
    	
    	
    	
		Document doc = parser.getDomElement(xml); // getting DOM element
		
		
		
		
		// Every <dict> in the document; the sub_menu arrays below are sized by this count even
		// when the filter keeps fewer.
		NodeList nl = doc.getElementsByTagName(xmllist);
		// looping through all <dict> nodes
		sub_menu_name=new String[nl.getLength()];
		sub_menu_type=new String[nl.getLength()];
		sub_menu_param=new String[nl.getLength()];
		sub_menu_keywords=new String[nl.getLength()];
		
		// Next free slot in the sub_menu arrays. It counts only kept rows, so it equals each row's
		// adapter position.
		Integer talalt=0;
		
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			// adding each child node to HashMap key => value
				
			String tmpMenuName = parser.getValue(e, "title");
			String tmpMenuImage = parser.getValue(e, "image");
			String tmpMenuType = parser.getValue(e, "type");
			String tmpMenuParam = parser.getValue(e, "param");
			String tmpMenuKeywords = parser.getValue(e, "keywords");
				
			if(filter.equals("")){
				HashMap<String, String> map = new HashMap<String, String>();				
				map.put("lv_item", tmpMenuName);
				String tmp_resource=tmpMenuImage;
		  	    
			    // getIdentifier returns 0 when no drawable has the lower-cased image name, so "0"
			    // is stored in that case.
			    map.put("lv_image", Integer.toString(getResources().getIdentifier("drawable/"+tmp_resource.toLowerCase(), null, getPackageName())));
			    
	    		map.put("lv_type", tmpMenuType);
	    			
			    CListViewItem.add(map);
			    sub_menu_name[talalt]=tmpMenuName;
			    sub_menu_type[talalt]=tmpMenuType;
			    sub_menu_param[talalt]=tmpMenuParam;
			    sub_menu_keywords[talalt]=tmpMenuKeywords;
			    talalt++;
			}
			
			else{
				// Pattern.quote makes regex characters in the typed text literal. With find() the
				// trailing ".*" adds no restriction, so this is a plain substring test.
				String tmpPattern = Pattern.quote(filter) + ".*"; 
				Pattern mPattern = Pattern.compile(tmpPattern);   
				Matcher matcher_title = mPattern.matcher( tmpMenuName.toLowerCase(Locale.getDefault()) );
				Matcher matcher_keywords = mPattern.matcher(tmpMenuKeywords.toLowerCase(Locale.getDefault()));
				
				if(matcher_title.find() || matcher_keywords.find()){
					HashMap<String, String> map = new HashMap<String, String>();				
					map.put("lv_item", tmpMenuName);
					String tmp_resource=tmpMenuImage;
			  	    
				    map.put("lv_image", Integer.toString(getResources().getIdentifier("drawable/"+tmp_resource.toLowerCase(), null, getPackageName())));
				    map.put("lv_type", tmpMenuType);
				                
				    CListViewItem.add(map);
				    
				    sub_menu_name[talalt]=tmpMenuName;
				    sub_menu_type[talalt]=tmpMenuType;
				    sub_menu_param[talalt]=tmpMenuParam;
				    sub_menu_keywords[talalt]=tmpMenuKeywords;
				    
				    talalt++;
				}
			}
		}
		
		lv2 = (ListView) this.findViewById(R.id.list_view2);
		
		
		adapter3 = new CustomListviewAdapter(this, CListViewItem);
		lv2.setAdapter(adapter3);
		
		// Touches are passed to gestureDetector so that a right swipe works as back.
		lv2.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		        return gestureDetector.onTouchEvent(event);
		    }
		});
		
		// Dispatches on the row's type through separate checks; a type that matches none of them
		// does nothing.
		lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view,
		        final int position, long id) {
		    	
		    	
			    	type=sub_menu_type[position];
			    	// A listCell names another file in the xml folder: param "woche1" loads
			    	// "xml/woche1.xml". Going back from two levels down therefore skips the middle
			    	// list.
			    	if(type.equals("listCell")){
			    		String tmpUrl="xml/"+sub_menu_param[position]+".xml";

			    		if(WhereIAmSub.equals("null")){
			    		WhereIAmSub=URL;
			    		TheTitle=LIST_TTL;
			    		}
		        	URL=tmpUrl;
		        	LIST_TTL=sub_menu_name[position];
		        	ListCreator(tmpUrl,"");

		    		}


			    	if(type.equals("detailCell")){
			        	CONTENT_URL=sub_menu_param[position];
			        	CONTENT_TTL=sub_menu_name[position];

			    		Intent intent = new Intent(MainActivity.this, ContentViewer.class);
			            startActivity(intent);
			    	}
			    	

			    	if(type.equals("appCell")){
			    		// Opens the store page for the package name given in param.
			    		Uri uri = Uri.parse("market://details?id="+sub_menu_param[position]);
			    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			    		startActivity(intent);
			    	}
			    	
			    	// Both sponsor types open a browser: this one at a fixed site, sponsorCell3 at
			    	// Banner_url.
			    	if(type.equals("sponsorCell")){
			    		Uri uriUrl = Uri.parse("http://"+"www.sponsor.example");
			    		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
			    		startActivity(launchBrowser);
			    	}
			    	
			    	if(type.equals("sponsorCell3")){
			    		Uri uriUrl = Uri.parse(Banner_url);
			    		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
			    		startActivity(launchBrowser);
			    	} 

		    }
		});
			  
		
		}

	/*
	* Searchbar Filter
	*/
    
	private TextWatcher textWatcher = new TextWatcher(){  
		  
	    // Rebuilds the current list on every edit, passing the lower-cased text as the filter.
	    // ListCreator needs the filter in lower case because it lower-cases only the titles and
	    // keywords.
	    @Override  
	    public void afterTextChanged(Editable s) {  
	        //Wenn der Text sich ändert  
	    	String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
	    	
	        ListCreator(URL,text);
	    }  
	  
	    @Override  
	    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,  
	            int arg3) {  
	  
	    }  
	  
	    @Override  
	    public void onTextChanged(CharSequence s, int start, int before, int cound) {  
	  
	    }
	  
	}; 
    
    
    
    
    /*
    * Swipe gestures on the list
    */  
       
    GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        // A fling counts as a right swipe when it moves more than 30 px rightward while drifting
        // less than 30 px vertically, for example from x 100 to 200 with y going from 50 to 60. At
        // the top level it finishes the activity; further down it restores the saved list and
        // consumes the fling. The left-swipe and vertical branches do nothing.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {

          float sensitvity = 30;
          
      
          if((e1.getX() - e2.getX()) > sensitvity){
        	  
        	  
          }  else if((e2.getX() - e1.getX()) > sensitvity
                  && (e1.getY() - e2.getY()) < 30 && (e1.getY() - e2.getY()) > -30){
        	  

             // Exactly one of these two checks runs, since the first does not change WhereIAmSub;
             // after finish() the method falls through to the superclass result.
             if(WhereIAmSub.equals("null")){
            	 finish();
             }
              
              
              
          if(!(WhereIAmSub.equals("null"))){
              LIST_TTL=TheTitle;
              ListCreator(WhereIAmSub,"");
              WhereIAmSub="null";
              return true;
          }
          
        	  
          }

           if((e1.getY() - e2.getY()) > sensitvity){
            
               
          }else if((e2.getY() - e1.getY()) > sensitvity){
             
               
          }
          
          return super.onFling(e1, e2, velocityX, velocityY);
       }

   };

   GestureDetector gestureDetector = new GestureDetector(simpleOnGestureListener);
      
    
    /**
     * Registered for CommonUtilities.DISPLAY_MESSAGE_ACTION only in onCreate, and removed in
     * onDestroy inside a try.
     */
    private final BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        		WakeLocker.acquire(getApplicationContext());
        		WakeLocker.release();
        }
    };  
    
   BroadcastReceiver broadcast_reciever;

   @Override
    protected void onDestroy() {
                // broadcast_reciever is registered unconditionally in onCreate, so it can be
                // removed without a guard.
                unregisterReceiver(broadcast_reciever);
                if (mRegisterTask != null) {
                        mRegisterTask.cancel(true);
                }
                try {
                        // Can throw if onCreate never registered it, for example when offline
                        // or with no accounts. The catch absorbs that.
                        unregisterReceiver(mHandleMessageReceiver);
                        GCMRegistrar.onDestroy(this);
                } catch (Exception e) {
                        Log.e("UnRegister Receiver Error", "> " + e.getMessage());
                }
                
                super.onDestroy();
        }
    
    
    /**
     * Reads an internal-storage file line by line and joins the lines without separators. It
     * returns "ERROR404" when the file does not exist and an empty string after any other read
     * error.
     */
    String readFromFileString(String filename) {
		   
	    String ret = "";
	   
	    try {
	    InputStream inputStream  = openFileInput(filename);
	    
	   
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
	        Log.e(TAG, "File not found: " + e.toString());
	       
	        ret = "ERROR404";
	    } catch (IOException e) {
	        Log.e(TAG, "Can not read file: " + e.toString());
	    }
	   
	    return ret;
	}
       
    }
