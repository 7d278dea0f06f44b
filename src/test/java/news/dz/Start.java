/*
 * Runs the app's start from the launcher intent, follows the intent initActivity starts into home,
 * and prints home's tiles and drawer journals to standard output. It asserts nothing, so it fails
 * only if startup throws or a view it reads is missing.
 */
package news.dz;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): launches initActivity as the launcher would, against the stand-in server,
 * and prints what home then shows. Run with mvn -B test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		Application app = RuntimeEnvironment.getApplication();
		// The intent the package manager gives for launching the package.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage("news.dz");
		initActivity init = Robolectric.buildActivity(initActivity.class, launcher).setup().get();
		// home is built from the intent initActivity started, so it gets the loaded categories and
		// journals.
		home h = Robolectric.buildActivity(home.class, HomeTest.started(init)).setup().get();

		System.out.println("home tiles (theme, count):");
		ViewGroup grid = (ViewGroup) h.findViewById(R.id.gridlayoutNews);
		for (int i = 0; i < grid.getChildCount(); i++) {
			View tile = grid.getChildAt(i);
			TextView title = (TextView) tile.findViewById(R.id.rw_title1);
			TextView count = (TextView) tile.findViewById(R.id.rw_count);
			// The last tile prints as + instead of a title; tiles without a count view print the
			// title alone.
			System.out.println("  " + (i == grid.getChildCount() - 1 ? "+" : title.getText())
					+ (count == null ? "" : "  " + count.getText()));
		}
		System.out.println("drawer journals:");
		ListView drawer = (ListView) h.findViewById(R.id.main_left_drawer);
		// Each journal prints with its adapter item's toString.
		for (int i = 0; i < drawer.getAdapter().getCount(); i++)
			System.out.println("  " + drawer.getAdapter().getItem(i));
	}
}
