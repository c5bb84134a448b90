/*
 * Builds each row of a list from a string map, choosing one of several row layouts per item.
 * getView reads the keys lv_item, lv_type and lv_image, and also reads shared static state in
 * MainActivity: the display width to size banners, Banner_url and a stored banner file for the
 * third sponsor row, and LIST_TTL to choose between plain, FAQ and recipe layouts. Each call
 * inflates a fresh view for the chosen layout.
 */
package com.renrivik.rwmarathon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class CustomListviewAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * One map per row; getView calls methods on the lv_type and lv_image values directly, so both
	 * keys must be present in every map.
	 */
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;

	public CustomListviewAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the row's map, so callers must read values from the list they
		// passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		HashMap<String, String> item = new HashMap<String, String>();
		item = data.get(position);
		String typetxt = item.get("lv_item");
		String type2txt = item.get("lv_type");

		String kep_nev = item.get("lv_image").toString();
		Log.i("com.renrivik.breitebrust", kep_nev);
		// Rows whose lv_image is empty, "NaN" or "0", and every appCell row, are routed by lv_item
		// and lv_type to special layouts; all other rows treat lv_image as a drawable resource id.
		if (kep_nev.equals("") || kep_nev.equals("NaN") || kep_nev.equals("0") || type2txt.equals("appCell")) {
			if(typetxt.equals("sponsorCell")){
				vi = inflater.inflate(R.layout.activity_listview_zero_item, null);
				// Kép szélesség és magasság szorzó
				int BannerNewWidth = MainActivity.display.getWidth();
				int BannerOldWidth = 640;
				int BannerOldHeight = 175;
				// Scales the 640x175 banner to the full display width with integer division: a
				// 1080-pixel display gives 1080*175/640 = 295 pixels of height.
				int BannerNewHeight = (BannerNewWidth*BannerOldHeight)/BannerOldWidth;
				try {

					ImageView imgSponzor = (ImageView) vi.findViewById(R.id.PoweredByBanner);
					// Any exception here is swallowed, leaving the row at the layout's own height.
					imgSponzor.getLayoutParams().height = BannerNewHeight;

				}catch(Exception ex) {  }

				
			}else if(typetxt.equals("sponsorCell2")){
				vi = inflater.inflate(R.layout.activity_listview_zero_item_2, null);
				// Kép szélesség és magasság szorzó
				int BannerNewWidth = MainActivity.display.getWidth();
				int BannerOldWidth = 640;
				int BannerOldHeight = 175;
				int BannerNewHeight = (BannerNewWidth*BannerOldHeight)/BannerOldWidth;
				try {

					ImageView imgSponzor = (ImageView) vi.findViewById(R.id.PoweredByBanner);
					imgSponzor.getLayoutParams().height = BannerNewHeight;

				}catch(Exception ex) {  }
				
			}else if(typetxt.equals("sponsorCell3")){
				// The third sponsor row gets a banner only when Banner_url is neither empty nor
				// the text "null"; otherwise the _null layout is used.
				if(!MainActivity.Banner_url.equals("") && !MainActivity.Banner_url.equals("null")){
					vi = inflater.inflate(R.layout.activity_listview_zero_item, null);
					int BannerNewWidth = MainActivity.display.getWidth();
					int BannerOldWidth = 1000;
					int BannerOldHeight = 234;
					// Reference size here is 1000x234: a 1080-pixel display gives 1080*234/1000 =
					// 252 pixels.
					int BannerNewHeight = (BannerNewWidth*BannerOldHeight)/BannerOldWidth;
					try {
						// external "sdcard"
						File FULLpath = Environment.getExternalStorageDirectory();
						String mPath = FULLpath.toString() + "/Android/data/com.renrivik.rwmarathon/banner/banner.png";
						// decodeFile returns null when the file is absent or unreadable; compress
						// then throws and the catch returns the row without the banner.
						Bitmap banner = BitmapFactory.decodeFile(mPath);
				    	// SD Card bilddatei bitmap
				    	Bitmap immagex = banner;
				    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
				    	// The banner is re-encoded as JPEG at quality 100, and its Base64 text
				    	// overwrites MainActivity.Banner_base64 each time this row is drawn.
				    	immagex.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				    	byte[] b = baos.toByteArray();
				    	String imageEncoded = "" + Html.fromHtml(Base64.encodeToString(b, Base64.DEFAULT));
				    	MainActivity.Banner_base64 = imageEncoded;
				    	Log.i("DANI", MainActivity.Banner_base64);

						ImageView imgSponzor = (ImageView) vi.findViewById(R.id.PoweredByBanner);
						imgSponzor.getLayoutParams().width = BannerNewWidth;
						imgSponzor.getLayoutParams().height = BannerNewHeight;
						imgSponzor.setImageBitmap(banner);

					}catch(Exception ex) {  }
				}else{
					vi = inflater.inflate(R.layout.activity_listview_zero_item_null, null);
				}
				
			}else if(type2txt.equals("groupeTitle")){
			
					vi = inflater.inflate(R.layout.activity_listview_groupetitle, null);
					TextView list_item = (TextView) vi.findViewById(R.id.list_item);
					list_item.setText(item.get("lv_item"));
					
			}else if(type2txt.equals("appCell")){
				vi = inflater.inflate(R.layout.activity_listview_app_item, null);
				TextView list_item = (TextView) vi.findViewById(R.id.list_item);
				ImageView thumb_image = (ImageView) vi.findViewById(R.id.list_image);
				String tmpTxt=item.get("lv_item");
				list_item.setText(tmpTxt);
				// For appCell rows lv_image must parse as an int resource id, or
				// NumberFormatException leaves getView.
				int id = Integer.parseInt(item.get("lv_image").toString());
				thumb_image.setImageResource(id);
				
			}else if(!MainActivity.LIST_TTL.equals("FAQ") && !MainActivity.LIST_TTL.equals("Ernährungstipps") && !MainActivity.LIST_TTL.equals("Fitness-Rezepte")){
				vi = inflater.inflate(R.layout.activity_listview_nopic_item, null);
				TextView list_item = (TextView) vi.findViewById(R.id.list_item);
				list_item.setText(item.get("lv_item"));

			}else{
				vi = inflater.inflate(R.layout.activity_listview_faq_item, null);
				TextView list_item = (TextView) vi.findViewById(R.id.list_item);
				list_item.setText(item.get("lv_item"));
			}
						
		} else {
			int id = Integer.parseInt(item.get("lv_image").toString());
			// The same three titles select the recipe layout for rows that have a picture.
			if(MainActivity.LIST_TTL.equals("FAQ") || MainActivity.LIST_TTL.equals("Ernährungstipps") || MainActivity.LIST_TTL.equals("Fitness-Rezepte")){
				vi = inflater.inflate(R.layout.activity_listview_recept_item, null);
			}else{
				vi = inflater.inflate(R.layout.activity_listview_item, null);
				
			}
			TextView list_item = (TextView) vi.findViewById(R.id.list_item);
			ImageView thumb_image = (ImageView) vi.findViewById(R.id.list_image);
			String tmpTxt=item.get("lv_item");
			list_item.setText(tmpTxt);
			thumb_image.setImageResource(id);
		}

		return vi;
	}
        
}
