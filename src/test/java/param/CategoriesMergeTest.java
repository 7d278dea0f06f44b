/*
 * Tests how data_news.getMainNews merges a saved category selection with the categories of the
 * served main feed. Five themes with indexes 1 to 5 are saved through param_cat.SaveSettings, with
 * Sport unselected. The feed is then served with one extra accented theme. The merged list must
 * keep the saved order and selection and add the new theme last and visible. The settings read
 * back must give that theme index 6.
 */
package param;

import static org.junit.Assert.*;

import android.content.Context;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import news.dz.TestSupport;
import news.dz.data_news;
import news.dz.info;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class CategoriesMergeTest {

	@Test
	public void savedSelectionKeepsIndexAndNewCategoryComesLast() throws Exception {
		TestSupport.startServer();
		Context c = RuntimeEnvironment.getApplication();
		ArrayList<info_categorie> saved = new ArrayList<>();
		String[] themes = { "Sport", "A la une", "Culture", "Photos", "Videos" };
		for (int i = 0; i < 5; i++)
			saved.add(new info_categorie(themes[i], i == 0 ? 0 : 1, i + 1));
		param_cat.SaveSettings(saved, c);
		String feed = new String(Files.readAllBytes(Paths.get("stubs/server/feeds/dznews/and_main.xml")), "UTF-8");
		// The replace inserts one result element just before the closing results tag, adding
		// Économie with defaultVal 1.
		NewsServer.put("/dznews/and_main.xml", feed.replace("</results>", "<result><theme>\u00c9conomie</theme><titre/><resume/>"
				+ "<imgUrl>http://www.newsapp.example/img/pic.png</imgUrl><defaultVal>1</defaultVal></result></results>"));
		ArrayList<info> merged = data_news.getMainNews(c);
		String order = "";
		for (info o : merged)
			order += o.gettheme() + (o.isVisible() ? "+" : "-") + ",";
		assertEquals("Sport-,A la une+,Culture+,Photos+,Videos+,\u00c9conomie+,", order);
		// a theme with an accent is found again in the saved file
		ArrayList<info_categorie> again = param_cat.GetSettings(c);
		assertEquals(6, param_cat.FindCategorie(again, "\u00c9conomie").index);
		assertEquals(0, param_cat.FindCategorie(again, "Sport").selected);
	}
}
