/*
 * Tests the journal settings screen, the about screen and the rating prompt that home shows.
 * Journals come from a full start through StartTest.start, are edited in settings_activity, and
 * are read back by a second start to prove they were saved. The rating test writes the apprater
 * preferences directly, setting the launch count and first-launch date before each home launch.
 */
package news.dz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * One day in milliseconds, for the first-launch dates.
	 */
	static final long DAY = 24L * 3600 * 1000;

	static ArrayList<info_container> journals() throws Exception {
		// A complete start each time, so each call reads the saved settings again.
		return StartTest.start().getParcelableArrayListExtra("container");
	}

	static settings_activity open(ArrayList<info_container> c) {
		return Robolectric.buildActivity(settings_activity.class, new Intent(RuntimeEnvironment.getApplication(),
				settings_activity.class).putParcelableArrayListExtra("m_container", c)).setup().get();
	}

	/**
	 * Idles the main looper first so the list has laid out its rows before a row is looked up by
	 * position.
	 */
	static void tap(Activity a, int row, int id) {
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) a.findViewById(R.id.jslist)).getChildAt(row).findViewById(id).performClick();
	}

	@Test
	public void savedJournalsComeBackAtNextStart() throws Exception {
		TestSupport.startServer();
		// a name with an accent is found again in the saved file
		NewsServer.put("/dznews/nDzjournaux.xml", new String(Files.readAllBytes(Paths.get(
				"stubs/server/feeds/dznews/nDzjournaux.xml")), "UTF-8").replace(">Liberte<", ">Libert\u00e9<"));
		ArrayList<info_container> c = journals();
		assertFalse(c.get(0).GetSelected());
		settings_activity s = open(c);
		tap(s, 0, R.id.chk_add);
		tap(s, 1, R.id.chk_add);
		// Row 1 is ticked and made default; row 0 is only ticked.
		tap(s, 1, R.id.btnDefault);
		s.findViewById(R.id.btnsave).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		ArrayList<info_container> back = shadowOf(s).getResultIntent().getParcelableArrayListExtra("m_container");
		// The result intent carries the edited list back at once, before any restart.
		assertEquals(1, back.get(1).GetDefaultInt());
		c = journals();
		// A second start reads back both ticks and the single default.
		assertTrue(c.get(0).GetSelected() && c.get(1).GetSelected());
		assertEquals(0, c.get(0).GetDefaultInt());
		assertEquals(1, c.get(1).GetDefaultInt());
	}

	@Test
	public void oneDefaultOnlyTickedSavedCancelSavesNothing() throws Exception {
		TestSupport.startServer();
		settings_activity s = open(journals());
		tap(s, 0, R.id.chk_add);
		tap(s, 0, R.id.btnDefault);
		// Row 0 was made default; after this tap on unticked row 1, row 0 no longer holds it.
		tap(s, 1, R.id.btnDefault);
		assertEquals(0, s.param_default.get(0).GetDefaultInt());
		tap(s, 1, R.id.btnDefault);
		// A second tap on row 1 leaves it without the default too.
		assertEquals(0, s.param_default.get(1).GetDefaultInt());
		s.findViewById(R.id.btnsave).performClick();
		s = open(journals());
		// Reopened from a new start: row 0's tick was saved, row 1 stays unticked, and no default
		// was stored.
		assertTrue(s.param_default.get(0).GetSelected());
		assertFalse(s.param_default.get(1).GetSelected());
		assertEquals(0, s.param_default.get(0).GetDefaultInt());
		tap(s, 1, R.id.chk_add);
		s.findViewById(R.id.btncancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(s).getResultCode());
		// Cancel gives RESULT_CANCELED and row 1's tick is not kept.
		assertFalse(journals().get(1).GetSelected());
	}

	@Test
	public void aboutScreenClosesOnTouch() {
		infoTekNmob a = Robolectric.setupActivity(infoTekNmob.class);
		assertFalse(a.isFinishing());
		// A single ACTION_DOWN finishes the screen.
		a.findViewById(R.id.relativeLayout1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void homeAsksToRateAfterSevenLaunchesAndThreeDays() throws Exception {
		TestSupport.startServer();
		Intent h = StartTest.start();
		SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
		long now = System.currentTimeMillis();
		// Five launches so far, the first four days ago: this one makes six, short of seven, so no
		// prompt.
		p.edit().putLong("launch_count", 5).putLong("date_firstlaunch", now - 4 * DAY).commit();
		Robolectric.buildActivity(home.class, h).setup();
		// The seventh launch, but the first is now only two days back, so still no prompt.
		p.edit().putLong("date_firstlaunch", now - 2 * DAY).commit();
		Robolectric.buildActivity(home.class, h).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(7, p.getLong("launch_count", 0));
		// Back to four days: the eighth launch meets both limits and the dialog shows.
		p.edit().putLong("date_firstlaunch", now - 4 * DAY).commit();
		home home = Robolectric.buildActivity(home.class, h).setup().get();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles so the work of the click runs before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent rate = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The address ends with the app's package name as its id.
		assertTrue(rate.getDataString().endsWith("?id=news.dz"));
		assertTrue(p.getBoolean("dontshowagain", false));
	}
}
