/*
 * Robolectric tests of the radio features. They cover the home_radio station tabs, the
 * activity_player screen, radio_service and its notification, favourites kept by radio_fav, and
 * the radioPlayer state machine. setUp clears radioPlayer's static instance by reflection, so
 * every test gets a fresh singleton, and gives the Jil FM URL a ten-minute length in
 * ShadowMediaPlayer. The player tests attach a RadioCallBack that records each state. It can also
 * park the calling thread: the thread releases atStart and blocks on go, so the test can switch
 * station or stop in a chosen state and then let the thread continue.
 */
package radio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Parcelable;
import android.support.v4.app.ListFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import news.dz.AsyncDrawable;
import news.dz.R;
import news.dz.TestSupport;
import news.dz.home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {
	/**
	 * JIL has no .mp3 ending, so per the tests below it plays through MediaPlayer, while the .mp3
	 * stations use the MultiPlayer.
	 */
	static final String FEED = "http://www.radio-feed.example/radio/", JIL = FEED + "jilfm";
	Application app = RuntimeEnvironment.getApplication();
	List<radioState> states = new ArrayList<>();
	/**
	 * volatile because the parked thread reads these flags while the test thread changes them.
	 */
	volatile boolean hold, holdAtTrack;
	/**
	 * Both start with no permits: only the parked thread releases atStart, and only the test
	 * releases go.
	 */
	Semaphore atStart = new Semaphore(0), go = new Semaphore(0);
	Thread decoder;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		Field f = radioPlayer.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		// A preparation delay of -1 keeps the shadow from finishing preparation on its own. Tests
		// therefore call invokePreparedListener when the station should be prepared.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(JIL), new MediaInfo(600000, -1));
	}

	ActivityController<home> home() {
		ArrayList<Parcelable> none = new ArrayList<>();
		return Robolectric.buildActivity(home.class, new Intent(app, home.class)
				.putParcelableArrayListExtra("orders", none).putParcelableArrayListExtra("container", none)).setup();
	}

	Intent next() throws Exception {
		Intent[] i = new Intent[1];
		// The assignment inside the condition keeps the intent the poll found;
		// getNextStartedActivity removes it from the queue, so it can't be read twice.
		TestSupport.waitUntil(() -> (i[0] = shadowOf(app).getNextStartedActivity()) != null);
		return i[0];
	}

	ListFragment tab(home_radio h, int i) {
		// This is FragmentPagerAdapter's tag form, android:switcher:<pager id>:<position>. Tab 0
		// lists the stations and tab 1 the favourites.
		return (ListFragment) h.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pagerTx + ":" + i);
	}

	/** Home's radio item, both tabs, a station played, its notification's buttons, favourite, close. */
	@Test
	public void radioJob() throws Exception {
		ActivityController<home> hc = home();
		shadowOf(hc.get()).clickMenuItem(R.id.menu_radio);
		home_radio hr = Robolectric.buildActivity(home_radio.class, next()).setup().get();
		assertEquals(2, hr.getSupportActionBar().getTabCount());
		assertEquals(0, tab(hr, 1).getListAdapter().getCount());
		ListView list = tab(hr, 0).getListView();
		assertEquals(3, list.getAdapter().getCount());
		// Position 2 is Jil FM, the last of the three stations.
		shadowOf(list).performItemClick(2);
		Intent pi = next();
		activity_player p = Robolectric.buildActivity(activity_player.class, pi).setup().get();
		assertEquals("Jil FM", ((TextView) p.findViewById(R.id.radio_name)).getText().toString());
		radioPlayer rp = radioPlayer.getInstance(app);
		// Preparation is finished by hand because of the -1 delay in setUp; after it, the stop
		// button must be enabled.
		shadowOf(rp.mediaPlayer).invokePreparedListener();
		assertTrue(p.findViewById(R.id.mini_player_stop).isEnabled());
		// The image holds an AsyncDrawable while the picture loads, so the wait ends only once the
		// loaded bitmap is in place.
		TestSupport.waitUntil(() -> !(p.blurredImageView.getDrawable() instanceof AsyncDrawable)
				&& p.blurredImageView.getDrawable() instanceof BitmapDrawable);
		// the picture is blurred: a white pixel spreads to its black neighbours
		Bitmap b = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLACK);
		b.setPixel(0, 0, Color.WHITE);
		p.blurredImageView.setImageBitmap(b);
		p.blurredImageView.blurResource();
		assertNotEquals(Color.BLACK, b.getPixel(2, 0));
		assertNotEquals(Color.WHITE, b.getPixel(0, 0));
		((SeekBar) p.findViewById(R.id.player_progress)).setProgress(40);
		assertEquals(0.4f, shadowOf(rp.mediaPlayer).getLeftVolume(), 0.001);

		Intent si = shadowOf(app).getNextStartedService();
		radio_service s = Robolectric.buildService(radio_service.class, si).create().startCommand(0, 1).get();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification has id 5. Its content view is inflated so the test can click its
		// buttons.
		View nv = shadowOf(nm).getNotification(5).contentView.apply(app, null);
		// a tap on its body reaches the service
		shadowOf(nm).getNotification(5).contentIntent.send();
		assertEquals(radio_service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals("Jil FM", ((TextView) nv.findViewById(R.id.notification_title)).getText().toString());
		// A notification button only starts the service with an intent. The test hands that intent
		// to onStartCommand itself, and Play while playing must leave the player Stoped.
		nv.findViewById(R.id.notification_Play).performClick();
		s.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
		assertEquals(radioState.Stoped, rp.state);
		TestSupport.waitUntil(() -> p.findViewById(R.id.mini_player_play).isEnabled());
		nv.findViewById(R.id.notification_close).performClick();
		// The close intent must cancel the notification, leaving none posted.
		s.onStartCommand(shadowOf(app).getNextStartedService(), 0, 3);
		assertEquals(0, shadowOf(nm).size());

		p.findViewById(R.id.mini_player_play).performClick();
		shadowOf(p).clickMenuItem(R.id.menu_favoris);
		// Back ends the player. Its result code is passed to home_radio the way the platform
		// would, which must refresh the favourites tab to one station.
		p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(hr).receiveResult(pi, shadowOf(p).getResultCode(), null);
		TestSupport.waitUntil(() -> tab(hr, 1).getListAdapter().getCount() == 1);
		assertEquals("Jil FM", radio_fav.GetSettings(app).get(0).getTitre());

		// Destroying home must stop the player and stop radio_service.
		hc.destroy();
		assertEquals(radioState.Stoped, rp.state);
		assertEquals(radio_service.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	/** Closed before the logo arrived (first post or a Started state): the logo does not post it again. */
	@Test
	public void closedNotificationStaysClosedWhenTheLogoArrives() throws Exception {
		radiotec r = st("Jil FM", JIL);
		r.setImg("http://www.newsapp.example/img/pic.png");
		radioPlayer.getInstance(app).SetRadio(r);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationHelper.showNotification(app);
		RemoteViews rv = shadowOf(nm).getNotification(5).contentView;
		// Round 0 cancels right after the first post; round 1 cancels after a Started update.
		// Clearing the logo resource makes the wait end only when the logo loader writes a bitmap
		// into the RemoteViews, and by then nothing may be posted again.
		for (int k = 0; k < 2; k++) {
			if (k == 1)
				NotificationHelper.UpdateState(radioState.Started);
			NotificationHelper.cancelNotification();
			rv.setImageViewResource(R.id.notification_station_logo, 0);
			TestSupport.waitUntil(() -> ((ImageView) rv.apply(app, null).findViewById(R.id.notification_station_logo))
					.getDrawable() instanceof BitmapDrawable);
			assertEquals(0, shadowOf(nm).size());
		}
	}

	/** An empty station list: home shows the error and opens nothing. */
	@Test
	public void emptyStationList() throws Exception {
		// An empty radios element gives no stations, so home must show the connection toast and
		// start no activity.
		NewsServer.put("/radio/andradiosalgerie.xml", "<radios/>");
		shadowOf(home().get()).clickMenuItem(R.id.menu_radio);
		TestSupport.waitUntil(() -> "Merci de verifier votre internet connexion".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	radioPlayer player(String url) {
		// A separate radioPlayer, not the singleton, with the recording callback attached under
		// the key "test".
		radioPlayer p = new radioPlayer(app);
		p.AddPlayerCallback("test", new RadioCallBack() {
			public void playerAudioTrackCreated(MediaPlayer m) {
			}

			// With holdAtTrack set, the thread parks when the audio track is created, before
			// playback reaches Started, so the state is still New.
			public void playerAudioTrackCreated(android.media.AudioTrack t) {
				if (holdAtTrack) {
					decoder = Thread.currentThread();
					atStart.release();
					go.acquireUninterruptibly();
				}
			}

			public void UpdatedState() {
				// The decoding thread writes states while the test thread reads it in await, so
				// both sides lock on the list.
				synchronized (states) {
					states.add(p.state);
				}
				// With hold set, the thread parks as soon as it reports Started.
				if (hold && p.state == radioState.Started) {
					decoder = Thread.currentThread();
					atStart.release();
					go.acquireUninterruptibly();
				}
			}
		});
		p.SetRadio(st(null, url));
		return p;
	}

	static radiotec st(String titre, String url) {
		radiotec r = new radiotec();
		r.setTitre(titre);
		r.seturlData(url);
		return r;
	}

	/** Plays p's station and, once its MultiPlayer has started, switches to url. */
	void switchWhilePlaying(radioPlayer p, String url) throws Exception {
		hold = true;
		p.play();
		assertTrue(atStart.tryAcquire(10, TimeUnit.SECONDS));
		// The new station is set and played while the old stream's thread is parked at Started.
		// Releasing go afterwards lets the old stream end, which must start the new one.
		p.SetRadio(st(null, url));
		p.play();
		hold = false;
		go.release();
		// Waits at most ten seconds for the parked thread to finish before the test checks the
		// results.
		decoder.join(10000);
	}

	/** From a playing .mp3 station the next .mp3 one starts when the old stream stops; a MediaPlayer one leaves no MultiPlayer. */
	@Test
	public void switchStation() throws Exception {
		switchWhilePlaying(player(FEED + "chaine1.mp3"), FEED + "chaine3.mp3");
		// Exactly Started, Started, Stoped in this order: the first station starts, the second
		// starts, and one stop is reported.
		await(radioState.Started, radioState.Started, radioState.Stoped);
		radioPlayer p = player(FEED + "chaine1.mp3");
		switchWhilePlaying(p, JIL);
		// After the switch to the MediaPlayer station, no MultiPlayer is left, and the player
		// waits in New until preparation completes.
		assertNull(p.aacMp3Player);
		assertEquals(radioState.New, p.state);
	}

	/** A stop while the .mp3 stream still connects (state New) stops it; it does not start again. */
	@Test
	public void stopWhileConnecting() throws Exception {
		radioPlayer p = player(FEED + "chaine1.mp3");
		holdAtTrack = true;
		p.play();
		assertTrue(atStart.tryAcquire(10, TimeUnit.SECONDS));
		// Parked at track creation, the .mp3 stream has not reached Started yet.
		assertEquals(radioState.New, p.state);
		p.Stop();
		holdAtTrack = false;
		go.release();
		decoder.join(10000);
		// After Stop while connecting, the released thread must not bring the stream back: no
		// MultiPlayer, and the state is Stoped.
		assertNull(p.aacMp3Player);
		assertEquals(radioState.Stoped, p.state);
	}

	/** Once home_radio is recreated (its pages kept), a return from the player still refreshes the favourites tab. */
	@Test
	public void favouritesRefreshAfterRecreate() throws Exception {
		shadowOf(home().get()).clickMenuItem(R.id.menu_radio);
		ActivityController<home_radio> rc = Robolectric.buildActivity(home_radio.class, next()).setup();
		rc.recreate();
		home_radio hr = rc.get();
		// Marks the third station as a favourite and saves the list before the result arrives. The
		// refresh on the recreated activity then has one favourite to show.
		hr.m_orders.get(2).setFavorie(true);
		radio_fav.SaveSettings(hr.m_orders, app);
		hr.onActivityResult(0, Activity.RESULT_OK, null);
		TestSupport.waitUntil(() -> tab(hr, 1).getListAdapter().getCount() == 1);
	}

	/** Favourites are merged by exact title, whatever the URL; a station no longer in them is cleared. */
	@Test
	public void favouritesMergedByTitle() {
		ArrayList<radiotec> all = new ArrayList<>(), fav = new ArrayList<>();
		all.add(st("Chaine 1", "a"));
		all.add(st("Chaine 3", "b"));
		all.get(1).setFavorie(true);
		fav.add(st("Chaine 1", "c"));
		fav.add(st("chaine 3", "b"));
		// Chaine 1 matches its favourite by exact title although the URLs differ (a and c), so it
		// becomes a favourite. "chaine 3" differs in case, so Chaine 3 loses its flag despite the
		// equal URL b. Only all.get(0) is left.
		radio_fav.UpdateFav(all, fav);
		assertEquals(Arrays.asList(all.get(0)), radio_fav.getFavorisList(all));
	}

	void await(radioState... want) throws Exception {
		TestSupport.waitUntil(() -> {
			synchronized (states) {
				// List equality means the recorded states must be exactly these, in this order,
				// with none extra.
				return states.equals(Arrays.asList(want));
			}
		});
	}

	/** Player states on MultiPlayer (.mp3) and MediaPlayer (other) stations; buffering counts only before the start. */
	@Test
	public void playerStates() throws Exception {
		radioPlayer p = player(FEED + "chaine1.mp3");
		p.play();
		// The served chaine1.mp3 plays to its end, giving Started and then Stoped. Once the stream
		// is served as null, the next play adds Exception.
		await(radioState.Started, radioState.Stoped);
		NewsServer.put("/radio/chaine1.mp3", null);
		p.play();
		await(radioState.Started, radioState.Stoped, radioState.Exception);
		states.clear();

		p = player(JIL);
		p.play();
		// A MediaPlayer station stays in New until the test completes preparation.
		assertEquals(radioState.New, p.state);
		// Buffering before preparation reports Chargement. In the expected list, the buffering
		// update after the restart adds nothing.
		p.onBufferingUpdate(p.mediaPlayer, 10);
		shadowOf(p.mediaPlayer).invokePreparedListener();
		await(radioState.Chargement, radioState.Started);
		// The error gives Exception, the next play and preparation give Started again, and Stop
		// ends the list with Stoped.
		shadowOf(p.mediaPlayer).invokeErrorListener(1, 0);
		p.play();
		shadowOf(p.mediaPlayer).invokePreparedListener();
		p.onBufferingUpdate(p.mediaPlayer, 50);
		p.Stop();
		await(radioState.Chargement, radioState.Started, radioState.Exception, radioState.Started, radioState.Stoped);
	}
}
