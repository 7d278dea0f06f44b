/*
 * Reads the category list from the "orders" extra, lets categories_grid build its checkboxes from
 * it, and on back returns that same list as the result.
 */
package news.dz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import ui.categories_grid;

/**
 * Lets the user tick which categories home shows. The grid toggles the shared info objects and
 * saves them, so going back hands the same "orders" list, as changed, to home.
 */
public class categories_activity extends Activity {
	private ArrayList<info> m_orders;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categories_layout);

		// The grid keeps this reference, so its toggles show up in the list returned on back.
		m_orders = getIntent().getParcelableArrayListExtra("orders");
		categories_grid gd_categories = (categories_grid) findViewById(R.id.gridlayoutCategories);
		gd_categories.init(this, m_orders);
		gd_categories.fill_view();
	}

	@Override
	public void onBackPressed() {
		Intent resultIntent = new Intent();
		resultIntent.putParcelableArrayListExtra("orders", m_orders);
		setResult(RESULT_OK, resultIntent);
		// setResult comes before super, which finishes the activity; a result set after finishing
		// is not delivered.
		super.onBackPressed();
	}
}
