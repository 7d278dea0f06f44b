/*
 * Tests drag and drop on home's tile grid. A long press on a tile's image shows the trash view;
 * dropping a tile on the trash removes it and unselects its category. Dropping a tile on another
 * tile swaps the two. Each touch is a MotionEvent sent to the decor view, and the main looper then
 * runs one second on, long enough for the long-press timeout. The saved category settings are read
 * back after each drop to check order and selection.
 */
package ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

import news.dz.*;
import param.info_categorie;
import param.param_cat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class DragTest {
	home h;

	void touch(int action, View at) {
		int[] l = new int[2];
		at.getLocationInWindow(l);
		// The event is placed at the view's centre in window coordinates, so the window routes it
		// to that view.
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, l[0] + at.getWidth() / 2f, l[1] + at.getHeight() / 2f, 0);
		h.getWindow().getDecorView().dispatchTouchEvent(e);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Long press on the tile's image, then move and lift over the target. */
	void drag(View tile, View target) {
		touch(MotionEvent.ACTION_DOWN, tile.findViewById(R.id.rw_img1));
		assertEquals(View.VISIBLE, h.m_poubelle.getVisibility());
		touch(MotionEvent.ACTION_MOVE, target);
		touch(MotionEvent.ACTION_UP, target);
	}

	String saved() {
		StringBuilder s = new StringBuilder();
		for (info_categorie c : param_cat.GetSettings(h))
			s.append(c.theme).append(c.selected).append(' ');
		return s.toString();
	}

	@Test public void dragSwapsTilesAndTrashHidesOne() throws Exception {
		h = HomeTest.openHome();
		View grid = h.findViewById(R.id.gridlayoutNews);
		// Sets touch mode by reflection on the grid's AttachInfo, which every view in the window
		// shares, before any touch is sent.
		Field f = View.class.getDeclaredField("mAttachInfo");
		f.setAccessible(true);
		Object info = f.get(grid);
		Field t = info.getClass().getDeclaredField("mInTouchMode");
		t.setAccessible(true);
		t.setBoolean(info, true);
		// visible tiles: A la une (main), Sport 1, Photos 2, Videos 3; Culture, hidden, is second in
		// m_orders, so grid positions are not m_orders indexes
		View sport = grid.findViewById(1), photos = grid.findViewById(2), videos = grid.findViewById(3);
		drag(photos, h.m_poubelle);
		assertEquals(View.GONE, h.m_poubelle.getVisibility());
		assertNull(photos.getParent());
		// Photos is now unselected (0) but keeps its place in the saved order.
		assertEquals("A la une1 Culture0 Sport1 Photos0 Videos1 ", saved());
		drag(sport, videos);
		// The swapped tiles trade ids, Sport taking 3 and Videos 1. In the saved order Videos and
		// Sport trade places, while hidden Photos stays between them.
		assertEquals(3, sport.getId());
		assertEquals(1, videos.getId());
		assertEquals("A la une1 Culture0 Videos1 Photos0 Sport1 ", saved());
	}
}
