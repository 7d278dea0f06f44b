/*
 * Shows a list of news items passed in the intent, with a side drawer listing one journal name per
 * entry of the "container" extra. onCreate fills the drawer, then the views, the scroll listener
 * and the adapter, and each step uses fields that the step before it set. Pulling down reloads
 * actual_url on a worker thread, and returnRes then copies the result into the adapter. Picking a
 * journal loads its feed the same way, and returnResJou opens newsJournal with it. Scrolling fades
 * a solid layer in over the action bar and shifts the first row's image for a parallax effect.
 * Both loads report failures through error_onIt.
 */
package news.dz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

@SuppressLint("ResourceAsColor")
public class news_2 extends ActionBarActivity implements
		PullToRefreshAttacher.OnRefreshListener {

	public ListView listView;
	public ArrayList<info> m_orders = null;
	/** The feed of the journal picked in the drawer, which returnResJou hands to newsJournal. */
	private ArrayList<info> m_journal_orders = null;
	public OrderAdapter m_adapter = null;
	public String actual_url = "http://www.news-feed.example/dznews/news_main.xml";
	/**
	 * Holds the URL of the journal last picked in the drawer. returnResJou passes it on as the
	 * next activity's actual_url.
	 */
	public String temp_actual_url = "http://www.news-feed.example/dznews/news_main.xml";
	private LayerDrawable mActionBarBackgroundDrawable = null;
	private ArrayList<info_container> m_container = null;
	private ImageButton btn_refresh;
private	Runnable viewOrders;

	private PullToRefreshLayout mDrawerLayout;
	public ListView mDrawerList;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	public ActionBarDrawerToggle mDrawerToggle;
	public uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshAttacher mPullToRefreshAttacher;
	/**
	 * Added to the clicked position before the position goes to ViewInfo. Nothing in this class
	 * changes it from 0.
	 */
	public int withHeader=0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.main);
		// initialize the ArrayList
		this.m_orders = new ArrayList<info>();

		this.m_orders = getIntent().getParcelableArrayListExtra("orders");
		// Must be set before publishJounalsList runs, because the drawer is sized from this list.
		this.m_container = getIntent().getParcelableArrayListExtra("container");
		// Replaces the default feed address with the one the caller passed, and refresh loads from
		// this value.
		actual_url = getIntent().getStringExtra("actual_url");

		// INIT journal list
		publishJounalsList();

		// init views
		initviews();

		// title
		mTitle = mDrawerTitle = getTitle();

		// init listview
		initList();

		// init the Adapter
		initAdapter();
		m_adapter.imageCache.clear();
		// accept this adapter
		listView.setAdapter(m_adapter);

	}

	public void initList() {

		// Starts with the gradient layer fully opaque and the solid layer hidden.
		SetAlpha(255, 0);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// init the alpha value
				int headerHeight = listView.getHeight()
						- getSupportActionBar().getHeight();

				// Maps the scroll to a 0–1 ratio that is capped once the scroll reaches
				// headerHeight. With a 1000 px list and a 100 px bar, headerHeight is 900, a
				// scroll of 450 gives 0.5 and the solid layer's alpha becomes 114. The solid layer
				// never goes above 229.
				float ratio = (float) Math.min(getScrollY(), headerHeight)
						/ headerHeight;
				if (ratio != 0) {
					SetAlpha(255, (int) (229 * ratio));

				} else
					SetAlpha(255, 0);

				// Pull-to-refresh is allowed only while the first row sits flush at the top. It
				// is left unchanged while the list is disabled during a load.
				if (listView.isEnabled() && listView.getChildCount() != 0) {
					// Any offset, even a partly scrolled first row, turns pulling off, so a pull
					// made mid-list does not start a refresh.
					if (firstVisibleItem != 0 || listView.getChildAt(0).getTop() != 0) {
						// there's a little space
						mPullToRefreshAttacher.setEnabled(false);

					} else
						mPullToRefreshAttacher.setEnabled(true);

				}
				// init the parallax
				if (listView.getFirstVisiblePosition() == 0) {

					View firstRow = listView.getChildAt(0);
					if (firstRow != null) {

						ImageView firstImage = (ImageView) firstRow
								.findViewById(R.id.first_rw_img);

						// offsetTopAndBottom moves the image by a delta, so subtracting its
						// current top pins the top at half the scroll on each call. A scroll of
						// 100 puts the image's top at 50.
						firstImage.offsetTopAndBottom(getScrollY() / 2
								- firstImage.getTop());
						firstImage.invalidate();

					}
				}

			}
		});

	}

	/**
	 * Estimates how far the list has scrolled by treating every row as tall as the current first
	 * child, and adds the bar height once the first row is gone. First visible 2, top -30, row 200
	 * and bar 100 give 30 + 400 + 100 = 530. An empty list gives 0.
	 */
	public int getScrollY() {
		int i = 0;
		View c = listView.getChildAt(0);
		if (c != null) {
			int firstVisiblePosition = listView.getFirstVisiblePosition();
			int top = c.getTop();
			int headerHeight = 0;
			if (firstVisiblePosition >= 1)
				headerHeight = getSupportActionBar().getHeight();
			i = -top + firstVisiblePosition * c.getHeight() + headerHeight;
		}

		return i;
	}

	/**
	 * Builds the two-layer bar background on the first call and sets it on the action bar once.
	 * Later calls only change the two layers' alphas.
	 */
	@SuppressWarnings("deprecation")
	public void SetAlpha(int alphaFirst, int alphaSecond) {
		// init the action bar
		if (mActionBarBackgroundDrawable == null) {
			Drawable[] layers = new Drawable[2];
			// mutate gives this drawable its own state, so changing its alpha does not touch other
			// users of the same resource.
			layers[0] = getResources().getDrawable(
					R.drawable.bar_gradient).mutate();
			layers[1] = getResources().getDrawable(R.drawable.bar_solid).mutate();
			mActionBarBackgroundDrawable = new LayerDrawable(layers);

		 	getSupportActionBar()
					.setBackgroundDrawable(mActionBarBackgroundDrawable);

		}

		mActionBarBackgroundDrawable.getDrawable(0).setAlpha(alphaFirst);
		mActionBarBackgroundDrawable.getDrawable(1).setAlpha(alphaSecond);
	}

	public void initAdapter() {
		m_adapter = new OrderAdapter(this, R.layout.customizerow, m_orders);
	}

	public void initviews() {

		// get listview
		listView = (ListView) findViewById(R.id.main_list);

		 
		// The attacher is created disabled, and onScroll turns it on only while the list sits at
		// its top.
		mPullToRefreshAttacher = uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshAttacher.get(this);
		
		// Now find the PullToRefreshLayout and set it up
		mDrawerLayout.setPullToRefreshAttacher(mPullToRefreshAttacher, this);
		// Keeps pulls made inside the drawer from starting a refresh.
		mPullToRefreshAttacher.removeRefreshableView(findViewById(R.id.left_drawer));
				mPullToRefreshAttacher.setEnabled(false);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// While the drawer is open, a tap on the list only closes the drawer.
				if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
					mDrawerLayout.closeDrawer(mDrawerList);
				} else {
					if (util.isNetworkAvailable(getApplicationContext())) {
						
						Intent viewEntry = new Intent(getApplicationContext(),
								ViewInfo.class);
						viewEntry.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						 
						// Passes the whole list plus the tapped index, so ViewInfo receives every
						// item and not just the tapped one.
						viewEntry.putExtra("_info_items", m_orders);
						viewEntry.putExtra("position", withHeader+position);
						 
						startActivity(viewEntry);
					} else {
						Toast.makeText(getApplicationContext(),
								"Merci de vérifier votre internet connexion",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// AD!
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Loads actual_url on a new thread and disables the list. returnRes or error_onIt enables it
	 * again. Without a network only the toast is shown and the pull ends.
	 */
	public void refresh() {

		if (!util.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(),
					"Merci de vérifier votre internet connexion",
					Toast.LENGTH_SHORT).show();		
			// Ends the pull animation, because no load will come back to end it.
			mPullToRefreshAttacher.setRefreshComplete();
		} else {
			viewOrders = new Runnable() {
				@Override
				public void run() {
					try {

						// Replaces m_orders from the worker thread. returnRes reads it afterwards
						// on the UI thread.
						m_orders = data_news.getInfo(actual_url);
						runOnUiThread(returnRes);

					} catch (Exception io) {
						runOnUiThread(error_onIt);

					}
				}
			};

			Thread thread = new Thread(null, viewOrders);
			thread.start();
			// A disabled list also stops onScroll from switching pull-to-refresh on or off until a
			// result comes back.
			listView.setEnabled(false);
			 
		}
	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		// The radio item from the shared menu is hidden on this screen.
		menu.findItem(R.id.menu_radio).setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) 
		{

		case android.R.id.home:
			finish();
			return true;
 
		default:
			// Any item other than home opens or closes the drawer before the base handler runs.
			if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
				mDrawerLayout.closeDrawer(mDrawerList);
			} else {
				mDrawerLayout.openDrawer(mDrawerList);

			}
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	  
	private Runnable returnRes = new Runnable() {
		@Override
		public void run() {
			// An empty or null result leaves the items already shown in place.
			if (m_orders != null && m_orders.size() > 0) {
				m_adapter.items.clear();
				for (int i = 0; i < m_orders.size(); i++)
					m_adapter.items.add(m_orders.get(i));

				m_adapter.notifyDataSetChanged();

			}

			// Runs on every outcome, so the pull ends and the list is usable again.
			mPullToRefreshAttacher.setRefreshComplete();
			listView.setEnabled(true);
			

		}
	};

	private Runnable returnResJou = new Runnable() {

		@Override
		public void run() {

			File file = new File(temp_actual_url);
			String Jname = file.getName();
			int pos = Jname.lastIndexOf(".");
			if (pos > 0)
				Jname = Jname.substring(0, pos);

			Intent viewEntry = new Intent(news_2.this, newsJournal.class);
			viewEntry.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Sends the journal feed just loaded, the same journal list, and the URL that was
			// picked.
			viewEntry.putParcelableArrayListExtra("orders", m_journal_orders);
			viewEntry.putParcelableArrayListExtra("container", m_container);
			// set with the last actual url
			viewEntry.putExtra("actual_url", temp_actual_url);
		 
			startActivity(viewEntry);

			setSupportProgressBarIndeterminateVisibility(false);
			listView.setEnabled(true);

		}

	};

	private Runnable error_onIt = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(getApplicationContext(),
					"Merci de verifier votre internet connexion",
					Toast.LENGTH_SHORT).show();
			// Shared by refresh and CallURlActivity, so it both ends the pull and hides the
			// spinner, whichever one started the load.
			mPullToRefreshAttacher.setRefreshComplete();
			setSupportProgressBarIndeterminateVisibility(false);
			listView.setEnabled(true);

		}
	};

	/**
	 * Loads the given feed in the background with a spinner shown. On success returnResJou opens
	 * it. On failure error_onIt shows the error, hides the spinner and enables the list again.
	 */
	private void CallURlActivity(final String url) {

		if (!util.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(),
					"Merci de vérifier votre internet connexion",
					Toast.LENGTH_SHORT).show();
	 
		} else {
			 // Reuses the viewOrders field and writes m_journal_orders instead of m_orders, so the
			 // list on screen is left as it is.
			 viewOrders = new Runnable() {
				@Override
				public void run() {
					try {
						m_journal_orders = data_news.getInfo(url);
						runOnUiThread(returnResJou);

					} catch (Exception io) {
						runOnUiThread(error_onIt);
					}
				}
			};

			Thread thread = new Thread(null, viewOrders);
			thread.start();
			setSupportProgressBarIndeterminateVisibility(true);
			listView.setEnabled(false);
	 	}
	}

	/* The click listner for ListView in the navigation drawer */
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectItem(position);
		}
	}

	private void selectItem(int position) {

		// close the drawer
		mDrawerLayout.closeDrawer(mDrawerList);
		// The position indexes m_container directly, because GetAllJournaux built the drawer names
		// in the same order.
		temp_actual_url = m_container.get(position).GetUrl();

		// starting a new activity
		CallURlActivity(temp_actual_url);

	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		getSupportActionBar().setTitle(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mDrawerLayout.isDrawerOpen(mDrawerList);

		return super.onPrepareOptionsMenu(menu);
	}

	/* methode for journal list */
	public void publishJounalsList() {
		// The drawer layout doubles as the pull-to-refresh layout that initviews attaches to.
		mDrawerLayout = (PullToRefreshLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		// get the informations of journals
		String[] journaux;

		journaux = GetAllJournaux();

		// set up the drawer's list view with items and click listener
		mDrawerList
				.setAdapter(new ArrayAdapter<String>(this,
						R.layout.drawer_list_item, journaux));
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		// Shows the up arrow, which onOptionsItemSelected handles by finishing, and hides the text
		// title.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
 
	}

	String[] GetAllJournaux() {
		// Produces one name per container entry, in order. An empty container gives an empty
		// drawer.
		String[] journaux = new String[m_container.size()];
		for (int i = 0; i < m_container.size(); i++) {
			journaux[i] = m_container.get(i).getName();
		}

		return journaux;

	}

	 
	@Override
	public void onRefreshStarted(View view) {
		// Reached when a pull completes, through the attacher set up in initviews.
		refresh();
		
	}
	
}
