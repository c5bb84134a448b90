/*
 * Shows a bundled HTML page, chosen by MainActivity.CONTENT_URL, in a WebView. When a matching XML
 * asset lists entries, it also offers a right-side sliding menu whose entries run JavaScript in
 * that page. onCreate sizes the header and WebView from the shared action bar height and the
 * status bar height, wires the header buttons, parses the XML into the menu, and sets up the
 * WebView with a JsHandler bridge. Back navigation and extra controls depend on
 * MainActivity.CONTENT_TTL. Training-plan content can flip the selected day's entry in
 * FullCalendar.DayArrayStatus and save the whole day array to a private file. Page scripts can
 * close the menu and suspend the right-swipe that otherwise leaves the screen.
 */
package com.renrivik.rwmarathon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ContentViewer extends SherlockActivity {
	
	public WebView wvContent;
	public NodeList nl;
	/**
	 * Set to 1 in onCreate only when the XML yielded at least one entry; onCreateOptionsMenu reads
	 * it to decide whether to inflate the menu, so it must be set before the options menu is
	 * built.
	 */
	public Integer vanmenu = 0;
	public ActionBar CActionBar;
	BitmapDrawable actionBarBackground2;
	CustomToolsListviewAdapter adapter_tools;
	/**
	 * Static so ImageViewer can read it; holds the part of an "image:" link after the prefix.
	 */
	static String ZOOMIMAGE_URL = "";
	private ListView lv;
	/**
	 * Created only when the XML has entries; the contents button, the submenu item and
	 * CloseOptionsMenu all toggle it.
	 */
	static SlidingMenu menu_sliding;
	CustomMultiLineListviewAdapter adapter;
    static ViewHolder holder;
	private JsHandler _jsHandler;
	Dialog overlayInfo;
	Handler handler;
	Runnable runnable;

	@SuppressLint({"DefaultLocale", "CutPasteId", "SetJavaScriptEnabled"}) 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);
        holder = new ViewHolder();
        
		LinearLayout thumbnail_header = (LinearLayout)findViewById(R.id.thumbnail_header);
		// Matches the header to the shared action bar height, so sizes computed below stay
		// consistent across screens.
		thumbnail_header.getLayoutParams().height = MainActivity.actionBarHeightGlobal;

		TextView CustomTextViewHearder = (TextView)findViewById(R.id.CustomTextViewHearder);
		// The title takes 75% of the bar height, e.g. a 96 px bar gives a 72 px title.
		CustomTextViewHearder.getLayoutParams().height = (int) (MainActivity.actionBarHeightGlobal * 0.75);
		CustomTextViewHearder.setText(MainActivity.LIST_TTL.toUpperCase());
		
		Button btnSave = (Button)findViewById(R.id.btnSave);
		btnSave.getLayoutParams().height = MainActivity.actionBarHeightGlobal;
		  
		Display display = getWindowManager().getDefaultDisplay();
		WebView container_content = (WebView)findViewById(R.id.webview2);
		int  tmpHeight = display.getHeight();
		int tmpStatusBarHeigh = getStatusBarHeight() ;

		// Training content keeps an extra bar-high row for the save button, so one more bar height
		// is subtracted: with display 1280, bar 96, title 72 and status bar 50, this gives
		// 1280-96-96-72-50 = 966 px, against 1062 px in the else branch.
		if (MainActivity.CONTENT_TTL == "TRAININGSPLAN") {
			container_content.getLayoutParams().height = tmpHeight - MainActivity.actionBarHeightGlobal - MainActivity.actionBarHeightGlobal - CustomTextViewHearder.getLayoutParams().height  - tmpStatusBarHeigh;
		    btnSave.setVisibility(View.VISIBLE);
		    // The array slot is SelectedDay - 2, e.g. day 5 reads index 3; "0" means the button
		    // offers marking the day done.
		    if(FullCalendar.DayArrayStatus[FullCalendar.SelectedDay - 2] .equals("0")) 
		    {
				btnSave.setTextColor(Color.WHITE);
				btnSave.setText("Training absolviert");
		    } else {
				btnSave.setTextColor(Color.parseColor("#0094FF"));
				btnSave.setText("Training verpasst");
		    }
		    
		           btnSave.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						    // Flipping "0" to "1" saves the array, then returns to FullCalendar on
						    // the selected date; flipping back to "0" saves but stays on this
						    // page.
						    if(FullCalendar.DayArrayStatus[FullCalendar.SelectedDay - 2] .equals("0")) 
						    {
						    	FullCalendar.DayArrayStatus[FullCalendar.SelectedDay - 2] ="1";
								btnSave.setTextColor(Color.parseColor("#0094FF"));
								btnSave.setText("Training verpasst");
								NapStatuszMentes();
								Intent intent = new Intent(ContentViewer.this, FullCalendar.class);
								// Date string is year-month-day with no zero padding, e.g.
								// "2014-3-7".
								intent.putExtra("date", FullCalendar.SelectedYear +"-"+FullCalendar.SelectedMonth+"-"+FullCalendar.SelectedDayOfMonth);
								startActivityForResult(intent, 1);
								finish();
						    } else {
						    	FullCalendar.DayArrayStatus[FullCalendar.SelectedDay - 2] ="0";
								btnSave.setTextColor(Color.WHITE);
								btnSave.setText("Training absolviert");
								NapStatuszMentes();
						    }
					}
				});
			
		} else {
			container_content.getLayoutParams().height = tmpHeight - MainActivity.actionBarHeightGlobal - CustomTextViewHearder.getLayoutParams().height  - tmpStatusBarHeigh;
			btnSave.setVisibility(View.INVISIBLE);
		}

		
		TextView bntZuruck = (TextView) findViewById(R.id.back_header);
		bntZuruck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				    
				    // Same routing as the hardware back key in onKeyDown: training goes to
				    // FullCalendar, nutrition to FullCalendarFood, anything else just finishes.
				    if(MainActivity.CONTENT_TTL == "TRAININGSPLAN")
				    {
						Intent intent = new Intent(ContentViewer.this, FullCalendar.class);
						intent.putExtra("date", FullCalendar.SelectedYear +"-"+FullCalendar.SelectedMonth+"-"+FullCalendar.SelectedDayOfMonth);
						startActivityForResult(intent, 1);
						finish();
				    	
				    } else if(MainActivity.CONTENT_TTL == "Ern\u00e4hrungsplan") {
						Intent intent = new Intent(ContentViewer.this, FullCalendarFood.class);
						intent.putExtra("date", FullCalendar.SelectedYear +"-"+FullCalendar.SelectedMonth+"-"+FullCalendar.SelectedDayOfMonth);
						startActivityForResult(intent, 1);
						finish();
				    } else {
				    	 finish();
				    } 
			}
		});
		
		
		ImageView bntInhalt = (ImageView) findViewById(R.id.inhalt_header);
		bntInhalt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menu_sliding.toggle();
			}
		});

		ImageView bntTraining = (ImageView) findViewById(R.id.training_header);
		// The training shortcut is made visible only for nutrition-plan content.
		if(MainActivity.CONTENT_TTL == "Ern\u00e4hrungsplan")
	    {
			((View) bntTraining.getParent()).setVisibility(View.VISIBLE);
	    }
		bntTraining.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Builds the workout page name, e.g. GlobalLEVEL 2 and SelectedDay 5 give
				// "workout_level_2_day_4". It then sets the shared titles and restarts this
				// activity so onCreate loads the new content.
				MainActivity.CONTENT_URL = "workout_level_"+MainActivity.GlobalLEVEL+"_day_"+(FullCalendar.SelectedDay -1);
				MainActivity.CONTENT_TTL = "TRAININGSPLAN";
				MainActivity.LIST_TTL = "TRAININGSPLAN";
			    Intent intent = new Intent(ContentViewer.this, ContentViewer.class);
			    startActivity(intent);
				finish();
				
			}
		});
		
		XMLParser parser = new XMLParser();
		AssetManager am = this.getAssets();
		try{
			// A missing XML asset throws IOException, which is handled below as "no menu".
			InputStream is = am.open("qjump_xml/"+MainActivity.CONTENT_URL+".xml");
	        int size = is.available();
	        byte[] buffer = new byte[size];
	        is.read(buffer);
	        is.close();
	        String xml = new String(buffer).toString();
	        Document doc = parser.getDomElement(xml);
	        // Each dict element becomes one menu entry, in document order.
	        nl = doc.getElementsByTagName("dict");
	        
	        Display display2 = getWindowManager().getDefaultDisplay();        
			int width = display2.getWidth(); 
			int SlidingMenuWidth = 0;
			// Menu offset is 20% of the width above 479 px, else 18% by integer division, e.g. 720
			// gives 144 and 320 gives 57.
			if(width > 479){ SlidingMenuWidth = (width * 20) / 100; } else { SlidingMenuWidth = (width * 18) / 100; }
	        
	    	if (nl.getLength() > 0){
	    		menu_sliding = new SlidingMenu(this);
	        	menu_sliding.setMode(SlidingMenu.RIGHT);
	    		menu_sliding.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	    		menu_sliding.setFadeDegree(0.35f);
	    		menu_sliding.setShadowWidthRes(R.dimen.shadow_width);
	    		menu_sliding.setShadowDrawable(R.drawable.shadow);
	    		menu_sliding.setBehindOffsetRes(R.dimen.slidingmenu_offset);
	    		menu_sliding.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
	    		menu_sliding.setMenu(R.layout.activity_optionsmenu);
	    		menu_sliding.setBehindOffset(SlidingMenuWidth);
	    		// Dragging is disabled, so the menu opens and closes only through toggle calls.
	    		menu_sliding.setSlidingEnabled(false);  
	    		
	    		// Parallel arrays indexed like nl; the click listener reads option_menu_code by
	    		// list position, which matches i because the adapter list is filled in the same
	    		// order.
	    		String[] option_menu_name = new String[nl.getLength()];
	    		String[] option_menu_sname = new String[nl.getLength()];
	    		String[] option_menu_code = new String[nl.getLength()];
	    		ArrayList<HashMap<String, String>> adapter_multiline = new ArrayList<HashMap<String, String>>();
	    		
	    		LinearLayout thumbnail = (LinearLayout)findViewById(R.id.thumbnail);
	    		thumbnail.getLayoutParams().height = MainActivity.actionBarHeightGlobal;
	    		
	    		for (int i = 0; i < nl.getLength(); i++) {
		    		    Element e = (Element) nl.item(i);
		    			option_menu_name[i]  =  parser.getValue(e, "title");
		    			option_menu_sname[i] = parser.getValue(e, "subtitle");
		    			option_menu_code[i]  =  parser.getValue(e, "javascript");

		    		    HashMap<String, String> map = new HashMap<String, String>();
		    		    map.put("lv_header", parser.getValue(e, "header"));
		    		    map.put("lv_title", parser.getValue(e, "title"));
		    		    map.put("lv_subtitle", parser.getValue(e, "subtitle"));
		    		    adapter_multiline.add(map);
		    	}
	    		
	    		lv = (ListView) findViewById(R.id.options_list_view);
	    		adapter = new CustomMultiLineListviewAdapter(this, adapter_multiline);
	    		lv.setAdapter(adapter);
	    	
	    		
				lv.setOnItemClickListener
				(new AdapterView.OnItemClickListener() { 
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						menu_sliding.toggle();

						// The "javascript:" prefix makes loadUrl run the entry's script inside the
						// page already loaded, rather than navigate.
						String bookmarkurl = "javascript:"+option_menu_code[position];
						wvContent.loadUrl(bookmarkurl);
					}
				});
				
				
	    		TextView bntBack2 = (TextView) findViewById(R.id.backOptions);
	    		bntBack2.setOnClickListener(new View.OnClickListener() {
	    			public void onClick(View v) {
	    				menu_sliding.toggle();
	    			}
	    		});
	    		vanmenu = 1;
	    	} else {
	    		vanmenu = 0;
	    		((View) bntInhalt.getParent()).setVisibility(View.INVISIBLE);
	    	}
			
		}catch (IOException e) {
			// An unreadable asset is treated like an empty one: no options menu and a hidden
			// contents button.
			vanmenu = 0;
			((View) bntInhalt.getParent()).setVisibility(View.INVISIBLE);
		}
	    
		wvContent = (WebView)findViewById(R.id.webview2);
		wvContent.clearCache(true);
    	// Page comes from assets/www/<CONTENT_URL>.html, the same base name as the XML menu file.
    	wvContent.loadUrl("file:///android_asset/www/"+MainActivity.CONTENT_URL+".html");
        wvContent.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Routes every link through HelloWebViewClientContent.shouldOverrideUrlLoading.
        wvContent.setWebViewClient(new HelloWebViewClientContent());
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.setFocusableInTouchMode(false);
        wvContent.setFocusable(false);
        _jsHandler = new JsHandler(this, wvContent);
        // Exposes the bridge to page scripts as window.JsHandler.
        wvContent.addJavascriptInterface(_jsHandler, "JsHandler");
        // Consuming long clicks keeps the WebView from showing its own long-press handling.
        wvContent.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				return true;
			}
        });
        
        // Every touch is fed to gestureDetector so onFling can see horizontal swipes; its result
        // is returned as this listener's result.
        wvContent.setOnTouchListener(new View.OnTouchListener() { 

			public  boolean onTouch(View v, MotionEvent event) {
			return gestureDetector.onTouchEvent(event);
		}
		});     
        
        WebSettings settings = wvContent.getSettings();
        // Lays the page out per its viewport and zooms out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        wvContent.setLongClickable(false);
	}
	
	public class JsHandler {
		Activity activity;
		WebView webView;
		String TAG = "JsHandler";
	    public JsHandler(Activity _contxt,  WebView _webView) {
	        activity = _contxt;
	        webView = _webView;
	    }
	    
	   // Commands sent from the page's JavaScript
	    public void jsFnCall(String jsString) {
	    	// Bridge calls arrive off the UI thread; CloseOptionsMenu posts its work to the UI
	    	// thread.
	    	if(jsString.equals("CALL_TOOLS")){
    			CloseOptionsMenu();
    		}
	    	
	    	// A gallery touch blocks the exit swipe and restarts the count of non-gallery reports.
	    	if(jsString.equals("CALL_GALLERY_TOUCH")){
	    		SwipeBlocker = 1;
	    		SwipeBlockerCount = 0;
	    		Log.e("ALMA","OK");
    		}
	    	 
	    	// The block is lifted only once the count passes 4, i.e. on the fifth non-gallery
	    	// report since the last gallery touch.
	    	if(jsString.equals("CALL_NOGALLERY_TOUCH")){
	    		Log.e("ALMA","NEM OK");
	    		SwipeBlockerCount = SwipeBlockerCount + 1;
		    	if(SwipeBlockerCount > 4){
		    		SwipeBlocker = 0;
		    	}
    		}
	    }
	    public void javaFnCall(final String jsString) {
	    	// The string is loaded as a URL, so the page can send javascript: code back into
	    	// itself; on the UI thread, as the call arrives on the bridge's thread.
	    	runOnUiThread(new Runnable() {
	    		public void run() {
	    			wvContent.loadUrl(jsString);
	    		}
	    	});
	    }
	}

	public class javaObjectCallback {
	    private Activity activity;
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // Paired with activityStop in onStop for analytics activity tracking.
	    EasyTracker.getInstance(this).activityStart(this);
	    
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	 }
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // This is called when the Home (Up) button is pressed
	            // in the Action Bar.
	        	finish();
	            return true;
	        // This item exists only when the menu was inflated, i.e. when vanmenu is 1.
	        case R.id.submenu:
	        	menu_sliding.toggle();
	        	return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	@Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        if (vanmenu == 1){
		        getSupportMenuInflater().inflate(R.menu.activity_content, menu);
	        }
	        return super.onCreateOptionsMenu(menu);
	}
	 
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    { 
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
		    // Handles back itself, starting the calendar screen where needed before finishing,
		    // instead of passing the key on.
		    if(MainActivity.CONTENT_TTL == "TRAININGSPLAN")
		    {
				Intent intent = new Intent(ContentViewer.this, FullCalendar.class);
				intent.putExtra("date", FullCalendar.SelectedYear +"-"+FullCalendar.SelectedMonth+"-"+FullCalendar.SelectedDayOfMonth);
				startActivityForResult(intent, 1);
				finish();
		    	
		    } else if(MainActivity.CONTENT_TTL == "Ern\u00e4hrungsplan") {
				Intent intent = new Intent(ContentViewer.this, FullCalendarFood.class);
				intent.putExtra("date", FullCalendar.SelectedYear +"-"+FullCalendar.SelectedMonth+"-"+FullCalendar.SelectedDayOfMonth);
				startActivityForResult(intent, 1);
				finish();
		    } else {
		    	 finish();
		    } 
            return false; 
         }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
    
	private class HelloWebViewClientContent extends WebViewClient {
		public HelloWebViewClientContent() {}
        
        @Override
        public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
        }
        
        @Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	
        	// "image:" links open the image in the zoomable viewer
        	Pattern mPattern = Pattern.compile("^image:");
        	Matcher matcher = mPattern.matcher(url.toString());
        	if (matcher.find())
            {
        		ZOOMIMAGE_URL = url.toString().replace("image:", "");
        		Intent TouchImageView = new Intent(ContentViewer.this, ImageViewer.class);
        		startActivity(TouchImageView);
        		
        		} else { 
	        		if (url != null && url.startsWith("http://")) 
	                {
	        			view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
	                } else {
	                	view.loadUrl(url);
	                }
        		}
        	
		return true;
		}
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {}
     
        @Override
        public void onPageFinished(WebView webView, String url) {}
        
	}
	

	/**
	 * Toggles only when the menu is showing, so a page command can close the menu but never open
	 * it.
	 */
	public void CloseOptionsMenu() {
	    runOnUiThread(new Runnable() {
	        public void run() {
	        	if(menu_sliding.isMenuShowing()){
	        		 menu_sliding.toggle();
	        	}
	        }
	    });
	}
	

	GestureDetector.SimpleOnGestureListener simpleOnGestureListener
	 = new GestureDetector.SimpleOnGestureListener() {
	 @Override
	 public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		 	// Only a left-to-right fling acts: more than 30 px to the right with under 30 px of
		 	// vertical drift either way. For example, (100,400) to (200,410) has dx 100 and dy
		 	// -10, so it leaves the page. The left and vertical branches do nothing.
		 	float SWIPE_MIN_DISTANCE = 30;
	     	if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE){
	    	 } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE){
	    		 
	    		 if(e1.getY() - e2.getY() < 30 && e1.getY() - e2.getY() > -30)
	    		 {
	    			 // Swipes are ignored while the page reports a gallery touch
	    			 if(SwipeBlocker == 0)
	    			 {
		    			 
		    		    // Training content returns to FullCalendar on today's date. Calendar.MONTH
		    		    // is zero-based, so March gives "-2-" here, while the other date extras
		    		    // use FullCalendar.SelectedMonth.
		    		    if(MainActivity.CONTENT_TTL == "TRAININGSPLAN")
			   		    {
							Intent intent = new Intent(ContentViewer.this, FullCalendar.class);
							   Calendar c = Calendar.getInstance(); 
							   int year = c.get(Calendar.YEAR);
							   int month = c.get(Calendar.MONTH);
							   int day = c.get(Calendar.DAY_OF_MONTH);
							intent.putExtra("date", year + "-" + month + "-" + day);
							startActivityForResult(intent, 1);
				            finish();
			   		    } else {
							finish();
			   		    }
	    			 }
	    		 }

	     	}
			   
			if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE ){
		    } else if (e2.getY()-e1.getY() > SWIPE_MIN_DISTANCE ){
		    }
	    return super.onFling(e1, e2, velocityX, velocityY);
	 	}
	};
	
	/**
	 * Declared after simpleOnGestureListener so that field is already assigned when this
	 * initializer runs.
	 */
	GestureDetector gestureDetector = new  GestureDetector(simpleOnGestureListener);
	/**
	 * Volatile because the bridge thread writes these values and onFling reads them on the UI
	 * thread.
	 */
	volatile int SwipeBlocker = 0;
	volatile int SwipeBlockerCount = 0;
	
	public int getStatusBarHeight() { 
		      int result = 0;
		      // Looks up the platform's status_bar_height dimension and returns 0 when that
		      // resource is not found.
		      int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		      if (resourceId > 0) {
		          result = getResources().getDimensionPixelSize(resourceId);
		      } 
		      return result;
	} 
	
	public void NapStatuszMentes()
	  {
		
		String XML_data  = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
			 XML_data += "<main>";
			 // Writes indices 0 through TOTAL_DAYS + 2 inclusive, e.g. TOTAL_DAYS 84 gives 87 dict
			 // entries built from FullCalendar's id, date and status arrays.
			 for (int i = 0; i <= MainActivity.TOTAL_DAYS + 2; i++) { 
			 XML_data += "<dict>";
			 XML_data += "<id>"+ FullCalendar.DayArrayId[i]+"</id>";
			 XML_data += "<date>" + FullCalendar.DayArrayDate[i]+ "</date>";
			 XML_data += "<status>" + FullCalendar.DayArrayStatus[i] + "</status>";
			 XML_data += "</dict>";
			 }
			 XML_data += "</main>";
			 writeToFileNapok(XML_data);
	  }

	 private void writeToFileNapok(String data) {
	        try {
	            // MODE_PRIVATE replaces any earlier OptionsDays.xml with this full snapshot; a
	            // write failure is only logged.
	            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("OptionsDays.xml", Context.MODE_PRIVATE));
	            outputStreamWriter.write(data);
	            outputStreamWriter.close();
	        }
	        catch (IOException e) {
	            Log.e("com.renrivik.breitebrust", "File write failed: " + e.toString());
	        } 
	 }
}
