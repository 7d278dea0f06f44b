/*
 * Shows one list of radios as a list page. The list arrives in the arguments under "radios" and is
 * read in onCreateView. onActivityCreated wraps it in a radio_list_adapter. A click hands the list
 * and the clicked position to the host's startActivityPlayer.
 */
package radio;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import news.dz.R;

public class radioList_Fragment  extends ListFragment{
	

	public ArrayList<radiotec> itemsTemp;
    private  radio_list_adapter adapter;

    final int PLAYER_REQUEST = 0;
    private View mListView = null;
    private home_radio m_home;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
    	mListView = inflater.inflate(R.layout.radio_list, container, false);
    	Bundle bundle = getArguments(); 
    	// The key must match the one newInstance stores.
    	itemsTemp = bundle.getParcelableArrayList("radios");  
    	
      return mListView;
	}
    
    
    public static radioList_Fragment newInstance(ArrayList<radiotec> items) {
    	
    	radioList_Fragment mFragment = new radioList_Fragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("radios", items);
        mFragment.setArguments(args);
        return mFragment;
    }
    
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
         // By now onAttach has set m_home and onCreateView has set itemsTemp, so the adapter gets
         // both.
         adapter = new radio_list_adapter(m_home, itemsTemp);
        setListAdapter(adapter);
    }
    @Override   
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	m_home=(home_radio) getActivity();
    }
    
	/**
	 * Replaces the list both here and in the adapter, so clicks and shown rows use the same items.
	 * It needs onActivityCreated to have run first, because until then adapter is null.
	 */
	public void Refresh(ArrayList<radiotec> itemsTemp)
	{
		this.itemsTemp=itemsTemp;
		adapter.items=itemsTemp;
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
	   
		m_home.startActivityPlayer(itemsTemp,position);
		
	}
	
}
