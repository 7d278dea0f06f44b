/*
 * Home screen activity: it takes the main news list and the journal list from its launching
 * intent, shows the news in a grid and the journal names in a side drawer. A tapped drawer entry,
 * a tapped news item (CallAllInfAct) or the radio menu item first checks the network. It then
 * starts a background thread that fetches data through data_news or data_radio into fields of this
 * activity. Finally it posts a runnable to the UI thread that opens the next activity with that
 * data. The indeterminate spinner is turned on when a thread starts and off by the success or
 * error runnable that ends it.
 */
package news.dz;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.ArrayList;

import radio.data_radio;
import radio.home_radio;
import radio.radioPlayer;
import radio.radio_fav;
import radio.radiotec;

import ui.DeleteZone;
import ui.NotifyingScrollView;
import ui.home_grid;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

public class home extends ActionBarActivity  implements PullToRefreshAttacher.OnRefreshListener{
	/**
	 * Main news list, first read from the "orders" extra, then replaced by pull-to-refresh or by
	 * an OK result from the categories activity.
	 */
	public ArrayList<info> m_orders = null;
	/**
	 * Written on a worker thread just before the UI runnable that sends it on is posted.
	 */
	private ArrayList<info> Temp_orders = null;
	private ArrayList<phototec> m_photo = null;
	private ArrayList<videotec> m_video = null;
	/**
	 * Journal entries from the "container" extra; drawer row i is entry i, and the list is passed
	 * on to every news activity opened from here.
	 */
	private ArrayList<info_container> m_journal_orders = null;
	public ArrayList<radiotec> m_ordersRadio = null;
	public ArrayList<radiotec> m_orders_favRadio = null;
	
	public DrawerLayout mDrawerLayout;
	public ListView mDrawerList;
	
    private Drawable mActionBarBackgroundDrawable;
    
	private home_adapter m_adapter;
	private ListView listView;
	public NotifyingScrollView main_scrollView;
    private home_grid gd_home;
	/**
	 * URL of the last news fetch, sent on as "actual_url".
	 */
	private String selected_url;
	
	/**
	 * Reassigned on every fetch; each Thread keeps the Runnable it was built with, so overwriting
	 * this does not touch a thread already running.
	 */
	private Runnable viewOrders;
	/**
	 * Request code for the categories activity, matched in onActivityResult.
	 */
	static final int returned_val=0;
	private uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshAttacher mPullToRefreshAttacher;
	
