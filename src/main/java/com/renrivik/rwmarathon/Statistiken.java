/*
 * Shows a statistics screen for a series of days, counting how many were completed, missed or
 * still remaining, with a completion percentage. onCreate sizes a sponsor banner loaded from
 * external storage and fits the header and content areas to the screen height. It then calls
 * napok_kiolvasasa, which reads the private OptionsDays.xml through readFromFileNapok and fills
 * the static day arrays. The counting loop depends on that load having run first. The two header
 * buttons and the back key close the activity, and the calendar button opens FullCalendar first.
 */
package com.renrivik.rwmarathon;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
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

public class Statistiken extends SherlockActivity  {

	AsyncTask<Void, Void, Void> mRegisterTask;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	static int first_time = 1;
	String WhereIAm = "null";
	String WhereIAmSub = "null";
	String TheTitle = "";
	String type;
	// Array
	String[] sub_menu_keywords;
	String[] sub_menu_type;
	static String[] sub_menu_name;
	static String[] sub_menu_param;
	ArrayAdapter<String> adapter;
	ArrayAdapter<String> adapter2;
	ImageView sb_btn;
	EditText editsearch;
	ConnectionDetector cd;
	// Global variable
	CustomListviewAdapter adapter3;
	static String name = "display_name";
	static String email = "";
	String url_db = "http://dev.example/app/info.php";
	AsyncTask<Void, Void, Void> mTask;
	AsyncTask<Void, Void, Void> mTask2;
	String data_db = "";
	/**
	 * Screen density read in onCreate, for example 1.5 on a high-density screen; static, so it is
	 * shared with any other code reading it.
	 */
	static float GlobalScale; //tel simple small, hdpi=alap, large=1.5x
	static String[] paid_content_name = new String[33];
	static String[] paid_content_status = new String[33];
	static int OfflineMode = 1;
	BitmapDrawable actionBarBackground2;
	String bought_item = "";
	int bought_item_id = -1;
	MenuItem menuSearch;
	/**
	 * The three static day arrays are filled index by index in napok_kiolvasasa and have
	 * TOTAL_DAYS+1 slots. Because they are static, they keep their last contents between activity
	 * instances.
	 */
	static String[] DayArrayId = new String[MainActivity.TOTAL_DAYS+1];
	static String[] DayArrayDate = new String[MainActivity.TOTAL_DAYS+1];
	static String[] DayArrayStatus = new String[MainActivity.TOTAL_DAYS+1];
	
