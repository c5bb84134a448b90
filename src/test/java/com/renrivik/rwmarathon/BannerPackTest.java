/*
 * Robolectric tests for the sponsor banner and the content pack. A splash screen started online
 * fetches the banner link and image, and the plan, settings, statistics and list screens then show
 * that image and open the link. Offline, the splash reads a cached banners.xml instead. The pack
 * tests run the download and then the unpack task, checking bytes, progress at 100, removal of old
 * unpacked files and the hand-off to MainActivity. A separate test uses a hand-built pack with one
 * path leading out of its folder, and a pack file that does not exist.
 */
package com.renrivik.rwmarathon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import hu.renrivik.dh5.Dh5Pack;
import hu.renrivik.dh5.Dh5UnpackTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerPackTest {
	static final String LINK = "http://www.sponsor.example/aktion";
	/**
	 * Process of the local server that the online tests start; stop destroys it and waits for it
	 * to exit before the next test runs.
	 */
	Process server;

	@After
	public void stop() throws Exception {
		// The offline tests never start a server, and JUnit builds a fresh instance per test, so
		// the field is null there.
		if (server != null) {
			server.destroy();
			server.waitFor();
		}
	}

	/**
	 * Makes the connectivity service report no active network for the given context.
	 */
	static void offline(Context c) {
		shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/**
	 * Expects the screen's banner view to hold a decoded bitmap, and a touch on it to start an
	 * activity whose data is exactly LINK.
	 */
	static void touchOpensLink(Activity screen, int id) {
		ImageView banner = (ImageView) screen.findViewById(id);
		assertTrue(banner.getDrawable() instanceof BitmapDrawable);
		long t = SystemClock.uptimeMillis();
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(LINK, shadowOf(screen).getNextStartedActivity().getData().toString());
	}

	@Test
	public void onlineSplashSavesTheBannerThatThePlanScreensShow() throws Exception {
		server = StandIn.start();
		MainActivity.Banner_url = "";
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Polls at most 600 times with 50 ms pauses, about 30 seconds, because the link arrives
		// asynchronously after the splash is set up.
		for (int i = 0; i < 600 && !MainActivity.Banner_url.equals(LINK); i++) {
			Thread.sleep(50);
		}
		assertEquals(LINK, MainActivity.Banner_url);
		// The link must be cached in banners.xml and the image saved under the app's external data
		// folder, since the later screens and the offline test depend on both.
		assertTrue(PlanFixture.read(splash, "banners.xml").contains("<link>" + LINK + "</link>"));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/data/com.renrivik.rwmarathon/banner/banner.png").isFile());

		// After PlanFixture sets up a plan, each of the three plan screens must show the saved
		// banner and open its link.
		PlanFixture.launch();
		PlanFixture.write(splash, 0, true);
		touchOpensLink(Robolectric.buildActivity(Trainingsplan.class).setup().get(), R.id.sponzor);
		touchOpensLink(Robolectric.buildActivity(Einstellungen.class).setup().get(), R.id.sponzor);
		touchOpensLink(Robolectric.buildActivity(Statistiken.class).setup().get(), R.id.sponzor);
		MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.list_view2);
		// With this list title the structure file yields a banner row at position 9, whose image
		// must be the saved bitmap.
		MainActivity.LIST_TTL = "Tipps";
		list.ListCreator("xml/structure_1.xml", "");
		ImageView banner = (ImageView) rows.getAdapter().getView(9, null, rows).findViewById(R.id.PoweredByBanner);
		assertTrue(banner.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void offlineSplashTakesTheCachedLinkAndWithoutBannerScreensKeepThePlaceholder() throws Exception {
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// Deletes any saved banner image, so that later only the link can come from the cache.
		new File(Environment.getExternalStorageDirectory(), "Android/data/com.renrivik.rwmarathon/banner/banner.png").delete();
		offline(app);
		MainActivity.Banner_url = "";
		// The first offline launch has no cached banners.xml, so the link stays empty.
		Robolectric.buildActivity(SplashScreen.class).setup();
		assertEquals("", MainActivity.Banner_url);
		// Caches the banner file from the stubs folder; the second offline launch must then take
		// LINK from it.
		PlanFixture.save(app, "banners.xml", new String(Files.readAllBytes(new File("stubs/server/data/banner.xml").toPath()), "UTF-8"));
		Robolectric.buildActivity(SplashScreen.class).setup();
		assertEquals(LINK, MainActivity.Banner_url);

		PlanFixture.launch();
		Activity plan = Robolectric.buildActivity(Trainingsplan.class).setup().get();
		// A cached link alone is not enough: without an image file the plan screen's banner holds
		// no bitmap.
		assertFalse(((ImageView) plan.findViewById(R.id.sponzor)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void packDownloadsWithProgressAndUnpacksIntoFilesThenOpensMainActivity() throws Exception {
		server = StandIn.start();
		final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		File pack = new File(splash.getFilesDir(), "packed.dh5");
		// Seeds an older file with the same name, so the byte comparison below fails unless the
		// download replaces it completely.
		PlanFixture.save(splash, "packed.dh5", "alt");
		ProgressBar progress = (ProgressBar) splash.findViewById(R.id.progressBar1);
		// Runs the download on a worker thread and joins it, so the file and progress checks see
		// the finished result.
		Thread download = new Thread(() -> splash.MH5Letoltes());
		download.start();
		download.join();
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/mh100tbb/packed.dh5").toPath()), Files.readAllBytes(pack.toPath()));
		assertEquals(100, progress.getProgress());

		// A leftover file in a subfolder of dh5tmp; unpacking must clear it.
		File old = new File(splash.getFilesDir(), "dh5tmp/alt/alt.txt");
		old.getParentFile().mkdirs();
		old.createNewFile();
		// Drains any intent started so far, so the final check sees only the activity started by
		// the unpack task.
		shadowOf(splash).getNextStartedActivity();
		Dh5UnpackTask task = new Dh5UnpackTask();
		task.setContext(splash);
		task.setTarget(pack);
		task.setPb(progress);
		task.execute();
		task.get();
		// Runs whatever the task posted to the main looper before the assertions read files,
		// progress and started activities.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(old.exists());
		assertEquals("<!DOCTYPE html>", new String(Files.readAllBytes(new File(splash.getFilesDir(), "dh5tmp/www/neu.html").toPath()), "UTF-8").substring(0, 15));
		assertTrue(new File(splash.getFilesDir(), "dh5tmp/xml/neu.xml").isFile());
		// An exact byte length, so a truncated or padded image entry fails.
		assertEquals(1669, new File(splash.getFilesDir(), "dh5tmp/www/neu.jpg").length());
		assertEquals(100, progress.getProgress());
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void packEntriesEscapingTheFolderAreSkippedAndAMissingPackOpensNothing() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		File pack = new File(splash.getFilesDir(), "boese.dh5");
		// Two entries, one whose path climbs out with ../ and one in a subfolder. The header is
		// Base64-encoded without line wraps and joined to the rest of the pack with semicolons.
		String header = "0,5,../draussen.txt;1,3,drinnen/a.txt";
		FileOutputStream out = new FileOutputStream(pack);
		out.write((android.util.Base64.encodeToString(header.getBytes("UTF-8"), android.util.Base64.NO_WRAP) + ";EH;12345abc").getBytes("UTF-8"));
		out.close();
		new Dh5UnpackTask().setPb((ProgressBar) splash.findViewById(R.id.progressBar1));
		// unpack returns the folder it wrote to, which must be dh5tmp under the files folder.
		String folder = new Dh5Pack(pack, splash.getFilesDir().getPath()).unpack("MAGAZIN");
		assertEquals(new File(splash.getFilesDir(), "dh5tmp").getPath(), new File(folder).getPath());
		// The ../ entry must not appear next to dh5tmp, while the entry inside gets its three
		// bytes.
		assertFalse(new File(splash.getFilesDir(), "draussen.txt").exists());
		assertEquals("abc", new String(Files.readAllBytes(new File(folder, "drinnen/a.txt").toPath()), "UTF-8"));

		shadowOf(splash).getNextStartedActivity();
		Dh5UnpackTask task = new Dh5UnpackTask();
		task.setContext(splash);
		// Points the task at a file that does not exist; after the task and the looper run,
		// nothing is started and the splash stays open.
		task.setTarget(new File(splash.getFilesDir(), "fehlt.dh5"));
		task.execute();
		task.get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
	}
}