    /**
     * Registered in initviews; its callback is empty, so scrolling changes nothing.
     */
    private NotifyingScrollView.OnScrollChangedListener mOnScrollChangedListener = new NotifyingScrollView.OnScrollChangedListener() {
		public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
        }
    };
	
    @SuppressWarnings("deprecation")
	public DeleteZone m_poubelle;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.home_layout);
		
        // Both extras are read before publishJounalsList, which calls size() on m_journal_orders,
        // so the launching intent must carry "container".
        m_orders=this.getIntent().getParcelableArrayListExtra("orders");
        m_journal_orders=this.getIntent().getParcelableArrayListExtra("container");
        
        publishJounalsList();
        initviews();
        gd_home=(home_grid)findViewById(R.id.gridlayoutNews);
        m_poubelle=(DeleteZone)findViewById(R.id.layout_poubelle);
        gd_home.init(home.this, m_orders);
        gd_home.fill_view();
        
        AppRater.app_launched(this);      
        
    }
	
	public void initviews()
	{
		main_scrollView=(NotifyingScrollView)findViewById(R.id.main_scrollView);//child view

		main_scrollView.setOnScrollChangedListener(mOnScrollChangedListener);
		// 220 of 255 makes the action bar about 86% opaque.
		SetAlpha(220);
	}
	
    @SuppressWarnings("deprecation")
	public void SetAlpha(int _alpha)
    {
        // The drawable is loaded and set as the action bar background only on the first call;
        // later calls change only its alpha, which runs from 0 to 255.
        if(mActionBarBackgroundDrawable==null)
        {
            mActionBarBackgroundDrawable = getResources().getDrawable(R.drawable.bar_solid);
            getSupportActionBar().setBackgroundDrawable(mActionBarBackgroundDrawable);
        }
        mActionBarBackgroundDrawable.setAlpha(_alpha);
    }
	
	public void publishJounalsList()
	{
		mDrawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.main_left_drawer);
		String[] journaux=GetAllJournaux();
		mDrawerList.setAdapter(new ArrayAdapter<String>(this,
				R.layout.drawer_list_item, journaux));
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		
		ImageView homeIcon = (ImageView) findViewById(android.R.id.home);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
		    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		homeIcon.setLayoutParams(lp);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
	}
	
	public class DrawerItemClickListener implements
			ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectItem(position);
		}

	}
	/**
	 * Names keep the list order, so a drawer position is also the index selectItem reads.
	 */
	String[] GetAllJournaux()
	{
		String[] journaux=new String[m_journal_orders.size()];
		for(int i=0;i<m_journal_orders.size();i++)
		{
			journaux[i]=m_journal_orders.get(i).getName();
		}
		return journaux;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	 @Override
	    protected void onPostCreate(Bundle savedInstanceState) {
	        super.onPostCreate(savedInstanceState);
	    }
	    
	    @Override
	    public void onConfigurationChanged(final Configuration newConfig) 
	    {
	        super.onConfigurationChanged(newConfig);
	    }
	
	public boolean onOptionsItemSelected(MenuItem item)
	{

		// The radio item opens the radio list; any other item, such as the action bar home icon,
		// toggles the drawer.
		switch(item.getItemId())
		{
			case R.id.menu_radio:{
				CallRadio();
				return true;
			}
			default:{
				if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
					mDrawerLayout.closeDrawer(mDrawerList);
				} else {
					mDrawerLayout.openDrawer(mDrawerList);
				}
				return super.onOptionsItemSelected(item);
			}
		}
		
		
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mDrawerLayout.isDrawerOpen(mDrawerList);
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Closes the drawer first, then loads the journal whose entry sits at the tapped row.
	 */
	private void selectItem(int position) {
		mDrawerLayout.closeDrawer(mDrawerList);
		String _Url=m_journal_orders.get(position).GetUrl();
		CallURlActivity(_Url);
	}
	
	private void CallURlActivity(String url)
	{
		// When offline only the toast is shown: no thread starts and the spinner is left as it
		// was.
		if(!util.isNetworkAvailable(getApplicationContext()))
		{			
			Toast.makeText(getApplicationContext(), "Merci de vérifier votre internet connexion",Toast.LENGTH_SHORT).show();
		}else{
			
			final String _url=url;
			viewOrders=new Runnable(){
				@Override
				public void run(){
					// Runs off the UI thread: on success it stores the list and URL, then posts
					// returnRes; any exception posts error_onIt instead.
					try{
						Temp_orders=data_news.getInfo(_url);
						selected_url=_url;
                        runOnUiThread(returnRes);
                    }catch(Exception e){
                    	runOnUiThread(error_onIt);
                    }
				} 
			}; 
			 
	        Thread thread =  new Thread(null, viewOrders);

	        thread.start(); 
	        // Turned off again by returnRes or error_onIt, whichever the thread posts.
	        setSupportProgressBarIndeterminateVisibility(true); 
		}
	}
	
	private Runnable returnRes = new Runnable() { 

        @Override 

        public void run() { 

                Intent viewEntry= new Intent(home.this,newsJournal.class);
                viewEntry.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			viewEntry.putParcelableArrayListExtra("orders", Temp_orders);//Optional parameters
    			viewEntry.putParcelableArrayListExtra("container", m_journal_orders);//Optional parameters
    			viewEntry.putExtra("actual_url",selected_url);
    			home.this.startActivity(viewEntry); 
    			setSupportProgressBarIndeterminateVisibility(false); 
      } 

	}; 
	
	/**
	 * The worker picks the fetch by the item's data type; each of the three branches posts its own
	 * result or error runnable.
	 */
	public void CallAllInfAct(info m_inf)
	{
		if(!util.isNetworkAvailable(home.this))
		{
			Toast.makeText(getApplicationContext(), "Merci de vérifier votre internet connexion",Toast.LENGTH_SHORT).show();
		}else{
			
			final info _m_inf=m_inf;
			viewOrders=new Runnable(){
				@Override
				public void run(){
						if(_m_inf.getDataType()==dataType.news){
							getInfo(_m_inf);
						}
	                    if(_m_inf.getDataType()==dataType.gallery){
	                    	getGallery(_m_inf);
						}
	                    if(_m_inf.getDataType()==dataType.videos){
	                    	getVideo(_m_inf);
						}
				} 
			}; 

	        Thread thread =  new Thread(null, viewOrders);

	        thread.start(); 
	        setSupportProgressBarIndeterminateVisibility(true); 
		}
	}
	
	public void CallRadio()
	{
		if(!util.isNetworkAvailable(home.this))
		{
			Toast.makeText(getApplicationContext(), "Merci de vérifier votre internet connexion",Toast.LENGTH_SHORT).show();
		}else{
			
			viewOrders=new Runnable(){
				@Override
				public void run(){
					getRadio();
				} 
			}; 

	        Thread thread =  new Thread(null, viewOrders);

	        thread.start(); 
	        setSupportProgressBarIndeterminateVisibility(true); 
		}
	}
	
	/**
	 * Runs on the worker thread. The theme is upper-cased before the comparison, so "a la une" and
	 * "A la Une" both open news_2, and every other theme opens newsTheme; a fetch error posts
	 * error_onIt and returns before the check.
	 */
	void getInfo(info url)
	{
		try{
			Temp_orders=data_news.getInfo(url.getUrlNews());
			selected_url=url.getUrlNews();
        }catch(Exception e){
        	runOnUiThread(error_onIt);
        	return;
        }
		
		if(url.gettheme().toUpperCase().equals("A LA UNE"))
		    runOnUiThread(returnResMain);
		else
			runOnUiThread(returnResTheme);
	}
	
    private Runnable returnResTheme = new Runnable() { 

        @Override 

        public void run() { 

                Intent viewEntry= new Intent(home.this,newsTheme.class);
                viewEntry.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			viewEntry.putParcelableArrayListExtra("orders", Temp_orders);//Optional parameters
    			viewEntry.putParcelableArrayListExtra("container", m_journal_orders);//Optional parameters
    			viewEntry.putExtra("actual_url",selected_url);
    			home.this.startActivity(viewEntry); 
    			setSupportProgressBarIndeterminateVisibility(false); 
      } 

	}; 
	
    private Runnable returnResMain = new Runnable() { 

        @Override 

        public void run() { 

                Intent viewEntry= new Intent(home.this,news_2.class);
                viewEntry.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			viewEntry.putParcelableArrayListExtra("orders", Temp_orders);//Optional parameters
    			viewEntry.putParcelableArrayListExtra("container", m_journal_orders);//Optional parameters
    			viewEntry.putExtra("actual_url",selected_url);
    			home.this.startActivity(viewEntry); 
    			setSupportProgressBarIndeterminateVisibility(false); 
      } 

	}; 
	
	void getGallery(info url)
	{
		try{
			m_photo=data_news.getGallery(url.getUrlNews());
        }catch(Exception e){
        	runOnUiThread(error_onIt);
        	return;
        }
		runOnUiThread(returnGalery);
	}
	private Runnable returnGalery=new Runnable(){
		 @Override 
	     public void run() {
		 	Intent viewEntry= new Intent(home.this,GalleryImage.class);
		 	viewEntry.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		viewEntry.putParcelableArrayListExtra("_photo_items", m_photo);//Optional parameters
    		// GalleryImage gets the photos under "_photo_items" and a fixed "position" of 1.
    		viewEntry.putExtra("position", 1);//Optional parameters
    		home.this.startActivity(viewEntry);
    		
    		setSupportProgressBarIndeterminateVisibility(false);
		 	
		 }
	};
    
	void getVideo(info url)
	{
		try{
			m_video=data_news.GetVideo(url.getUrlNews());
        }catch(Exception e){
        	runOnUiThread(error_onIt);
        	return;
        }
		runOnUiThread(returnVideo);
	}
	private Runnable returnVideo=new Runnable(){
		 @Override 
	     public void run() {
		 	Intent viewEntry= new Intent(home.this,video_activity.class);
		 	viewEntry.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		viewEntry.putParcelableArrayListExtra("_video_items",m_video);//Optional parameters
    		home.this.startActivity(viewEntry);
    		setSupportProgressBarIndeterminateVisibility(false);
		 	
		 }
	};
	
	
	/**
	 * Any exception from the radio fetch, from loading saved favourites or from UpdateFav posts
	 * the error toast and skips home_radio; only m_ordersRadio is sent on.
	 */
	void getRadio()
	{
		try{
			m_ordersRadio=data_radio.getInfo();   
			m_orders_favRadio=radio_fav.GetSettings(getApplicationContext());
			radio_fav.UpdateFav(m_ordersRadio, m_orders_favRadio);
        }catch(Exception e){
        	runOnUiThread(error_onIt);
        	return;
        }
		runOnUiThread(returnRadio);
	}
	private Runnable returnRadio = new Runnable() { 

        @Override 

        public void run() { 

                Intent viewEntry= new Intent(home.this,home_radio.class);

                viewEntry.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			viewEntry.putParcelableArrayListExtra("radio_orders",m_ordersRadio);//Optional parameters
    			home.this.startActivity(viewEntry);
    			setSupportProgressBarIndeterminateVisibility(false);
		 	
      } 

	}; 
	
    /**
     * Shared by every failing fetch: it shows the same connection toast whatever the exception and
     * hides the spinner.
     */
    private Runnable error_onIt = new Runnable() { 

        
    @Override 

    public void run() { 

	        	Toast.makeText(getApplicationContext(), "Merci de verifier votre internet connexion",Toast.LENGTH_SHORT).show();
	        	setSupportProgressBarIndeterminateVisibility(false); 
	  } 

	};
	
	@Override
    public void onRefreshStarted(View view) {
    	
    	// doInBackground replaces m_orders; on an exception it posts the error toast and ends the
    	// refresh, keeping the old list. onPostExecute runs in both cases: it hands the list to
    	// the adapter and clears the image cache and in-progress list, so every image downloads
    	// again.
    	new AsyncTask<Void, Void, Void>() {
    		@Override
    		protected Void doInBackground(Void... params) {
    			try{
    				m_orders = data_news.getMainNews(getApplicationContext());
    	        }catch(Exception e){
    	        	runOnUiThread(error_onIt);
    	        	mPullToRefreshAttacher.setRefreshComplete();
    	        }
    			return null;
    		}
    		
    		@Override
    		protected void onPostExecute(Void result) {
    			super.onPostExecute(result);
    			m_adapter.items=m_orders;
    			m_adapter.imageCache.clear();  
    			m_adapter.isDownloading.clear();
    			m_adapter.notifyDataSetChanged();
    			mPullToRefreshAttacher.setRefreshComplete();
    			runOnUiThread(Refresh_Complete);
    		}
    	}.execute();
    	
    }
	
	private Runnable Refresh_Complete = new Runnable(){
		 @Override 
	     public void run() {
		 }
	};
	
    @SuppressWarnings("deprecation")
    public void CallCategorieActivity()
    {
    	// The current list goes out, and onActivityResult takes the list that comes back.
    	Intent viewEntry= new Intent(this,categories_activity.class);
    	viewEntry.putParcelableArrayListExtra("orders", m_orders);//Optional parameters
		startActivityForResult(viewEntry, returned_val);
    }
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only an OK result for this request code replaces m_orders and refills the grid; any
        // other result leaves the grid as it was.
        if (requestCode == returned_val) {
            if (resultCode == RESULT_OK) {
                m_orders=data.getParcelableArrayListExtra("orders");
                gd_home.SetItems(m_orders);
                gd_home.fill_view();
            }
        }
    }
    
    @Override 
	protected void onDestroy()
    {
		// Playback is stopped through the shared radio player before the activity is torn down.
		radioPlayer radio_player=radioPlayer.getInstance(getApplicationContext());
		radio_player.StopAll();
		super.onDestroy();    	
    }
}
