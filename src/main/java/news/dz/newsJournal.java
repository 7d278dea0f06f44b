package news.dz;

import android.view.View;
import android.widget.AbsListView;

import java.io.File;

public class newsJournal extends news_2 {
	@Override 
	public void initAdapter()
	{
		// The journal name is the file name of actual_url without its extension: "a/b/name.xml"
		// gives "name".
		String Jname = new File(actual_url).getName();
    	int pos = Jname.lastIndexOf(".");
    	// pos > 0 leaves names with no dot, or with only a leading dot, unchanged.
    	if (pos > 0) {
    		Jname = Jname.substring(0, pos);
    	}
		m_adapter = new OrderAdapterJournal(this, R.layout.customizerow, m_orders,Jname);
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
          
        listView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
           
              @Override
              public void onScrollStateChanged(AbsListView view, int scrollState) { }
              
              @Override            
              public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
              {   
                    // A disabled or empty list leaves pull to refresh in its current state.
                    if (listView.isEnabled() == false || listView.getChildCount() == 0) 
                    {
                          return;
                    }
              	
                    	// pull to refresh only when the list is scrolled to the top
                    	if (firstVisibleItem != 0 || listView.getChildAt(0).getTop() != 0) 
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
