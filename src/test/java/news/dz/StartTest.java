/*
 * Tests the start screen: the first load, its failure and offline paths, empty settings files, and
 * the notice screen it may show before home. start() builds initActivity and waits for the screen
 * it opens, keeping the activity in the static init for later touches and results. Notices are
 * served at NOTIF as XML built by notice(), whose clausable, htime and ntimes fields decide
 * whether the close button shows, when the notice closes itself and on how many starts it appears.
 */
package news.dz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import param.param_notif;
import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * NO_NET is the unaccented toast shown when a load fails; the offline check shows the accented
	 * one.
	 */
	static final String NOTIF = "/dznews/and_notification.xml", PAGE = "http://www.news-feed.example/elwatan/art1.html",
			NO_NET = "Merci de verifier votre internet connexion";
	/**
	 * Static so touch and the result calls reach the most recent start screen.
	 */
	static initActivity init;

	/** Launches the start screen and returns the screen it opens. */
	static Intent start() throws Exception {
		init = Robolectric.buildActivity(initActivity.class).setup().get();
		Intent[] next = new Intent[1];
		// Polls until initActivity starts something, keeping it in the one-slot array.
		TestSupport.waitUntil(() -> (next[0] = shadowOf(init).getNextStartedActivity()) != null);
		return next[0];
	}

	static String screen(Intent i) {
		return i.getComponent().getShortClassName();
	}

	static void touch(int id) {
		init.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	/**
	 * Notice id 7 pointing at PAGE; ntimes is passed as a whole element so a test can leave it
	 * out.
	 */
	static String notice(int clausable, int htime, String ntimes) {
		return "<Notifications><Notif><id>7</id><notifUrl>" + PAGE + "</notifUrl><htime>" + htime + "</htime>" + ntimes
				+ "<clausable>" + clausable + "</clausable></Notif></Notifications>";
	}

	@Test
	public void startOpensHomeWithCategoriesAndJournals() throws Exception {
		TestSupport.startServer();
		Intent next = start();
		assertEquals(".home", screen(next));
		ArrayList<info> orders = next.getParcelableArrayListExtra("orders");
		// Five categories: index 1 is Culture, hidden, and index 4 is the video one.
		assertEquals(5, orders.size());
		assertEquals("Culture", orders.get(1).gettheme());
		assertFalse(orders.get(1).isVisible());
		assertEquals(dataType.videos, orders.get(4).getDataType());
		ArrayList<info_container> journals = next.getParcelableArrayListExtra("container");
		assertEquals("Liberte", journals.get(1).getName());
		// Start also asked for the notices feed.
		assertTrue(NewsServer.requests.contains(NOTIF));
		assertTrue(init.isFinishing());
	}

	@Test
	public void failedLoadShowsActualiserAndATouchRetries() throws Exception {
		TestSupport.startServer();
		// An empty results feed counts as a failed load.
		NewsServer.put("/dznews/and_main.xml", "<results/>");
		init = Robolectric.buildActivity(initActivity.class).setup().get();
		View actualiser = init.findViewById(R.id.textActualiser);
		TestSupport.waitUntil(() -> actualiser.getVisibility() == View.VISIBLE);
		assertEquals(NO_NET, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(init).getNextStartedActivity());
		NewsServer.clear();
		// a touch while still offline only toasts; the next one, online, retries
		ConnectivityManager cm = init.getSystemService(ConnectivityManager.class);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		touch(R.id.relativeLayout1);
		// Two toasts: the failed load and this offline touch.
		assertEquals(2, ShadowToast.shownToastCount());
		shadowOf(cm).setActiveNetworkInfo(network);
		touch(R.id.relativeLayout1);
		TestSupport.waitUntil(() -> shadowOf(init).getNextStartedActivity() != null);
	}

	// Settings files left empty (a save cut short) read as none: home opens, and so do the stations.
	@Test
	public void emptySettingsFilesReadAsNone() throws Exception {
		TestSupport.startServer();
		for (String f : new String[] { "DZSettings.xml", "DZcategories.xml", "DZnotification.xml", "DZradios.xml" })
			RuntimeEnvironment.getApplication().openFileOutput(f, 0).close();
		Intent next = start();
		assertEquals(".home", screen(next));
		home h = Robolectric.buildActivity(home.class, next).setup().get();
		// The radio menu still opens its station screen with an empty DZradios.xml.
		shadowOf(h).clickMenuItem(R.id.menu_radio);
		assertEquals("radio.home_radio", screen(HomeTest.started(h)));
	}

	@Test
	public void noNetworkShowsActualiserAndATouchOnlineLoads() throws Exception {
		TestSupport.startServer();
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		init = Robolectric.buildActivity(initActivity.class).setup().get();
		// Shown at creation, and no request is sent.
		assertEquals("Merci de v\u00e9rifier votre internet connexion", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, init.findViewById(R.id.textActualiser).getVisibility());
		assertTrue(NewsServer.requests.isEmpty());
		shadowOf(cm).setActiveNetworkInfo(network);
		touch(R.id.relativeLayout1);
		Intent[] next = new Intent[1];
		TestSupport.waitUntil(() -> (next[0] = shadowOf(init).getNextStartedActivity()) != null);
		assertEquals(".home", screen(next[0]));
	}

	@Test
	public void noticeClosedByItsButtonThenHomeOpens() throws Exception {
		TestSupport.startServer();
		// clausable 1 and htime 0, shown once.
		NewsServer.put(NOTIF, notice(1, 0, "<ntimes>1</ntimes>"));
		Intent next = start();
		assertEquals(".notification_activity", screen(next));
		notification_activity n = Robolectric.buildActivity(notification_activity.class, next).setup().get();
		assertEquals(PAGE, shadowOf((WebView) n.findViewById(R.id.wv_notif)).getLastLoadedUrl());
		View close = n.findViewById(R.id.btn_Notif_close);
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(n.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(n).getResultCode());
		// The start screen is still waiting for the notice; only receiving RESULT_OK makes it open
		// home and finish.
		assertFalse(init.isFinishing());
		shadowOf(init).receiveResult(next, Activity.RESULT_OK, null);
		assertEquals(".home", screen(shadowOf(init).getNextStartedActivity()));
		assertTrue(init.isFinishing());
	}

	@Test
	public void noticeShownNtimesTimes() throws Exception {
		TestSupport.startServer();
		// clausable 0 hides the close button; htime 1500 lets the notice close itself after 1500
		// ms.
		NewsServer.put(NOTIF, notice(0, 1500, "<ntimes>1</ntimes>"));
		notification_activity n = Robolectric.buildActivity(notification_activity.class, start()).setup().get();
		assertEquals(View.INVISIBLE, n.findViewById(R.id.btn_Notif_close).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertFalse(n.isFinishing());
		// At 1000 ms it is still open; another 600, past 1500, it has closed with RESULT_OK.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(Activity.RESULT_OK, shadowOf(n).getResultCode());
		// the stored count is the times shown: 1 of ntimes 1
		param_notif saved = new param_notif(init);
		saved.GetSettings();
		assertEquals(1, saved.ContainID(7).GetNtimes());
		// The next start skips notice 7, already shown its ntimes of 1.
		assertEquals(".home", screen(start()));
		// A new id 9 with ntimes 3 shows on the next three starts, then home.
		NewsServer.put(NOTIF, notice(0, 1500, "<ntimes>3</ntimes>").replace(">7<", ">9<"));
		for (int k = 0; k < 3; k++)
			assertEquals(".notification_activity", screen(start()));
		assertEquals(".home", screen(start()));
		// a notice with a missing tag is skipped
		NewsServer.put(NOTIF, notice(0, 1500, "").replace(">7<", ">8<"));
		assertEquals(".home", screen(start()));
	}
}
