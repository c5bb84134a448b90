/*
 * Builds menu rows from maps holding menu_name and menu_count. getView chooses a layout from the
 * count value and from MainActivity.GlobalScale, then fills the name and, when there is one, the
 * count. Each call inflates a new view.
 */
package com.renrivik.rwmarathon;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomMenuListviewAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;

	public CustomMenuListviewAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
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
		
		String MenuNameTxt=item.get("menu_name");
		String MenuCountTxt=item.get("menu_count");
		// A count of "NaN" marks a row without a count, so its layout has only the name text.
		if(MenuCountTxt.equals("NaN")){
			vi = inflater.inflate(R.layout.activity_menu_singelitem_nan, null);
			TextView list_item = (TextView) vi.findViewById(R.id.list_item);
			list_item.setText(MenuNameTxt);
		}else{
			// The scale1 layout is used only when GlobalScale equals exactly 1.0; any other scale
			// uses the default layout.
			if(MainActivity.GlobalScale == (float) 1.0){
				vi = inflater.inflate(R.layout.activity_menu_singelitem_scale1, null);
			}else{
				vi = inflater.inflate(R.layout.activity_menu_singelitem, null);
			}
			TextView list_item = (TextView) vi.findViewById(R.id.list_item);
			TextView list_count = (TextView) vi.findViewById(R.id.bubi);
			list_item.setText(MenuNameTxt);
			list_count.setText(MenuCountTxt);
			
		}

		return vi;
	}
        

}