	@SuppressLint("SimpleDateFormat") @Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistiken);
		
		// tel simple, small, hdpi=alap, large=1.5x
		GlobalScale = getBaseContext().getResources().getDisplayMetrics().density;
		
		//Lekerem a banner szelesseget, es a beallitom 175 mas aranyra
		Display display = getWindowManager().getDefaultDisplay();
    	int BannerNewWidth = display.getWidth();
    	int BannerOldWidth = 640;
    	int BannerOldHeight = 175;
    	// Keeps the 640x175 banner aspect ratio at full screen width; a 1080 px wide display gives
    	// 1080*175/640 = 295 px after integer truncation.
    	int BannerNewHeight = BannerNewWidth * BannerOldHeight / BannerOldWidth;
    	

    	//Beallitom a szelesseget es a magassagot a beolvasott fajl alapjan
    	ImageView imgSponzor = (ImageView) findViewById(R.id.sponzor);
    	imgSponzor.getLayoutParams().height = BannerNewHeight;
    	
		// Beolvasom a fajl, beallitom a hatteret planetnek
    	try {
    		
    		File FULLpath = Environment.getExternalStorageDirectory();
    		
    		String mPath = FULLpath.toString() + "/Android/data/com.renrivik.rwmarathon/banner/banner.png";
    	    // decodeFile returns null when the file is missing or unreadable. The compress call
    	    // below then throws, and the catch skips the image, the Base64 copy and the touch
    	    // listener, leaving an empty view that still has the new height.
    	    Bitmap banner = BitmapFactory.decodeFile(mPath);
			Bitmap immagex=banner;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			immagex.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] b = baos.toByteArray();
			// The JPEG bytes, at quality 100, are Base64 encoded and passed through Html.fromHtml
			// before being stored in MainActivity.Banner_base64.
			String imageEncoded = "" + Html.fromHtml(Base64.encodeToString(b, Base64.DEFAULT));
			
    		
			//Elmentem globalisba a banner-t
			MainActivity.Banner_base64 = imageEncoded;
			imgSponzor.setImageBitmap(banner); 
			//Beallitom a link elinditasat a banner erintesere
			imgSponzor.setOnTouchListener(new View.OnTouchListener() {
				@Override
			    public boolean onTouch(View v, MotionEvent event) {
					
					Uri uriUrl = Uri.parse(MainActivity.Banner_url);  
				    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);  
				    startActivity(launchBrowser);
					
					return false;
			    }
			});
    	    
    	} catch (Exception e) { 
    		//Azta... Nincs banner! HIBAA
    	}
		
		TextView CustomTextViewHearder = (TextView) findViewById(R.id.CustomTextViewHearder);
		
		
		LinearLayout thumbnail_header = (LinearLayout) findViewById(R.id.thumbnail_header);
		thumbnail_header.getLayoutParams().height = MainActivity.actionBarHeightGlobal; 
		CustomTextViewHearder.getLayoutParams().height = (int) (MainActivity.actionBarHeightGlobal * 0.75);
		
		LinearLayout container_content = (LinearLayout) findViewById(R.id.container_content);
		int tmpHeight = display.getHeight();
		int tmpStatusBarHeigh = getStatusBarHeight();
		// The content area takes the height left after the action bar, the header text (75% of the
		// action bar) and the status bar. For example, 1920 - 168 - 126 - 72 = 1554 px.
		container_content.getLayoutParams().height = tmpHeight - MainActivity.actionBarHeightGlobal - CustomTextViewHearder.getLayoutParams().height - tmpStatusBarHeigh;
		
	
		
		//vissza gomb header menun
		TextView bntZuruck = (TextView) findViewById(R.id.back_header);
		bntZuruck.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Statistiken.this.finish();
			}
		});
		
		//kalendar gomb header menun
		TextView plan_header = (TextView) findViewById(R.id.plan_header);
		plan_header.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(Statistiken.this, FullCalendar.class);				
				//A mostani date beallitasa
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				// Calendar.MONTH is zero-based, so January is sent as month 0 in this string.
				intent.putExtra("date", year+"-"+month+"-"+day);
				startActivityForResult(intent, 1);
				
				Statistiken.this.finish();
			}

			
		});
		
		int Befejezett = 0;
		int Kihagyott = 0;
		int Fentmarado = 0;
		int MaiNap = 0;
		
		Calendar today = Calendar.getInstance();
		int tempYear=0,tempMonth=0,tempDay=0;
		
		// Must run before the loop so that the static arrays hold the current file contents.
		napok_kiolvasasa();
		
		// The day arrays hold TOTAL_DAYS+1 entries; a slot that napok_kiolvasasa found no day for
		// (or that was never read, without a days file) is null and not counted.
		for (int i=0; i<MainActivity.TOTAL_DAYS+1; i++) {
			 if (DayArrayDate[i] == null) continue;
			 // Dates are expected as year.month.day with a one-based month, hence the split on a
			 // literal dot and the tempMonth-1 comparison below.
			 String[] tmpDate = DayArrayDate[i].split("\\.");
			 tempYear =Integer.parseInt(tmpDate[0]);
			 tempMonth =Integer.parseInt(tmpDate[1]);
			 tempDay = Integer.parseInt(tmpDate[2]);
			 
			 // MaiNap is never reset. Once today's entry is reached, every later unfinished day
			 // counts as remaining, while unfinished days before it count as missed.
			 if (tempYear==today.get(Calendar.YEAR) && (tempMonth-1)==today.get(Calendar.MONTH) && tempDay==today.get(Calendar.DAY_OF_MONTH)) MaiNap = 1;
			 
			 // Example: five days with statuses 1,0,0,0,1 and today at the third. Befejezett
			 // becomes 2, Kihagyott 1 (the second day) and Fentmarado 2 (the third and fourth
			 // days).
			 if (DayArrayStatus[i].equals("1")) {
				 Befejezett++;
			 } else {
				if (MaiNap==0) {
					Kihagyott++;
				} else {
					Fentmarado++;
				}
			 }
		}
		
		if (MaiNap==0) {
			//Beallitom a jelenlegi idot milliszekundumban
			long TodayInMili = today.getTimeInMillis();
			
			//Ha a mai nap nem szerepelt a napok kozott, akkor vegigmegyek, es a nem beforgatott utolso nap -> az is azaz hol tartok
			//ezesetben kicserelem a ket metodus tartalmat
			
			//Eloszor csinalok a dayArrep utolso eleme -> calendar objectet
			String tempLastDay = Integer.toString(tempYear)+"-"+Integer.toString(tempMonth)+"-"+Integer.toString(tempDay);
			
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //This specifies the format in which the String is arriving
			Calendar cTemp = Calendar.getInstance();
			try {
				cTemp.setTime(sdf.parse(tempLastDay));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			//Ha az utolso egy pozicio meg esik ma, azaz nagyobb a lastday, mint a today akkor Fentmado=Kihagyott, Kihagyott = Fentmarado
			if (TodayInMili < cTemp.getTimeInMillis()) {
				int tmpKihagyott = Fentmarado;
				int tmpFentmarado = Kihagyott;
				Fentmarado = tmpFentmarado; 
				Kihagyott = tmpKihagyott;
			}
		}
		
		TextView absolvierte = (TextView) findViewById(R.id.absolvierte2);
		TextView verpasste = (TextView) findViewById(R.id.verpasste2);
		TextView verbleibende = (TextView) findViewById(R.id.verbleibende2);
		TextView progressbar_value = (TextView) findViewById(R.id.progressbar_value);
		ProgressBar progressbar = (ProgressBar) findViewById(R.id.progressbar_1);
		
		// Integer percentage of completed days over all TOTAL_DAYS+1 slots; for example, 10
		// completed out of 40 slots gives 25.
		int tmpBefejezettSzazalek = Befejezett * 100 / (MainActivity.TOTAL_DAYS + 1);			
		
		absolvierte.setText(Integer.toString(Befejezett));
		verpasste.setText(Integer.toString(Kihagyott));
		verbleibende.setText(Integer.toString(Fentmarado));		
		progressbar_value.setText(Integer.toString(tmpBefejezettSzazalek) + " %");
		progressbar.setProgress(tmpBefejezettSzazalek);
				

	}
	
	public void onStart() {
        super.onStart();
        // Starts the analytics session for this screen; onStop closes it, so the two calls stay
        // paired with the activity lifecycle.
        EasyTracker.getInstance(this).activityStart(this);
    }
 
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        // Respond to the action bar's Up/Home button
	        case android.R.id.home:
	            finish();
	            return true;
	    }
	    return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.activity_main, menu);
		return super.onCreateOptionsMenu(menu);
		
	}	

	// keyboard button option
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The back key finishes the activity here and returns false instead of passing the
			// event to the superclass.
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public int getStatusBarHeight() { 
	      int result = 0;
	      // Looks up the platform's status_bar_height dimension by name. If it is not found, the
	      // method returns 0 and no status bar height is subtracted.
	      int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	      if (resourceId > 0) {
	          result = getResources().getDimensionPixelSize(resourceId);
	      } 
	      return result;
	}
	
	private String readFromFileNapok() {
		
		String ret = "";
		try {
			InputStream inputStream = openFileInput("OptionsDays.xml");

			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();

				// Lines are appended without separators, so the returned XML is a single string
				// with its line breaks removed.
				while ((receiveString = bufferedReader.readLine()) != null) {
					stringBuilder.append(receiveString);
				}
				inputStream.close();
				ret = stringBuilder.toString();
			}
		}
		catch (FileNotFoundException e) {
			Log.e("com.renrivik.breitebrust", "File not found: " + e.toString());
			// A missing file is reported through this sentinel string. An IOException instead
			// leaves ret as the empty string.
			ret = "ERROR404";
		} catch (IOException e) {
			Log.e("com.renrivik.breitebrust", "Can not read file: " + e.toString());
		}

		return ret;
	}
	
	public void napok_kiolvasasa() {
		//Beolvasom a napokat menu XML
				String xml = readFromFileNapok();
				// On the sentinel, nothing is parsed and the static day arrays keep whatever they
				// already held.
				if (!xml.equals("ERROR404")) {
					NodeList nl_db = null;
					XMLParser parser_db = new XMLParser(); 
					Document domElement=parser_db.getDomElement(xml);
					
					try {
		    			nl_db=domElement.getElementsByTagName("dict");
		    			
		    		} catch (Exception e)
		    		{
		    			Log.e("Error 124", e.getMessage());
		    		}
						
					// Fewer than TOTAL_DAYS+1 "dict" elements leave item(i) null for the remaining
					// indices, whose dates are then cleared.
					for (int i = 0; i < (MainActivity.TOTAL_DAYS+1); i++) {
						Element e = (Element) nl_db.item(i);
						if (e == null) { DayArrayDate[i] = null; continue; }
						
						// Each dict element supplies its id, date and status child values, stored
						// at the same index in the three parallel arrays.
						DayArrayId[i] = parser_db.getValue(e, "id");
						DayArrayDate[i] = parser_db.getValue(e, "date");
						DayArrayStatus[i] = parser_db.getValue(e,"status");
					}
				}	
	}

}
