package news.dz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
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
	static final String NOTIF = "/dznews/and_notification.xml", PAGE = "http://www.news-feed.example/elwatan/art1.html",
			NO_NET = "Merci de verifier votre internet connexion";
	static initActivity init;

	/** Launches the start screen and returns the screen it opens. */
	static Intent start() throws Exception {
		init = Robolectric.buildActivity(initActivity.class).setup().get();
		Intent[] next = new Intent[1];
		TestSupport.waitUntil(() -> (next[0] = shadowOf(init).getNextStartedActivity()) != null);
		return next[0];
	}

	static String screen(Intent i) {
		return i.getComponent().getShortClassName();
	}

	static void touch(int id) {
		init.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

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
		assertEquals(5, orders.size());
		assertEquals("Culture", orders.get(1).gettheme());
		assertFalse(orders.get(1).isVisible());
		assertEquals(dataType.videos, orders.get(4).getDataType());
		ArrayList<info_container> journals = next.getParcelableArrayListExtra("container");
		assertEquals("Liberte", journals.get(1).getName());
		assertTrue(NewsServer.requests.contains(NOTIF));
		assertTrue(init.isFinishing());
	}

	@Test
	public void failedLoadShowsActualiserAndATouchRetries() throws Exception {
		TestSupport.startServer();
		NewsServer.put("/dznews/and_main.xml", "<results/>");
		init = Robolectric.buildActivity(initActivity.class).setup().get();
		View actualiser = init.findViewById(R.id.textActualiser);
		TestSupport.waitUntil(() -> actualiser.getVisibility() == View.VISIBLE);
		assertEquals(NO_NET, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(init).getNextStartedActivity());
		NewsServer.clear();
		touch(R.id.relativeLayout1);
		TestSupport.waitUntil(() -> shadowOf(init).getNextStartedActivity() != null);
	}

	@Test
	public void noNetworkShowsActualiser() throws Exception {
		TestSupport.startServer();
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(null);
		init = Robolectric.buildActivity(initActivity.class).setup().get();
		assertEquals("Merci de v\u00e9rifier votre internet connexion", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, init.findViewById(R.id.textActualiser).getVisibility());
		assertTrue(NewsServer.requests.isEmpty());
	}

	@Test
	public void noticeClosedByItsButtonThenHomeOpens() throws Exception {
		TestSupport.startServer();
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
		assertFalse(init.isFinishing());
		shadowOf(init).receiveResult(next, Activity.RESULT_OK, null);
		assertEquals(".home", screen(shadowOf(init).getNextStartedActivity()));
		assertTrue(init.isFinishing());
	}

	@Test
	public void noticeShownAgainWhileStoredCountWithinNtimes() throws Exception {
		TestSupport.startServer();
		NewsServer.put(NOTIF, notice(0, 1500, "<ntimes>1</ntimes>"));
		notification_activity n = Robolectric.buildActivity(notification_activity.class, start()).setup().get();
		assertEquals(View.INVISIBLE, n.findViewById(R.id.btn_Notif_close).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertFalse(n.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(Activity.RESULT_OK, shadowOf(n).getResultCode());
		// first sight stored the remote ntimes (1); 1 <= 1 shows it again and stores 2
		assertEquals(".notification_activity", screen(start()));
		param_notif saved = new param_notif(init);
		saved.GetSettings();
		assertEquals(2, saved.ContainID(7).GetNtimes());
		assertEquals(".home", screen(start()));
		// a notice with a missing tag is skipped
		NewsServer.put(NOTIF, notice(0, 1500, "").replace(">7<", ">8<"));
		assertEquals(".home", screen(start()));
	}
}
