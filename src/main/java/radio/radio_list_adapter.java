/*
 * Supplies the rows of a radio list, each showing a title and an image. The image comes from
 * imageCache, keyed by the getImg string, when present. Otherwise the row shows a default picture
 * and a BatchImageDownloader is started for that image url. items is public so a caller can swap
 * the list and then call notifyDataSetChanged.
 */
package radio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import news.dz.AsyncDrawable;
import news.dz.BatchImageDownloader;
import news.dz.R;
import news.dz.util;

public class radio_list_adapter  extends BaseAdapter{
	
	public ArrayList<radiotec> items;
	public HashMap<String,Drawable> imageCache;
	public Context _context;
	public radio_list_adapter(Context context,ArrayList<radiotec> _items)
	{
		items=_items;
		 imageCache= new HashMap<String, Drawable>();
		 _context=context;
	}
	@Override
	public int getCount() {
	    
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
	   
		// The id is the position, so it does not follow a radio when the list is swapped.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Recycled rows are reused, so every field shown must be set again below.
		if (v == null) {
		 LayoutInflater vi = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 v = vi.inflate(R.layout.radio_list_item, null);
		}
		radiotec o = items.get(position);
		
		// For a null entry the view is returned unchanged, including whatever a recycled row last
		// showed.
		if (o != null) {
			
			 TextView title = (TextView) v.findViewById(R.id.TitreRadio);
			 ImageView img = (ImageView) v.findViewById(R.id.ImageRadio);
			
			 img.setTag(position);
			 
			 if (title != null) {
			   title.setText(o.getTitre());
			}
			 
			 File _file = new File(o.getImg());
			 String Jname = _file.getName();
			 int pos = Jname.lastIndexOf(".");
			 if (pos > 0) {
			        Jname = Jname.substring(0, pos);
			    }
			 
			 img.setVisibility(View.VISIBLE);
			
			 // A hit shows the cached image stretched to fit. A miss shows the default centered,
			 // and the downloader is given the cache and this ImageView.
			 if(imageCache.containsKey(o.getImg()))
			 {
				 img.setImageDrawable(imageCache.get(o.getImg()));
				 img.setScaleType(ImageView.ScaleType.FIT_XY);
				 
			 }
			 else 
			 {				 
				 img.setImageResource(R.drawable.default_back);
				 img.setScaleType(ImageView.ScaleType.CENTER);
				 
				 BatchImageDownloader batchDownloader =new BatchImageDownloader(img,imageCache);
				 AsyncDrawable asyncDrawable = new AsyncDrawable(_context .getResources(), null, batchDownloader); 
				 img.setImageDrawable(asyncDrawable);				
				 util.execute(batchDownloader ,o.getImg());
			
			 }
		}
		return v;
	}
	
	
	
	
	}
