/*
 * Binds news items to list rows, giving the first row a larger layout of its own and every other
 * row a compact layout with a fixed-size thumbnail. For each row, getView fills the title and
 * journal name from the item at that position, then sets the article picture and the journal logo.
 * A picture found in imageCache or imageCacheSmall is shown at once; otherwise a
 * BatchImageDownloader holding the view and the matching cache is wrapped in an AsyncDrawable on
 * the view and started through util.execute with the image URL. Both caches live for the adapter's
 * lifetime and are shared by every row.
 */
package news.dz;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderAdapter extends order {

	/**
	 * The same list object given to the super constructor; getView reads rows from it directly, so
	 * changes made through either reference are seen by both.
	 */
	public ArrayList <info> items;
	/**
	 * Keyed by the article image URL from getImg(); this map is handed to each article-picture
	 * downloader, and getView checks it before starting a new download.
	 */
	public HashMap<String, Drawable> imageCache;
	/**
	 * Keyed by the journal logo URL from getLogoJournal(), kept apart from article pictures so
	 * logos go to their own downloaders and lookups.
	 */
	public HashMap<String, Drawable> imageCacheSmall;
	public ArrayList<String> isDownloading;
	/**
	 * Screen density, used to turn the 100x75 thumbnail size into pixels; at density 2.0 it
	 * becomes 200x150 px.
	 */
	float scale;
		
	public Context _context;
	public OrderAdapter(Context context, int textViewResourceId, ArrayList<info> itemsTemp) {
		super(context, textViewResourceId, itemsTemp);
		this.items =itemsTemp;
		this.imageCache=new HashMap<String, Drawable>();
		this.imageCacheSmall=new HashMap<String, Drawable>();
		this.isDownloading= new ArrayList<String>();
		this._context=context;
		this.scale = context.getResources().getDisplayMetrics().density;
	}
		
	
	/**
	 * Row 0 is type 0 and all other rows are type 1; with getViewTypeCount returning 2, a recycled
	 * convertView always has the layout its position expects.
	 */
	@Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // the first row has its own layout
            return 0; 
        }

        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }	

    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
		    LayoutInflater vi;
		    vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    // The layout is picked only when a new view is inflated; a recycled view already
		    // matches because of the view types above.
		    if (position==0){
		    	v = vi.inflate(R.layout.custom_first_row, null);
		    }else{
		    	v = vi.inflate(R.layout.customizerow, null);
		    	FrameLayout FrameCustomRow = (FrameLayout) v.findViewById(R.id.FrameCustomRow);
			    // The padding values are raw pixels, not density-scaled.
			    FrameCustomRow.setPadding(5, 0, 5, 0);
		    }
		}
		
		if (position==0){
			info o = items.get(position);
			if (o != null) {
				TextView title = (TextView) v.findViewById(R.id.first_rw_title);
				ImageView img = (ImageView) v.findViewById(R.id.first_rw_img);
				// The row position is stored on the image view as an Integer.
				img.setTag(Integer.valueOf(position));
				if (title != null) {
	            		title.setText(o.getTitre());                            
	            	}
				TextView first_Jname = (TextView) v.findViewById(R.id.first_Jname);
	        	first_Jname.setText(o.getJournalName());
	        	
	    		// On a cache hit the stored drawable is stretched with FIT_XY; on a miss the view
	    		// gets CENTER and a pending download.
	    		if (imageCache.containsKey(o.getImg())){
	    			img.setImageDrawable(imageCache.get(o.getImg()));
	    			img.setScaleType(ScaleType.FIT_XY);			
	    		}else{
	    			img.setImageResource(R.drawable.default_back);
	    			img.setScaleType(ScaleType.CENTER);
	    			BatchImageDownloader batchDownloader= new BatchImageDownloader(img, imageCache);
	    			AsyncDrawable asyncDrawable = new AsyncDrawable(_context.getResources(), null, batchDownloader);
	    			img.setImageDrawable(asyncDrawable);
	    			// The download is started only on a miss, so rows already cached never reach
	    			// util.execute.
	    			util.execute(batchDownloader, o.getImg());
	    		}
	    		ImageView first_Jimage = (ImageView) v.findViewById(R.id.first_Jimage);
	    		// The logo follows the same hit-or-download rule against the logo cache, but no
	    		// default_back placeholder is set before the AsyncDrawable.
	    		if (imageCacheSmall.containsKey(o.getLogoJournal())){
	    			first_Jimage.setImageDrawable(imageCacheSmall.get(o.getLogoJournal()));
	    			first_Jimage.setScaleType(ScaleType.FIT_XY);
	    		}else{
	    			first_Jimage.setScaleType(ScaleType.CENTER);
	    			BatchImageDownloader batchDownloader= new BatchImageDownloader(first_Jimage, imageCacheSmall);
	    			AsyncDrawable asyncDrawable = new AsyncDrawable(_context.getResources(), null, batchDownloader);
	    			first_Jimage.setImageDrawable(asyncDrawable);
	    			util.execute(batchDownloader,o.getLogoJournal());
	    		}	    		
	    		
			}
		}else{	
			info o = items.get(position);
			if (o != null) {
				TextView title = (TextView) v.findViewById(R.id.TitreInfo);
				ImageView img = (ImageView) v.findViewById(R.id.ImagArticle);
				img.setTag(Integer.valueOf(position));
				// Size is set on every bind, not only at inflation, so recycled rows also get the
				// density-scaled thumbnail size.
				img.getLayoutParams().height = (int) (75*scale);
				img.getLayoutParams().width = (int) (100*scale);
		        ((ViewGroup.MarginLayoutParams) img.getLayoutParams()).bottomMargin = 9;		                     
				if (title != null) {
	            		title.setText(o.getTitre());                            
	            	}	
				TextView Jname = (TextView) v.findViewById(R.id.Jname);
	        	Jname.setText(o.getJournalName());
	        	TextView HourInfo = (TextView) v.findViewById(R.id.HourInfo);
	        	// Only the compact rows show the hour text; the first-row layout has no such
	        	// field.
	        	HourInfo.setText(o.GetSpentHour());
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
	    		ImageView Jimage = (ImageView) v.findViewById(R.id.Jimage);
	    		if (imageCacheSmall.containsKey(o.getLogoJournal())){
	    			Jimage.setImageDrawable(imageCacheSmall.get(o.getLogoJournal()));
	    			Jimage.setScaleType(ScaleType.FIT_XY);
	    		}else{
	    			Jimage.setScaleType(ScaleType.CENTER);
	    			BatchImageDownloader batchDownloader= new BatchImageDownloader(Jimage, imageCacheSmall);
	    			AsyncDrawable asyncDrawable = new AsyncDrawable(_context.getResources(), null, batchDownloader);
	    			Jimage.setImageDrawable(asyncDrawable);
	    			util.execute(batchDownloader,o.getLogoJournal());
	    		}
			}
		}		
	

		return v;
	}

}
