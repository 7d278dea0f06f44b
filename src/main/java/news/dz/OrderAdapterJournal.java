/*
 * Lists the articles of one journal using a single row layout that shows title, summary and an
 * optional thumbnail. It reuses the inherited caches, scale and item list, but overrides the view
 * types so every row is recycled as one kind. A row's picture is hidden when the file name of its
 * image URL, without extension, equals the journal name given to the constructor.
 */
package news.dz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class OrderAdapterJournal extends OrderAdapter{
	/**
	 * Compared against the extension-less file name of each item's image URL.
	 */
	String j_absolut_name;
	public OrderAdapterJournal(Context context, int textViewResourceId, ArrayList<info> itemsTemp, String jname) {
		super(context, textViewResourceId, itemsTemp);
		this.j_absolut_name=jname;
	}

	/**
	 * A single view type, so any recycled row can be reused for any position.
	 */
	@Override
	public int getItemViewType(int position) {
		     return 0;
	}	

	@Override
	public int getViewTypeCount() {
		return 1;
	}
	@Override
	public boolean isEnabled(int position) {
	  return true;
	}	
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	View v = convertView;
		if (v == null) {
		    	LayoutInflater vi;
		    	vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    	v = vi.inflate(R.layout.customizerowjnl, null);
		}
		// Background and orientation are set again on every bind, recycled views included.
		LinearLayout addTask = (LinearLayout) v.findViewById(R.id.linearLayout2);
		addTask.setBackgroundResource(R.drawable.item_selector);
		addTask.setOrientation(LinearLayout.HORIZONTAL);

		
		info o = items.get(position);
		if (o != null) {
			TextView title = (TextView) v.findViewById(R.id.TitreInfo);
			TextView resume = (TextView) v.findViewById(R.id.resume);
			ImageView img = (ImageView) v.findViewById(R.id.ImagArticle);
			img.setTag(Integer.valueOf(position));
			img.getLayoutParams().height = (int) (75*scale);
			img.getLayoutParams().width = (int) (100*scale);
	        ((ViewGroup.MarginLayoutParams) img.getLayoutParams()).bottomMargin = 9;		                     

			if (title != null) {
            		title.setText(o.getTitre());                            
            	}
			if (resume != null) {
        		resume.setText(o.getResume());                            
        	}
			
			// hide the image when it is only the journal's own logo
			File file = new File(o.getImg());
			String Jname=file.getName();
			int pos = Jname.lastIndexOf(".");
			// For "/img/abc.png" the name becomes "abc". With pos > 0 required, a name starting
			// with its only dot, such as ".png", is kept whole.
			if (pos > 0) { Jname = Jname.substring(0, pos); }
			if(!Jname.equals(j_absolut_name)){
				// Visibility is set in both branches because a recycled row may still be GONE from
				// an earlier item.
				img.setVisibility(View.VISIBLE);
				if (imageCache.containsKey(o.getImg())){
		    			img.setImageDrawable(imageCache.get(o.getImg()));
		    			img.setScaleType(ScaleType.FIT_XY);			
		    		}else{
		    			img.setImageResource(R.drawable.default_back);
		    			img.setScaleType(ScaleType.CENTER);
		    			BatchImageDownloader batchDownloader= new BatchImageDownloader(img, imageCache);
		    			AsyncDrawable asyncDrawable = new AsyncDrawable(_context.getResources(), null, batchDownloader);
		    			img.setImageDrawable(asyncDrawable);
		    			util.execute(batchDownloader, o.getImg());
		    		}
			}else{
				img.setVisibility(View.GONE);
			}

		}
		return v;
	}	
}
