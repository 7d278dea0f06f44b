/*
 * Robolectric tests for the article, journal, photo and video lists, each built from the intent
 * home started or directly from its adapter. Feeds are set per path with NewsServer.put, and
 * TestSupport.waitUntil holds each test until background loads finish before it checks views,
 * caches, toasts and the next started activity. The helpers build a feed, read a row's text and
 * send a downward drag to a layout. HomeTest opens home and hands over the intent it starts.
 * Counts in NewsServer.requests show whether a refresh really reached the network.
 */
package news.dz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.NewsServer;
import ui.NewsImageLoader;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
	/**
	 * Image address shared by most feed rows, so the image cache is checked under this one key.
	 */
	static final String PIC = "http://www.newsapp.example/img/pic.png";

	/**
	 * Reads a child TextView's text; a missing id gives a NullPointerException and a view that is
	 * not a TextView a ClassCastException.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Arguments come in pairs, title then image address, so an odd count fails on the last i + 1;
	 * with no arguments the result is an empty results element.
	 */
	static String feed(String... titlesAndImages) {
		// Every row is dated five hours before now (5 * 3600000 ms), which is why a row's hour
		// field reads 5h.
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 5 * 3600000L));
		StringBuilder s = new StringBuilder("<results>");
		for (int i = 0; i < titlesAndImages.length; i += 2)
			s.append("<result><theme>Sport</theme><titre>").append(titlesAndImages[i]).append("</titre><resume/><journal>El Watan</journal><date>")
					.append(date).append("</date><imgUrl>").append(titlesAndImages[i + 1])
					.append("</imgUrl><OriginalUrl>o</OriginalUrl><infoUrl>www.news-feed.example/elwatan/art1.html</infoUrl></result>");
		return s.append("</results>").toString();
	}

	/**
	 * Down at y 100, move to y 200, up: a 100-pixel downward drag, all at event time 0, sent
	 * straight to the layout's touch dispatch.
	 */
	static void pull(View layout) {
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 200, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 200, 0));
	}

	@Test public void articleListShowsRowsReloadsAndOpensReader() throws Exception {
		home h = HomeTest.openHome();
		// the second article's image is named after the theme ("sport"): only the logo, so hidden
		NewsServer.put("/dznews/sport.xml", feed("But", PIC, "Logo", "http://www.newsapp.example/img/sport.png"));
		HomeTest.tap(h, 1);
		// The theme screen is built from the intent home started on the tap, so it gets home's
		// extras.
		newsTheme t = Robolectric.buildActivity(newsTheme.class, HomeTest.started(h)).setup().get();
		ListView list = t.listView;
		// Three children: the empty header plus one row per feed entry.
		TestSupport.waitUntil(() -> list.getChildCount() == 3);
		View row = list.getChildAt(1); // after the empty header
		assertEquals("But", text(row, R.id.TitreInfo));
		assertEquals("El Watan", text(row, R.id.Jname));
		assertEquals("5h", text(row, R.id.HourInfo));
		assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.ImagArticle).getVisibility());
		ImageView img = (ImageView) row.findViewById(R.id.ImagArticle), logo = (ImageView) row.findViewById(R.id.Jimage);
		// each binding downloads again, so the view and the cache may hold different copies
		TestSupport.waitUntil(() -> !(img.getDrawable() instanceof AsyncDrawable) && !(logo.getDrawable() instanceof AsyncDrawable));
		// a row bound again takes the cached image at once
		View again = t.m_adapter.getView(0, null, list);
		// Same object, not just an equal image: the new row was given the cached drawable rather
		// than a fresh download.
		assertSame(t.m_adapter.imageCache.get(PIC), ((ImageView) again.findViewById(R.id.ImagArticle)).getDrawable());

		NewsServer.put("/dznews/sport.xml", feed("A", PIC, "B", PIC, "C", PIC));
		pull(t.findViewById(R.id.drawer_layout));
		TestSupport.waitUntil(() -> t.m_adapter.getCount() == 3 && list.isEnabled());
		// Two requests: the first load and this pull.
		assertEquals(2, Collections.frequency(NewsServer.requests, "/dznews/sport.xml"));
		// a reload that fails keeps the rows and only toasts
		NewsServer.put("/dznews/sport.xml", "<results/>");
		pull(t.findViewById(R.id.drawer_layout));
		TestSupport.waitUntil(() -> "Merci de verifier votre internet connexion".equals(ShadowToast.getTextOfLatestToast()));
		// Still three rows from the earlier successful pull.
		assertEquals(3, t.m_adapter.getCount());
		// a pull without network ends, so the next one, online, reloads
		ConnectivityManager cm = t.getSystemService(ConnectivityManager.class);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		pull(t.findViewById(R.id.drawer_layout));
		// This toast has the accented spelling, unlike the one for a failed feed, and it shows at
		// once with no wait.
		assertEquals("Merci de vérifier votre internet connexion", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(network);
		NewsServer.put("/dznews/sport.xml", feed("A", PIC, "B", PIC, "C", PIC));
		pull(t.findViewById(R.id.drawer_layout));
		// Four in all: the first load, the two online pulls before this, and this one; the offline
		// pull adds none.
		TestSupport.waitUntil(() -> Collections.frequency(NewsServer.requests, "/dznews/sport.xml") == 4 && list.isEnabled());

		// Child 2 is the second article, B, because child 0 is the header.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent in = shadowOf(t).getNextStartedActivity();
		assertEquals(ViewInfo.class.getName(), in.getComponent().getClassName());
		assertEquals(1, in.getIntExtra("position", -1)); // the header is not an article
		ArrayList<info> items = in.getParcelableArrayListExtra("_info_items");
		// The intent carries the whole article list, indexed without the header, so index 1 is B.
		assertEquals("B", items.get(1).getTitre());
	}

	@Test public void journalFromListDrawerLeavesTheListsArticles() throws Exception {
		home h = HomeTest.openHome();
		HomeTest.tap(h, 0);
		news_2 n = Robolectric.buildActivity(news_2.class, HomeTest.started(h)).setup().get();
		// Drawer item 1 chooses a journal; the intent it starts carries that journal's articles
		// under orders.
		n.mDrawerList.performItemClick(null, 1, 1);
		ArrayList<info> journal = HomeTest.started(n).getParcelableArrayListExtra("orders");
		assertEquals("Un festival de musique a Oran", journal.get(1).getTitre());
		// Opening an article from the list still sends the list's own items, not the journal's.
		n.listView.performItemClick(n.listView.getChildAt(1), 1, 1);
		ArrayList<info> items = shadowOf(n).getNextStartedActivity().getParcelableArrayListExtra("_info_items");
		assertEquals("Ouverture du salon international du livre", items.get(2).getTitre());
		// a journal whose feed fails: the error shows and the list is enabled again
		NewsServer.put("/dznews/liberte.xml", "<results/>");
		// Same drawer item, now with a feed that returns no results.
		n.mDrawerList.performItemClick(null, 1, 1);
		TestSupport.waitUntil(() -> "Merci de verifier votre internet connexion".equals(ShadowToast.getTextOfLatestToast())
				&& n.listView.isEnabled());
		// No journal screen is opened when its feed fails.
		assertNull(shadowOf(n).getNextStartedActivity());
	}

	// home_adapter, which no start builds: a row shows and opens its second item too
	@Test public void homeListRowShowsAndOpensItsSecondItem() throws Exception {
		home h = HomeTest.openHome();
		// Row 1 holds two items side by side, read from rw_title1 and rw_title2.
		View row = new home_adapter(h, h, h.m_orders).getView(1, null, null);
		assertEquals("Culture", text(row, R.id.rw_title1));
		assertEquals("Sport", text(row, R.id.rw_title2));
		row.findViewById(R.id.rw_img2).performClick();
		assertEquals(newsTheme.class.getName(), HomeTest.started(h).getComponent().getClassName());
	}

	// Special_adapter, which no start builds: a journal whose feed is empty gets an empty gallery
	@Test public void specialRowWithAnEmptyFeedShowsAnEmptyGallery() throws Exception {
		// Started directly because no home screen is opened here.
		TestSupport.startServer();
		NewsServer.put("/dznews/empty.xml", "<results/>");
		info_container j = new info_container();
		j.SetName("Vide");
		j.SetUrl("http://www.news-feed.example/dznews/empty.xml");
		ArrayList<info_container> c = new ArrayList<>(Collections.singletonList(j));
		Activity a = Robolectric.setupActivity(Activity.class);
		Special_adapter s = new Special_adapter(a, R.layout.all_info_row, c);
		// The gallery's adapter is set only after the feed loads, so it is found on the row and
		// checked later.
		Gallery g = (Gallery) s.getView(0, null, new ListView(a)).findViewById(R.id.Jgallery);
		// Waits until an adapter is stored under the journal's name and is the very one the
		// gallery shows.
		TestSupport.waitUntil(() -> s.adapters.containsKey("Vide") && g.getAdapter() == s.adapters.get("Vide"));
		assertEquals(0, g.getAdapter().getCount());
	}

	// offline_mode, which no start reaches: a ticked journal's feed is saved with copies of its images
	// and pages, and the saved feed points at them
	@Test public void offlineSaveKeepsCopiesAndPointsTheFeedAtThem() throws Exception {
		TestSupport.startServer();
		info_container j = new info_container();
		j.SetName("El Watan");
		j.SetUrl("http://www.news-feed.example/dznews/elwatan.xml");
		j.SetSelected(1);
		// The saved files are read right after Traitement returns, so the test relies on it
		// finishing its downloads before returning.
		new offline_mode().Traitement(new ArrayList<>(Collections.singletonList(j)));
		File dir = new File(Environment.getExternalStorageDirectory(), "dzNews");
		String saved = new String(Files.readAllBytes(new File(dir, "journal0.xml").toPath()), "UTF-8");
		// Path of the saved copy: the image under this name and the page under the same name plus
		// .html.
		String copy = new File(dir, "3").getPath();
		assertTrue(saved.contains("<imgUrl>" + copy + "</imgUrl>"));
		assertTrue(saved.contains("<infoUrl>" + copy + ".html</infoUrl>"));
		// Byte for byte the files the server sends, read from stubs/server/feeds.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/feeds/img/pic.png")), Files.readAllBytes(Paths.get(copy)));
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/feeds/elwatan/art1.html")), Files.readAllBytes(Paths.get(copy + ".html")));
	}

	@Test public void gallerySharesAndGroupsPhotosByTitle() throws Exception {
		home h = HomeTest.openHome();
		HomeTest.tap(h, 2);
		GalleryImage g = Robolectric.buildActivity(GalleryImage.class, HomeTest.started(h)).setup().get();
		// The selected view is the first photo.
		View shown = g.gallery.getSelectedView();
		assertEquals("Le port d'Alger", text(shown, R.id.image_titre));
		assertEquals("Le port au lever du jour", text(shown, R.id.image_Resume));
		NewsImageLoader loader = NewsImageLoader.getInstance(g);
		// Waits for both photos, png and jpg, to reach the shared loader's cache.
		TestSupport.waitUntil(() -> loader.getImageFromCache(PIC) != null
				&& loader.getImageFromCache("http://www.newsapp.example/img/pic.jpg") != null);
		File f = new File(Environment.getExternalStorageDirectory(), "dzNews/temporary_file.jpg");
		// Deleted first so the length check below proves this share wrote the file.
		f.delete();
		g.gallery.setSelection(1, false); // "Les bateaux de peche", pic.jpg
		g.findViewById(R.id.btn_shareImg).performClick();
		Intent share = shadowOf(g).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/jpeg", share.getType());
		// The stream points at the fixed temporary file under dzNews on external storage.
		assertEquals("file:///sdcard/dzNews/temporary_file.jpg", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		assertTrue(f.length() > 0);
		// the shown photo is the one shared, not the last one the adapter built
		assertTrue(shadowOf(loader.getImageFromCache("http://www.newsapp.example/img/pic.jpg")).getDescription().contains("compressed"));
		assertFalse(shadowOf(loader.getImageFromCache(PIC)).getDescription().contains("compressed"));

		g.findViewById(R.id.btn_gallery).performClick();
		// The grid screen is built from the intent the gallery button started.
		list_image l = Robolectric.buildActivity(list_image.class, shadowOf(g).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) l.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Le Sahara", text(grid.getChildAt(1), R.id.image_titre));
		// Tapping the first tile reopens the gallery with both photos in their order.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent in = shadowOf(l).getNextStartedActivity();
		assertEquals(GalleryImage.class.getName(), in.getComponent().getClassName());
		ArrayList<phototec> photos = in.getParcelableArrayListExtra("_photo_items");
		assertEquals(2, photos.size());
		assertEquals("Les bateaux de peche", photos.get(1).getResume());
	}

	@Test public void videosShowAndOpen() throws Exception {
		home h = HomeTest.openHome();
		HomeTest.tap(h, 3);
		video_activity v = Robolectric.buildActivity(video_activity.class, HomeTest.started(h)).setup().get();
		ListView list = (ListView) v.findViewById(R.id.video_list);
		View row = list.getChildAt(0);
		assertEquals("Le resume du match", text(row, R.id.video_title));
		assertEquals("3:20", text(row, R.id.video_time));
		ImageView thumb = (ImageView) row.findViewById(R.id.ImagVideo);
		TestSupport.waitUntil(() -> !(thumb.getDrawable() instanceof AsyncDrawable)
				&& v.m_adapter.mImage_Cache.containsKey("http://img.youtube.com/vi/Xk3bW7q2mPc/hqdefault.jpg"));
		list.performItemClick(row, 0, 0);
		Intent in = shadowOf(v).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, in.getAction());
		// The view intent uses the embed address built from the same video id as the thumbnail.
		assertEquals("http://www.youtube.com/embed/Xk3bW7q2mPc", in.getDataString());
	}
}
