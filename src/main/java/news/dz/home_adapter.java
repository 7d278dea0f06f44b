/*
 * List adapter for the home news: row 0 shows the first item in a large layout, and each later row
 * shows two items side by side. getItemInfo maps a row and a half (0 or 1) to an index in items.
 * getView tags each image with that index, so onClick can hand the item to home.CallAllInfAct.
 * Images are looked up in imageCache by image URL. A miss shows a placeholder and starts a
 * BatchImageDownloader that is given the cache.
 */
package news.dz;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class home_adapter extends BaseAdapter implements View.OnClickListener{
	private Context m_context;
	ArrayList<info> items;
    /**
     * Public so home can clear both on refresh; imageCache is keyed by image URL.
     */
    public ArrayList<String> isDownloading;    
    public HashMap<String,Drawable> imageCache;
    home m_home;
    public home_adapter(Context _m_context,home _m_home,ArrayList<info> itemsHome) {
    	items=itemsHome;
    	isDownloading=new ArrayList<String>();
    	imageCache=new HashMap<String,Drawable>();
    	m_context=_m_context;
    	m_home=_m_home;
     }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // A recycled view is reused as it is; getItemViewType keeps row 0 apart from the two-item
        // rows, so the inflated layout matches the position.
        if (v == null) 
        {
        	LayoutInflater vi = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	if(position==0) v = vi.inflate(R.layout.home_main_item, null);
        	else v = vi.inflate(R.layout.home_item, null);
        }

            if(position==0)
            {
	            // Row 0 reads index 0 directly, so items must hold at least one entry.
	            info o = items.get(0);
    			if(o!=null)
    			{
    				TextView title = (TextView) v.findViewById(R.id.rw_title1);// titre
		            TextView resume = (TextView) v.findViewById(R.id.rw_resume1);// resume
		            ImageView img = (ImageView) v.findViewById(R.id.rw_img1);
		            // The placeholder is set first because a recycled view may still show an older
		            // image; a cached drawable then replaces it and is stretched with FIT_XY.
		            img.setImageResource(R.drawable.default_back);
		            img.setScaleType(ImageView.ScaleType.CENTER);
		            img.setTag(position);
		            if (title != null) {
		                    title.setText(o.gettheme());
		            }
		            if (resume!= null) {
		                    resume.setText(o.getTitre());
		            }
		            
		            if(imageCache.containsKey(o.getImg()))
		            {
		            	img.setImageDrawable(imageCache.get(o.getImg()));
		            	img.setScaleType(ImageView.ScaleType.FIT_XY);
		            }else{
			            final BatchImageDownloader batchDownloader = new BatchImageDownloader(img,imageCache);
			            AsyncDrawable asyncDrawable = new AsyncDrawable(m_context.getResources(),null, batchDownloader);
			            img.setImageDrawable(asyncDrawable);
			            util.execute(batchDownloader,o.getImg());
		            }
		            
		            img.setOnClickListener(this);
    			}
            }else{
            	info o = getItemInfo(position,0);
    			if(o!=null)
    			{
    				TextView title = (TextView) v.findViewById(R.id.rw_title1);// titre
		            ImageView img = (ImageView) v.findViewById(R.id.rw_img1);
		            img.setImageResource(R.drawable.default_back);
		            img.setScaleType(ImageView.ScaleType.CENTER);
		            // The tag is the index of the row's first item, which onClick passes to
		            // items.get. For example, row 2 gets tag 3, and its second item tag 4.
		            img.setTag(position*2-1);
		            if (title != null) {
		                    title.setText(o.gettheme());
		            }
		            
		            if(imageCache.containsKey(o.getImg()))
		            {
		            	img.setImageDrawable(imageCache.get(o.getImg()));
		            	img.setScaleType(ImageView.ScaleType.FIT_XY);
		            }else{
			            BatchImageDownloader batchDownloader = new BatchImageDownloader(img,imageCache);
			            batchDownloader._id=position*2-1;
			            // The downloader sets only the image whose AsyncDrawable holds it.
			            img.setImageDrawable(new AsyncDrawable(m_context.getResources(),null, batchDownloader));
			            util.execute(batchDownloader,o.getImg());
		            }
		            img.setOnClickListener(this);
    			}
    			
    			o = getItemInfo(position,1);
    			// The second item has the row's other half, hidden when the row has none.
    			v.findViewById(R.id.rw_item2).setVisibility(o!=null?View.VISIBLE:View.GONE);
    			if(o!=null)
    			{
    				TextView title = (TextView) v.findViewById(R.id.rw_title2);
		            ImageView img = (ImageView) v.findViewById(R.id.rw_img2);
		            img.setImageResource(R.drawable.default_back);
		            img.setScaleType(ImageView.ScaleType.CENTER);
		            img.setTag(position*2);
		            title.setText(o.gettheme());
		            if(imageCache.containsKey(o.getImg()))
		            {
		            	img.setImageDrawable(imageCache.get(o.getImg()));
		            	img.setScaleType(ImageView.ScaleType.FIT_XY);
		            }else{
			            BatchImageDownloader batchDownloader = new BatchImageDownloader(img,imageCache);
			            batchDownloader._id=position*2;
			            img.setImageDrawable(new AsyncDrawable(m_context.getResources(),null, batchDownloader));
			            util.execute(batchDownloader,o.getImg());
		            }
		            img.setOnClickListener(this);
    			}
            }
            return v;
    }

    /**
     * One row for item 0 plus one per pair of the rest, as size/2+1: 5 items give 3 rows (0 | 1,2
     * | 3,4), and 4 items also give 3, the last holding only item 3.
     */
    public int getCount() { 
    	return (items.size()/2)+1; 
    }
    /**
     * id = position*2 + itemPosition - 1, so row 2 gives 3 and 4; an id past the end gives null.
     */
    public info getItemInfo(int position,int itemPosition) 
    { 
    	int id=(position*2)+itemPosition-1;
    	return (id<items.size())?items.get(id):null; 
    }
    /**
     * Takes a list index, not a row number.
     */
    public Object getItem(int position) { return items.get(position); }
    public long getItemId(int position) { return position; }
    
    @Override
    public int getItemViewType(int position) {
        return (position==0)?0:1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

	@Override
	public void onClick(View v) {
		// While the drawer is open a tap only closes it; otherwise the tag set in getView selects
		// the item to open.
		if (m_home.mDrawerLayout.isDrawerOpen(m_home.mDrawerList)) {
			m_home.mDrawerLayout.closeDrawer(m_home.mDrawerList);
		} else {
			m_home.CallAllInfAct(items.get((Integer) v.getTag()));
		}
		
	}
}
