/*
 * Shows all radios and favorite radios as two swipeable list pages kept in step with two
 * action-bar tabs. onCreateView takes both radio lists from the host activity, gives them to the
 * pager adapter and adds the tabs, tagged 0 and 1. The adapter listens both ways: a swipe selects
 * the matching tab, and a tab tap moves the pager. Refresh pushes the host's current favorites
 * list into the favorites page.
 */
package radio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import news.dz.R;

public class  radioFragment extends Fragment {
	 private ActionBar actionBar;
	 private PagerAdapter pagerAdapter;
	 private ViewPager pagerTx; 
	 private home_radio h_radio;
		private View m_View;
		
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	// The host activity must be a home_radio, or this cast throws ClassCastException.
	h_radio = (home_radio) getActivity();
	m_View= inflater.inflate(R.layout.radiolist_fragment, container, false);
	
	actionBar = h_radio.getSupportActionBar();
	actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	// The action bar belongs to the activity, so without clearing it a second onCreateView would
	// add the two tabs again.
	actionBar.removeAllTabs();
	
	pagerTx = (ViewPager) m_View.findViewById(R.id.pagerTx);
	
	// The constructor also registers the adapter as the pager's page-change listener.
	pagerAdapter = new PagerAdapter(getFragmentManager(), actionBar,pagerTx);
			
	// Both lists are set before setAdapter, because getItem reads them when it builds the pages.
	pagerAdapter.m_orders= h_radio.m_orders;
	pagerAdapter.m_orders_fav=h_radio.m_orders_fav;
	
	// The second argument becomes the tab's tag, which onTabSelected parses back into a page
	// index.
	pagerAdapter.addTab(actionBar.newTab().setText("TOUTES LES RADIOS"), 0);
	pagerAdapter.addTab(actionBar.newTab().setText("FAVORIS"), 1);
	
	pagerTx.setAdapter(pagerAdapter);
	pagerTx.setCurrentItem(0);
	pagerTx.setPageMargin(2);
	
	return m_View;
}
/**
 * Only the favorites page is refreshed. FavFragment is null until page 1 has been instantiated, and its
 * adapter is null until its onActivityCreated has run.
 */
public void Refresh()
{
	pagerAdapter.FavFragment.Refresh(h_radio.m_orders_fav);
}
@Override
public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
}  	
private static class PagerAdapter extends FragmentPagerAdapter implements ActionBar.TabListener, ViewPager.OnPageChangeListener {
	/**
	 * Titles are indexed by page position and match the two tab texts.
	 */
	String[] pages = { "TOUTES LES RADIOS", "FAVORIS" };
	ActionBar mActionBar;
	ViewPager viewpager;
	public radioList_Fragment allFragment;
	public radioList_Fragment FavFragment;
	public ArrayList<radiotec> m_orders = null; 
	public ArrayList<radiotec> m_orders_fav = null; 
	
	public PagerAdapter(FragmentManager fm, ActionBar _mActionBar,ViewPager _viewpager) {
		super(fm);
		this.mActionBar = _mActionBar;
		this.viewpager = _viewpager;
		viewpager.setOnPageChangeListener(this);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return pages[position];
	}

	@Override
	public int getCount() {
		// Fixed at two pages, one for each tab added in onCreateView.
		return 2;
	}

	/**
	 * Position 0 gets the full list and any other position gets favorites. The new fragment is
	 * kept in a field so Refresh can reach the favorites page later.
	 */
	@Override
	public Fragment getItem(int position) {
		
		 radioList_Fragment radioFr;
		 
		 if(position==0)
		 {
			 allFragment=radioList_Fragment.newInstance(m_orders);
			 radioFr=allFragment;
		 }
		 else{
			 FavFragment=radioList_Fragment.newInstance(m_orders_fav);
			 radioFr=FavFragment;
		 }
		
		return radioFr;
	}

	/** A page the FragmentManager still holds is reused without getItem, so it is kept here too. */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object page = super.instantiateItem(container, position);
		if (position == 0)
			allFragment = (radioList_Fragment) page;
		else
			FavFragment = (radioList_Fragment) page;
		return page;
	}
	 
	 
	 public void addTab(ActionBar.Tab mtab, int position) {
			mtab.setTag(position);
			mtab.setTabListener(this);
			mActionBar.addTab(mtab);
		}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Selecting the tab can call onTabSelected back with the same position, which only asks
		// the pager for the page it already shows.
		mActionBar.setSelectedNavigationItem(position);
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// addTab stored the position as the tag, so the "FAVORIS" tab, tag 1, moves the pager to
		// page 1.
		viewpager.setCurrentItem(Integer.parseInt(tab.getTag().toString()));
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

}

	
}
