/*
 * Tests push registration and push messages through initActivity and GCMIntentService, with
 * NewsServer recording each registration. pushJob follows one path end to end: start, the
 * registration service, the post to the server, a message, its notification and the article it
 * opens. registrationAtStart checks when start posts a registration, turning the network off and
 * on through the ConnectivityManager shadow.
 */
package news.dz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * Every activity and service here runs in this application, and the screens and services
	 * started are read from its shadow.
	 */
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	/**
	 * Waits until the application records a started activity and returns it; the one-slot array
	 * lets the lambda keep what it polled.
	 */
	Intent next() throws Exception {
		Intent[] i = new Intent[1];
		TestSupport.waitUntil(() -> (i[0] = shadowOf(app).getNextStartedActivity()) != null);
		return i[0];
	}

	/** Registration at start reaches the app server; a push toasts and its notification opens the article. */
	@Test
	public void pushJob() throws Exception {
		Robolectric.buildActivity(initActivity.class).setup();
		// Waits for start to open its next screen before the service it started is read.
		next();
		Intent reg = shadowOf(app).getNextStartedService();
		GCMIntentService s = Robolectric.buildService(GCMIntentService.class, reg).create().get();
		// Called directly so the registration is handled on this thread.
		s.onHandleIntent(reg);
		assertEquals(GCMRegistrar.getRegistrationId(app), NewsServer.registrations.get(0).get("regId"));
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));

		String url = "www.news-feed.example/elwatan/art2.html";
		s.onHandleIntent(new Intent(GCMBaseIntentService.INTENT_FROM_GCM_MESSAGE).putExtra("news", "Flash")
				.putExtra("url", url));
		TestSupport.waitUntil(() -> "Flash".equals(ShadowToast.getTextOfLatestToast()));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 0 is the one the message posted.
		Notification n = shadowOf(nm).getNotification(0);
		// The notification's saved intent starts the start screen again, which then opens both
		// home and the article.
		Robolectric.buildActivity(initActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
		Intent[] two = { next(), next() }; // home and ViewInfo, in any order
		// vi is 1 when the first intent is home and 0 otherwise, so two[vi] is the reader and
		// two[1 - vi] is home.
		int vi = two[0].getComponent().getClassName().equals(home.class.getName()) ? 1 : 0;
		assertEquals(home.class.getName(), two[1 - vi].getComponent().getClassName());
		ViewInfo v = Robolectric.buildActivity(ViewInfo.class, two[vi]).setup().get();
		assertEquals("http://" + url, shadowOf((WebView) v.findViewById(R.id.viewNews)).getLastLoadedUrl());
	}

	/** Start without network: no registration; with a GCM id the server lacks: posted; with both: nothing. */
	@Test
	public void registrationAtStart() throws Exception {
		NewsServer.put("/dznews/and_main.xml", null);
		// Runs every AsyncTask inline, so the server post finishes before setup returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(initActivity.class).setup();
		// Offline, no registration service is started.
		assertNull(shadowOf(app).getNextStartedService());

		shadowOf(cm).setActiveNetworkInfo(net);
		// A regId already in the registrar's preferences but unknown to the server: start posts
		// it.
		app.getSharedPreferences("com.google.android.gcm", 0).edit().putString("regId", "R1").commit();
		Robolectric.buildActivity(initActivity.class).setup();
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
		assertEquals("R1", NewsServer.registrations.get(0).get("regId"));

		Robolectric.buildActivity(initActivity.class).setup();
		// Registered on both sides: no second post and no service.
		assertEquals(1, NewsServer.registrations.size());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
