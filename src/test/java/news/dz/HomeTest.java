/*
 * Robolectric tests that reach home the way the app does: TestSupport serves the feeds,
 * initActivity loads them, and the intent it starts opens home. Each test then taps tiles, the
 * drawer or the menu and checks the grid's text or the next started intent. Several launches
 * happen on other threads, so the helpers poll with TestSupport.waitUntil before reading the
 * started activity.
 */
package news.dz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import param.param_cat;
import radio.home_radio;
import server.NewsServer;

/**
 * Robolectric runs the activities on the JVM with shadowed Android classes, which shadowOf
 * exposes.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/** Starts as the user does: initActivity loads the feeds and opens home with its extras. */
	public static home openHome() throws Exception {
		// The feeds must be served before initActivity runs, since it loads them during setup.
		TestSupport.startServer();
		initActivity a = Robolectric.buildActivity(initActivity.class).setup().get();
		// home gets the exact intent initActivity built, so its extras match a real launch.
		return Robolectric.buildActivity(home.class, started(a)).setup().get();
	}

	/** The next activity a starts, once its thread has started it. */
	public static Intent started(Activity a) throws Exception {
		// peek leaves the intent queued and getNext then takes it, so a second call waits for the
		// next launch.
		TestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Taps the image of the grid's i-th tile. */
	public static void tap(home h, int i) {
		ViewGroup grid = (ViewGroup) h.findViewById(R.id.gridlayoutNews);
		grid.getChildAt(i).findViewById(R.id.rw_img1).performClick();
	}

	static String tiles(home h) {
		ViewGroup grid = (ViewGroup) h.findViewById(R.id.gridlayoutNews);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++) {
			View t = grid.getChildAt(i);
			s.append(((TextView) t.findViewById(R.id.rw_title1)).getText());
			TextView count = t.findViewById(R.id.rw_count);
			// A tile without rw_count adds nothing; one with it adds its text in parentheses. So
			// "A la une|" has no count view and "Videos()|" has an empty one.
			s.append(count == null ? "" : "(" + count.getText() + ")").append('|');
		}
		return s.toString();
	}

	@Test public void homeShowsGridDrawerAndRadio() throws Exception {
		home h = openHome();
		// Culture is hidden by its defaultVal; only news tiles count; the "+" tile comes last
		assertEquals("A la une|Sport(2)|Photos()|Videos()|()|", tiles(h));
		ViewGroup grid = (ViewGroup) h.findViewById(R.id.gridlayoutNews);
		// The first tile spans two rows.
		assertEquals(GridLayout.spec(0, 2), ((GridLayout.LayoutParams) grid.getChildAt(0).getLayoutParams()).rowSpec);
		assertEquals(-120, grid.getChildAt(4).findViewById(R.id.rw_img1).getTag());
		ListAdapter drawer = h.mDrawerList.getAdapter();
		assertEquals(2, drawer.getCount());
		assertEquals("El Watan", drawer.getItem(0));
		assertEquals("Liberte", drawer.getItem(1));
		shadowOf(h).clickMenuItem(R.id.menu_radio);
		Intent radio = started(h);
		assertEquals(home_radio.class.getName(), radio.getComponent().getClassName());
		assertEquals(3, radio.getParcelableArrayListExtra("radio_orders").size());
	}

	@Test public void plusTileChoosesCategories() throws Exception {
		home h = openHome();
		// Tile 4 is the "+" tile; the next line reads the started intent with no wait, so this tap
		// starts categories_activity at once.
		tap(h, 4);
		Intent in = shadowOf(h).getNextStartedActivity();
		categories_activity c = Robolectric.buildActivity(categories_activity.class, in).setup().get();
		ViewGroup cats = c.findViewById(R.id.gridlayoutCategories);
		// every category but the first ("A la une") has a checkbox: Culture, Sport, Photos, Videos
		assertEquals(4, cats.getChildCount());
		CheckBox culture = cats.getChildAt(0).findViewById(R.id.chk_choosed);
		CheckBox sport = cats.getChildAt(1).findViewById(R.id.chk_choosed);
		assertFalse(culture.isChecked());
		assertTrue(sport.isChecked());
		// Each click flips a checkbox and its saved setting together: Culture becomes selected 1,
		// Sport 0.
		culture.performClick();
		sport.performClick();
		assertEquals(1, param_cat.FindCategorie(param_cat.GetSettings(c), "Culture").selected);
		assertEquals(0, param_cat.FindCategorie(param_cat.GetSettings(c), "Sport").selected);
		// Back sets the result, and receiveResult hands it to home as if the activity had closed;
		// home's grid then drops Sport and shows Culture second.
		c.onBackPressed();
		shadowOf(h).receiveResult(in, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		assertEquals("A la une|Culture(2)|Photos()|Videos()|()|", tiles(h));
	}

	@Test public void tileOpensItsScreen() throws Exception {
		home h = openHome();
		// Indexed by tile: screen class, list extra, list size and feed file; tiles 2 and 3 have
		// no URL to check.
		Class<?>[] screens = {news_2.class, newsTheme.class, GalleryImage.class, video_activity.class};
		String[] extra = {"orders", "orders", "_photo_items", "_video_items"};
		int[] sizes = {3, 2, 3, 2};
		String[] urls = {"news_main.xml", "sport.xml", null, null};
		for (int i = 0; i < 4; i++) {
			tap(h, i);
			Intent in = started(h);
			assertEquals(screens[i].getName(), in.getComponent().getClassName());
			assertEquals(sizes[i], in.getParcelableArrayListExtra(extra[i]).size());
			// Feed URLs are the served base path plus the file name.
			if (urls[i] != null)
				assertEquals("http://www.news-feed.example/dznews/" + urls[i], in.getStringExtra("actual_url"));
		}
	}

	@Test public void drawerOpensJournal() throws Exception {
		home h = openHome();
		// Position 1 is "Liberte", so the journal opens liberte.xml and its first order carries
		// that theme.
		h.mDrawerList.performItemClick(null, 1, 1);
		Intent in = started(h);
		assertEquals(newsJournal.class.getName(), in.getComponent().getClassName());
		assertEquals("http://www.news-feed.example/dznews/liberte.xml", in.getStringExtra("actual_url"));
		ArrayList<info> orders = in.getParcelableArrayListExtra("orders");
		assertEquals(2, orders.size());
		assertEquals("Liberte", orders.get(0).gettheme());
	}

	@Test public void tileWithoutNetworkOrWithEmptyFeedOnlyToasts() throws Exception {
		home h = openHome();
		ConnectivityManager cm = h.getSystemService(ConnectivityManager.class);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the tap toasts at once, so the check needs no wait.
		shadowOf(cm).setActiveNetworkInfo(null);
		tap(h, 1);
		assertEquals("Merci de vérifier votre internet connexion", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(network);
		// An empty results element gives zero results; that toast comes after the download thread
		// ends, hence the wait for a second toast.
		NewsServer.put("/dznews/sport.xml", "<results/>");
		tap(h, 1);
		TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 2);
		// The two messages differ only in the accent on vérifier, which tells the empty-feed case
		// from the no-network case.
		assertEquals("Merci de verifier votre internet connexion", ShadowToast.getTextOfLatestToast());
		// Neither case starts an activity.
		assertNull(shadowOf(h).getNextStartedActivity());
	}
}
