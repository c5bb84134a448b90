/*
 * Robolectric tests for the content screens: MainActivity showing structure_1.xml, its search and
 * its several ways back, ContentViewer with its jump menu, JavaScript bridge and link handling,
 * and ImageViewer's zoomable image. Setup opens the hub's Tipps entry with an empty banner link.
 * Each helper re-reads the list view, so it follows whatever list is currently shown. tap returns
 * the intent its click started, so each assertion sees exactly one intent.
 */
package com.renrivik.rwmarathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {
	/**
	 * List screen built in setup; some tests rebuild it after changing the static start state.
	 */
	MainActivity list;

	/** The hub's "Tipps und Wissen" entry shows structure_1.xml in MainActivity. */
	@Before
	public void openTippsFromHub() {
		// Clears the static banner link, which other tests set, so row 9 starts without a banner.
		MainActivity.Banner_url = "";
		PlanFixture.launch();
		TopMainActivity hub = Robolectric.buildActivity(TopMainActivity.class).setup().get();
		((ListView) hub.findViewById(R.id.list_view_top)).performItemClick(null, 3, 0);
		list = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Discards any intent the list started while being set up.
		shadowOf(list).getNextStartedActivity();
	}

	ListView rows() {
		return (ListView) list.findViewById(R.id.list_view2);
	}

	View row(int position) {
		return rows().getAdapter().getView(position, null, rows());
	}

	String header() {
		return ((TextView) list.findViewById(R.id.CustomTextViewHearder)).getText().toString();
	}

	Intent tap(int position) {
		rows().performItemClick(null, position, 0);
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void rowsRenderByKindAndCellsOpenTheirTargets() {
		assertEquals("TIPPS UND WISSEN", header());
		// Ten rows of mixed kinds: plain text rows have list_item as their root id, image rows
		// show a per-row icon, and rows 8 and 9 carry banners.
		assertEquals(10, rows().getAdapter().getCount());
		assertEquals(R.id.list_item, row(0).getId());
		assertEquals(R.drawable.list_plan, shadowOf(((ImageView) row(1).findViewById(R.id.list_image)).getDrawable()).getCreatedFromResId());
		assertEquals(R.id.list_item, row(5).getId());
		assertEquals(R.drawable.list_tipps, shadowOf(((ImageView) row(7).findViewById(R.id.list_image)).getDrawable()).getCreatedFromResId());
		assertNotNull(row(8).findViewById(R.id.PoweredByBanner));
		// Row 9 gets its banner only after Banner_url is set, and a tap on it then opens that URL.
		assertEquals(null, row(9).findViewById(R.id.PoweredByBanner));
		MainActivity.Banner_url = "http://www.sponsor.example/banner";
		assertNotNull(row(9).findViewById(R.id.PoweredByBanner));

		assertEquals(ContentViewer.class.getName(), tap(5).getComponent().getClassName());
		assertEquals("about", MainActivity.CONTENT_URL);
		// Row 7 opens the app's market details link, and row 8 a fixed web address.
		assertEquals("market://details?id=com.renrivik.rwmarathon", tap(7).getData().toString());
		assertEquals("http://www.sponsor.example", tap(8).getData().toString());
		assertEquals(MainActivity.Banner_url, tap(9).getData().toString());

		// Row 2 opens a sub-list in place, titled FAQ, whose first row has the ARGB background
		// 0xFFFFF3E0.
		tap(2);
		assertEquals("FAQ", header());
		assertEquals(0xFFFFF3E0, ((android.graphics.drawable.ColorDrawable) row(0).getBackground()).getColor());
	}

	@Test
	public void searchFiltersOnTitleAndKeywordsOfTheShownList() {
		// The search header swaps in the search bar, and each edit filters the shown list at once:
		// "Rezept" and "essen" each leave one row, and "zz(" leaves none.
		list.findViewById(R.id.search_header).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.thumbnail_header_search).getVisibility());
		EditText search = (EditText) list.findViewById(R.id.search_input);
		search.setText("Rezept");
		assertEquals(1, rows().getAdapter().getCount());
		search.setText("essen");
		assertEquals(1, rows().getAdapter().getCount());
		tap(0);
		assertEquals("ERNÄHRUNGSTIPPS", header());
		search.setText("zz(");
		assertEquals(0, rows().getAdapter().getCount());
		// Closing the search shows the current list unfiltered again; the sub-list opened from the
		// result has one row.
		list.findViewById(R.id.imageback_header_search).performClick();
		assertEquals(1, rows().getAdapter().getCount());
		assertEquals(View.VISIBLE, list.findViewById(R.id.thumbnail_header).getVisibility());

		// Back on the start list, the search covers that list, so "fragen" leaves one row.
		list.findViewById(R.id.back_header).performClick();
		search.setText("fragen");
		assertEquals(1, rows().getAdapter().getCount());
	}

	@Test
	public void everyWayBackLeavesTheSubList() {
		// Four ways back: the header arrow, the home action, the back key, and a rightward swipe
		// of 290 px across the rows.
		Runnable[] ways = {
				() -> list.findViewById(R.id.back_header).performClick(),
				() -> list.onOptionsItemSelected(new ActionMenuItem(list, 0, android.R.id.home, 0, 0, "")),
				() -> list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)),
				() -> {
					long t = SystemClock.uptimeMillis();
					rows().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
					rows().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 100, 0));
					rows().dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 100, 0));
				} };
		for (Runnable back : ways) {
			tap(1);
			assertEquals("TRAININGSPLÄNE", header());
			assertEquals(2, rows().getAdapter().getCount());
			back.run();
			assertEquals("TIPPS UND WISSEN", header());
			assertEquals(10, rows().getAdapter().getCount());
			// Leaving a sub-list must not finish the activity.
			assertFalse(list.isFinishing());
		}
		// Back from the start list starts the hub instead, with its sliding menu open.
		list.findViewById(R.id.back_header).performClick();
		assertEquals(TopMainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertTrue(TopMainActivity.menu.isMenuShowing());
	}

	@Test
	public void aSubListOfTheStartListLeadsBackToIt() {
		// as in a new process, where the hub has not opened a list yet
		MainActivity.WhereIAm = "null";
		// The back key on a sub-list of the start list returns to it, with the title shown in
		// capitals, and onResume keeps those 10 rows.
		MainActivity.URL = "xml/structure_1.xml";
		MainActivity.LIST_TTL = "Trainingsplan";
		list = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(1);
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("TRAININGSPLAN", header());
		assertEquals(10, rows().getAdapter().getCount());
		list.onResume();
		assertEquals(10, rows().getAdapter().getCount());
	}

	@Test
	public void contentPageJumpMenuLinksAndJsHandler() throws Exception {
		tap(1);
		// Row 0 of the plans sub-list opens its page from the www assets folder, keeping the list
		// title in the header.
		ContentViewer page = Robolectric.buildActivity(ContentViewer.class, tap(0)).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webview2);
		ShadowWebView shadow = shadowOf(web);
		assertEquals("file:///android_asset/www/plan_level_1.html", shadow.getLastLoadedUrl());
		assertEquals("TRAININGSPLÄNE", ((TextView) page.findViewById(R.id.CustomTextViewHearder)).getText().toString());

		ListView jump = (ListView) page.findViewById(R.id.options_list_view);
		// Jump entry 1 shows three lines; clicking it closes the menu and scrolls the page to
		// anchor teil2 with a javascript: URL.
		View entry = jump.getAdapter().getView(1, null, jump);
		assertEquals("Level 1", ((TextView) entry.findViewById(R.id.list_header)).getText().toString());
		assertEquals("Wochen 6 bis 10", ((TextView) entry.findViewById(R.id.list_item)).getText().toString());
		assertEquals("Tag 36 bis 70", ((TextView) entry.findViewById(R.id.list_subtitle)).getText().toString());
		page.findViewById(R.id.inhalt_header).performClick();
		assertTrue(ContentViewer.menu_sliding.isMenuShowing());
		assertTrue(jump.isShown());
		jump.performItemClick(null, 1, 0);
		assertFalse(ContentViewer.menu_sliding.isMenuShowing());
		assertEquals("javascript:location.hash='teil2';", shadow.getLastLoadedUrl());
		// The submenu action reopens the menu, and the bridge call CALL_TOOLS closes it once the
		// looper runs.
		page.onOptionsItemSelected(new ActionMenuItem(page, 0, R.id.submenu, 0, 0, ""));
		assertTrue(ContentViewer.menu_sliding.isMenuShowing());
		ContentViewer.JsHandler js = (ContentViewer.JsHandler) shadow.getJavascriptInterface("JsHandler");
		js.jsFnCall("CALL_TOOLS");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ContentViewer.menu_sliding.isMenuShowing());
		// the bridge calls in on its own thread; the page loads on the UI thread
		Thread bridge = new Thread(() -> js.javaFnCall("javascript:window.scrollTo(0,0);"));
		bridge.start();
		bridge.join();
		// Until the main looper runs, the page still shows the previous URL.
		assertEquals("javascript:location.hash='teil2';", shadow.getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:window.scrollTo(0,0);", shadow.getLastLoadedUrl());

		// The WebViewClient claims image: links and opens ImageViewer with the name after the
		// prefix. http links start an outside view intent, and file links load in the same
		// WebView.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "image:plan_overview"));
		assertEquals(ImageViewer.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertEquals("plan_overview", ContentViewer.ZOOMIMAGE_URL);
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://www.sponsor.example");
		assertEquals("http://www.sponsor.example", shadowOf(page).getNextStartedActivity().getData().toString());
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/www/workout_level_1_day_1.html");
		assertEquals("file:///android_asset/www/workout_level_1_day_1.html", shadow.getLastLoadedUrl());

		list.findViewById(R.id.back_header).performClick();
		// Row 5's about page has no jump entries, so its contents header stays hidden.
		page = Robolectric.buildActivity(ContentViewer.class, tap(5)).setup().get();
		assertFalse(page.findViewById(R.id.inhalt_header).isShown());
	}

	@Test
	public void imageZoomsWithPinchPansAndCloses() {
		// ImageViewer takes the image name from this static field; the test expects the drawable
		// to be 320 px wide.
		ContentViewer.ZOOMIMAGE_URL = "plan_overview";
		ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class).setup().get();
		TouchImageView image = (TouchImageView) viewer.findViewById(R.id.TouchImageView);
		assertEquals(320, image.getDrawable().getIntrinsicWidth());
		long t = SystemClock.uptimeMillis();
		// Two pointers with ids 0 and 1; pinch places them symmetrically around x = 160 at y =
		// 100, at the given spread.
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		ids[1].id = 1;
		image.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// Second finger down at a spread of 120 px, then five moves widen it to 270 px; the test
		// only requires a scale above 1.2.
		image.onTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, 120));
		for (int i = 1; i <= 5; i++) {
			image.onTouchEvent(pinch(t + i * 20, MotionEvent.ACTION_MOVE, ids, 120 + i * 30));
		}
		float[] m = new float[9];
		image.getImageMatrix().getValues(m);
		assertTrue("zoomed: " + m[Matrix.MSCALE_X], m[Matrix.MSCALE_X] > 1.2f);
		// Pointer 1 lifts, so the view resumes panning from pointer 0.
		image.onTouchEvent(pinch(t + 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, 270));
		image.onTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, 100, 0));

		// A one-finger drag of 40 px to the left must shift the translation by exactly -40 and
		// leave the zoom as it was.
		float x = m[Matrix.MTRANS_X];
		image.onTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_DOWN, 100, 100, 0));
		image.onTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_MOVE, 60, 100, 0));
		image.getImageMatrix().getValues(m);
		assertEquals(x - 40, m[Matrix.MTRANS_X], 0.01f);

		// Tapping the close image finishes the viewer.
		viewer.findViewById(R.id.ImageView1).performClick();
		assertTrue(viewer.isFinishing());
	}

	/**
	 * Builds a two-pointer event with pressure and size 1, both fingers at y = 100. The midpoint
	 * stays at x = 160, so the zoom is centred there.
	 */
	static MotionEvent pinch(long time, int action, MotionEvent.PointerProperties[] ids, float spread) {
		MotionEvent.PointerCoords a = new MotionEvent.PointerCoords();
		MotionEvent.PointerCoords b = new MotionEvent.PointerCoords();
		a.x = 160 - spread / 2;
		b.x = 160 + spread / 2;
		a.y = b.y = 100;
		return MotionEvent.obtain(time, time, action, 2, ids, new MotionEvent.PointerCoords[] { a, b }, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
