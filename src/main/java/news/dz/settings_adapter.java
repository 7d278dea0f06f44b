/*
 * Binds each info_container to a row with its name, a default button and a tick box, and writes
 * taps straight back into the shared list. Each row's position is stored as a view tag, so a
 * recycled row's listeners act on the entry it currently shows. Set_default and Set_Checked change
 * the entries and then call notifyDataSetChanged, which redraws the rows with their new colors and
 * check states.
 */
package news.dz;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public class settings_adapter extends BaseAdapter {
    private Context mContext;
    public ArrayList<info_container> param_default;
    
    
    public settings_adapter(Context context, int textViewResourceId,
            ArrayList<info_container> objects) {
            mContext = context;
            param_default = objects;
           
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

		if (v == null) {
		    LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    v = vi.inflate(R.layout.jsettings_row, null);
		}
		info_container o = param_default.get(position);
		     if (o != null)
		     {
		            TextView name = (TextView) v.findViewById(R.id.txtName);
		            name.setText(o.getName());
		            
		            
		           
		            Button btndefault = (Button)v.findViewById(R.id.btnDefault);
		            
		            btndefault.setTag(position);
		            // GetDefault yields text, and only a case-insensitive "true" marks the row
		            // red. Anything else, including null, gives black.
		            if(Boolean.parseBoolean(o.GetDefault()))
		        	    btndefault.setTextColor(Color.parseColor("#FF0000"));
		            else
		            	btndefault.setTextColor(Color.parseColor("#000000"));
		            	
		            btndefault.setOnClickListener(new View.OnClickListener() {
	    			public void onClick(View v) {
	    				Set_default((Integer) v.getTag());	
	    			}
	    		    });
		            
		            CheckBox Add_journal = (CheckBox)v.findViewById(R.id.chk_add);
		            Add_journal.setChecked(o.GetSelected());
		            Add_journal.setTag(position);
		            	
		            Add_journal.setOnClickListener(new View.OnClickListener() {
	    			public void onClick(View v) {
	    				
	    				// The click has already flipped the box, so isChecked gives the new state,
	    				// which is stored as 1 or 0.
	    				if((((CheckBox) v).isChecked()))  
	    					Set_Checked((Integer) v.getTag(),1);
	    				else
	    					Set_Checked((Integer) v.getTag(),0);	 
	    				
	    			}
	    		    });		            
		    }
		            
		        
		    return v;
    }
    /**
     * Clears every other entry, then toggles the chosen one, so at most one default remains. For
     * example, defaults 1,0,0 with index 2 give 0,0,1, and tapping index 2 again gives 0,0,0.
     */
    void Set_default(int index)
    {
		for(int i=0;i < param_default.size();i++)
		{
			if(i!=index)
				param_default.get(i).SetDefault(0);
        }
    if(param_default.get(index).GetDefaultInt()==1)
    	 param_default.get(index).SetDefault(0);
		else
		    param_default.get(index).SetDefault(1);
		notifyDataSetChanged();
    	
    }
	void Set_Checked(int index,int val)
	{
	        param_default.get(index).SetSelected(val);	
		notifyDataSetChanged();
		
	}
    @Override
    public int getCount() {
            return param_default.size();
    }
    @Override
    public Object getItem(int position) {
            return position;
    }

    @Override
    public long getItemId(int position) {
            return position;
    }
}
