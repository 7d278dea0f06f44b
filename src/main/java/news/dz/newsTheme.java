package news.dz;

import android.view.View;
import android.widget.AbsListView;

import java.io.File;

public class newsTheme extends news_2 {

	@Override
	public void initAdapter()
	{
		// The theme name is the file name of actual_url without its extension: "a/b/name.xml"
		// gives "name"; names with no dot are kept whole.
		String Jname = new File(actual_url).getName();
    	int pos = Jname.lastIndexOf(".");
    	if (pos > 0) {
    		Jname = Jname.substring(0, pos);
    	}
		m_adapter = new orderAdapterTheme(this, R.layout.customizerow, m_orders,Jname);
	}
	@Override 
	public void initList()
	{
		// set the left action bar icone alpha = 0
		SetAlpha(0,220);
		withHeader = -1;
		/*
		 * Create the header to take space on top of the listview in order to display the first item on right place
		 */
		View header = getLayoutInflater().inflate(R.layout.header_empty,null);
        // Without this header the first row would sit under the top bar.
        listView.addHeaderView(header);  
        
        /*
		 * setup on list scroll on this page the check when the scroll position reach the top to activate the possibility to download new news
		 */
        listView.setOnScrollListener(new AbsListView.OnScrollListener(){
              
              @Override
              public void onScrollStateChanged(AbsListView view, int scrollState) { 		  
              }
      
                    
              
              @Override            
              public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {   

                    // A disabled or empty list leaves pull to refresh in its current state.
                    if((listView.isEnabled()== false) || (listView.getChildCount() == 0))
                          return;
              	
                    	// Only the header at an exact top of 0 allows pull to refresh; any scroll
                    	// offset turns it off.
                    	if(firstVisibleItem != 0 || listView.getChildAt(0).getTop() != 0)  
                    	{
                    		mPullToRefreshAttacher.setEnabled(false);
                          return;
                    	}
                    	else
                    	{
                    		mPullToRefreshAttacher.setEnabled(true);
                    	}
        
                    
              }
        });
	}

}
