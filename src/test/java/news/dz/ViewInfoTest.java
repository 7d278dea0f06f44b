/*
 * Robolectric tests of the ViewInfo article reader. Each test opens it by tapping row 1 of a
 * news_2 list built from the server's main feed. Tests seed opinion counts with
 * sqlservices.UpdateAvis, open the reader, and then press the vote, zoom and share buttons. They
 * check the server's counts, the local database row, the WebView settings, the logs and the
 * started activities. settle waits for all AsyncTasks queued so far by queueing one more and
 * waiting for its onPostExecute.
 */
package news.dz;

import static news.dz.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.basic.DefaultOAuthProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import param.parametrage;
import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class ViewInfoTest {
	/**
	 * Votes and counts are keyed on this title, so it must match row 1 of the served feed.
	 */
	static final String T = "Victoire de l'equipe nationale"; // row 1, with a quote for the local DB

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	/** Taps row 1 of the "A la une" list and returns the started reader. */
	private ViewInfo openFromList() throws Exception {
		// The list activity gets the parsed main feed as its orders and an empty container, and
		// actual_url names the same feed.
		Intent i = new Intent().putExtra("orders", data_news.getInfo("http://www.news-feed.example/dznews/news_main.xml"))
				.putExtra("container", new ArrayList<info_container>())
				.putExtra("actual_url", "http://www.news-feed.example/dznews/news_main.xml");
		ListView lv = Robolectric.buildActivity(news_2.class, i).setup().get().listView;
		// Child 1, position 1 and id 1 all point at the second row, so the reader opens on that
		// article.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		// The click only records the intent it would start; the reader is then built from that
		// intent by hand.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ViewInfo v = Robolectric.buildActivity(ViewInfo.class, started).setup().get();
		settle();
		return v;
	}

	/** Waits for the AsyncTasks queued so far (execute() runs them one after another). */
	private static void settle() throws Exception {
		boolean[] done = { false };
		// This task joins AsyncTask's serial queue behind the reader's tasks. Its onPostExecute
		// runs on the main looper, which waitUntil idles, so done turns true only after the
		// earlier tasks have finished.
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... p) {
				return null;
			}

			protected void onPostExecute(Void r) {
				done[0] = true;
			}
		}.execute();
		waitUntil(() -> done[0]);
	}

	private static WebView page(ViewInfo v) {
		// The gallery's selected child holds the WebView of the article on screen; after a swipe
		// this is a different child.
		return (WebView) ((android.widget.Gallery) v.findViewById(R.id.galleryNews)).getSelectedView()
				.findViewById(R.id.viewNews);
	}

	private static int icon(ViewInfo v) {
		// getCreatedFromResId gives the drawable resource the opinion icon was made from, so the
		// test can compare it with R.drawable ids.
		return shadowOf(v.avisIcon.getDrawable()).getCreatedFromResId();
	}

	/** Clicks Avis, picks opinion which (0-based); the server then holds counts. */
	private static void vote(ViewInfo v, int which, int... counts) throws Exception {
		v.findViewById(R.id.btn_avis).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		settle();
		// NewsServer.avis(T) is the server's stored row for T: the leading 7 as seeded, then one
		// count per opinion, in order.
		assertArrayEquals(counts, NewsServer.avis(T));
	}

	// List -> reader: page, main opinion from the server, vote (local row + server), zoom kept.
	@Test
	public void readerFromList() throws Exception {
		// Seeds the row 7, 0, 0, 2, 0, 0. The reader is expected to show 2 and the etonne icon for
		// the opinion holding that count.
		sqlservices.UpdateAvis(7, T, 0, 0, 2, 0, 0);
		ViewInfo v = openFromList();
		assertEquals("http://www.news-feed.example/liberte/art1.html", shadowOf(page(v)).getLastLoadedUrl());
		assertEquals("2", v.txtnbr_avis.getText().toString());
		assertEquals(R.drawable.etonne, icon(v));

		// Choosing opinion 2 raises its count from 2 to 3, so the server row becomes 7, 0, 0, 3,
		// 0, 0.
		vote(v, 2, 7, 0, 0, 3, 0, 0);
		assertEquals("3", v.txtnbr_avis.getText().toString());
		sqllite_News_Gestion db = new sqllite_News_Gestion(v);
		db.open();
		// Existe reads back the chosen opinion plus one: choice 2 gives 3 here, and choice 3 gives
		// 4 in the next test.
		assertEquals(3, db.Existe(T));
		db.close();

		// Zoom starts at 100 %, and one step is 25 %, so a single zoomIn gives 125.
		assertEquals(100, page(v).getSettings().getTextZoom());
		v.findViewById(R.id.btn_zoomIn).performClick();
		assertEquals(125, page(v).getSettings().getTextZoom());
		// a swipe back shows the neighbour built before the change with the kept zoom
		((android.widget.Gallery) v.findViewById(R.id.galleryNews)).setSelection(0, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(125, page(v).getSettings().getTextZoom());
		// A newly opened reader starts from the saved zoom preference, so it also shows 125.
		assertEquals(125, page(openFromList()).getSettings().getTextZoom());
	}

	// Rule: a changed vote moves one count (old -1, new +1), and the local row follows it.
	@Test
	public void changedVoteMovesOneCount() throws Exception {
		sqlservices.UpdateAvis(7, T, 0, 1, 2, 0, 0);
		ViewInfo v = openFromList();
		// Seeded row 7, 0, 1, 2, 0, 0. Opinion 0 raises the first count to 1. Changing to opinion
		// 3 then moves that vote: the first count goes back to 0 and the fourth goes to 1.
		vote(v, 0, 7, 1, 1, 2, 0, 0);
		vote(v, 3, 7, 0, 1, 2, 1, 0);
		sqllite_News_Gestion db = new sqllite_News_Gestion(v);
		db.open();
		assertEquals(4, db.Existe(T));
		db.close();
	}

	// Zoom stays within the five steps (50..150 %) and is saved.
	@Test
	public void zoomStaysInRange() throws Exception {
		ViewInfo v = openFromList();
		// Three steps down from 100 would reach 25, but the zoom stops at 50 after two steps.
		for (int k = 0; k < 3; k++)
			v.findViewById(R.id.btn_zoomOut).performClick();
		assertEquals(50, page(v).getSettings().getTextZoom());
		// The saved preference is the step index, (zoom - 50) / 25, so 50 is stored as 0 and 150
		// as 4.
		assertEquals(0, parametrage.getZoomPref(v));
		for (int k = 0; k < 6; k++)
			v.findViewById(R.id.btn_zoomIn).performClick();
		assertEquals(150, page(v).getSettings().getTextZoom());
		assertEquals(4, parametrage.getZoomPref(v));
	}

	// Harmless mistake: the opinion server fails; the reader shows zero counts instead of crashing.
	@Test
	public void opinionServerDown() throws Exception {
		sqlservices.UpdateAvis(7, T, 0, 0, 2, 0, 0);
		// Putting null for the opinion request makes the server fail it. The seeded count of 2
		// must then not show: the reader falls back to the content icon and 0.
		NewsServer.put(NewsServer.AVIS_GET, null);
		ViewInfo v = openFromList();
		assertEquals(R.drawable.content, icon(v));
		assertEquals("0", v.txtnbr_avis.getText().toString());
	}

	// Facebook starts the SDK's login activity; Twitter opens its dialog and asks the
	// service for a request token (the service is not here, so the task logs its failure).
	@Test
	public void shareButtonsStartSignIn() throws Exception {
		ViewInfo v = openFromList();
		v.findViewById(R.id.btn_facebook).performClick();
		// shadowOf(v) records the started intent instead of launching the Facebook login screen.
		Intent login = shadowOf(v).getNextStartedActivity();
		assertEquals("com.facebook.LoginActivity", login.getComponent().getClassName());

		v.findViewById(R.id.btn_twitter).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("Twitter", shadowOf(d).getTitle());
		String tag = OAuthRequestTokenTask.class.getName();
		// The request-token task runs off the main thread, so the test polls until it logs under
		// its class name. The logged throwable names the Twitter host it tried to reach.
		waitUntil(() -> !ShadowLog.getLogsForTag(tag).isEmpty());
		assertTrue(ShadowLog.getLogsForTag(tag).get(0).throwable.toString().contains("api.twitter.com"));
	}

	// Facebook: a share made before login waits for that login's outcome only, so a later
	// login posts nothing stale.
	@Test
	public void facebookShareWaitsForOneLoginOnly() throws Exception {
		ViewInfo v = openFromList();
		// mAuthListeners is a private static list, so reflection is the only way to count the
		// login listeners that are waiting.
		Field f = SessionEvents.class.getDeclaredField("mAuthListeners");
		f.setAccessible(true);
		List<?> listeners = (List<?>) f.get(null);
		int before = listeners.size();
		v.findViewById(R.id.btn_facebook).performClick();
		assertEquals(before + 1, listeners.size());
		// A login error must take away the listener that the share added. A later successful login
		// then finds no share left to post.
		SessionEvents.onLoginError("Action Canceled");
		assertEquals(before, listeners.size());
	}

	// Twitter, the service's answers given here: the login page loads on the main thread, and the
	// callback fetches the access token off it, keeps it and shows the tweet form.
	@Test
	public void twitterSignInRunsNetworkOffAndWebViewOnTheMainThread() throws Exception {
		ViewInfo v = openFromList();
		Thread mainThread = Thread.currentThread();
		List<Thread> web = new ArrayList<>(), net = new ArrayList<>();
		// Records the thread of every loadUrl call, so the test can check that the login page
		// loads on the main thread.
		WebView wv = new WebView(v) {
			@Override
			public void loadUrl(String url) {
				web.add(Thread.currentThread());
				super.loadUrl(url);
			}
		};
		// Both network steps are overridden. The request-token step returns a fixed authorize URL.
		// The access-token step records its thread and puts a fixed token and secret on the
		// consumer.
		DefaultOAuthProvider provider = new DefaultOAuthProvider("r", "a", "z") {
			@Override
			public String retrieveRequestToken(OAuthConsumer c, String callback, String... p) {
				return "http://api.example/oauth/authorize";
			}

			@Override
			public void retrieveAccessToken(OAuthConsumer c, String verifier, String... p) {
				net.add(Thread.currentThread());
				c.setTokenWithSecret("tok", "sec");
			}
		};
		Dialog d = new Dialog(v);
		d.show();
		info o = (info) ((android.widget.Gallery) v.findViewById(R.id.galleryNews)).getSelectedItem();
		// The task gets the test's own WebView, dialog, consumer and provider, so it reaches no
		// real service.
		util.execute(new OAuthRequestTokenTask(v, o, wv, d, new DefaultOAuthConsumer("k", "s"), provider));
		waitUntil(() -> shadowOf(wv).getWebViewClient() != null && !web.isEmpty());
		assertSame(mainThread, web.get(0));
		// A URL with the callback scheme, carrying oauth_token and oauth_verifier, makes the
		// client run the access-token step.
		shadowOf(wv).getWebViewClient().onPageFinished(wv, "x-latify-oauth-twitter://callback?oauth_token=t&oauth_verifier=v");
		waitUntil(() -> d.findViewById(R.id.txt_MsgTwitte) != null);
		assertNotSame(mainThread, net.get(0));
		// The access token ends up in the default shared preferences under oauth_token, and the
		// tweet form holds the title T.
		assertEquals("tok", PreferenceManager.getDefaultSharedPreferences(v).getString("oauth_token", ""));
		assertTrue(((EditText) d.findViewById(R.id.txt_MsgTwitte)).getText().toString().contains(T));
	}
}
