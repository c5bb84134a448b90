/*
 * Fills a list with three-line rows from a list of string maps. It inflates a row only when no
 * recycled view is offered, then copies the header, title and subtitle strings of the map at that
 * position into the row.
 */
package com.renrivik.rwmarathon;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for ContentViewer's jump menu; each row map holds "lv_header", "lv_title" and
 * "lv_subtitle".
 */
public class CustomMultiLineListviewAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;

	public CustomMultiLineListviewAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row map, so code that needs a row's strings
		// must index the list passed to the constructor.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row is reused as it is, and all three texts are set again below on every
		// call, so a reused row never keeps another row's text.
		if (vi == null) {
			vi = activity.getLayoutInflater().inflate(R.layout.activity_listview_multiline, null);
		}
		HashMap<String, String> item = data.get(position);
		((TextView) vi.findViewById(R.id.list_header)).setText(item.get("lv_header"));
		((TextView) vi.findViewById(R.id.list_item)).setText(item.get("lv_title"));
		((TextView) vi.findViewById(R.id.list_subtitle)).setText(item.get("lv_subtitle"));
		return vi;
	}
}
