/*
 * Adapts a list of photo items to gallery rows that load each image URL through the shared
 * NewsImageLoader and show its title and, optionally, its summary. getView binds one item per call
 * and records the position in mposition; GetDrawble then reads the cached bitmap for whatever
 * position mposition holds, so callers set it first, as GalleryImage does with the selected item.
 * show_resume picks between two row layouts and hides the summary and progress bar when false.
 */
package news.dz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.HashMap;

import ui.NewsImageLoader;

public class ImageAdapter extends	BaseAdapter {

	int mGalleryItemBackground;
	private Context mContext;
	/**
	 * Read on every getView call, so it must be set before rows are built.
	 */
	public boolean show_resume = true;
	public HashMap<String, Drawable> mImage_Cache;
	public ArrayList<phototec> m_photo;
	ImageLoader imageLoader;
	public int mposition;

	public ImageAdapter(Context c, ArrayList<phototec> _m_photo) {
		mContext = c;
		m_photo=_m_photo;
		mImage_Cache = new HashMap<String, Drawable>();
		imageLoader = NewsImageLoader.getInstance(mContext).getImageLoader();
	}
	public ImageAdapter(Context c, ArrayList<phototec> _m_photo,boolean _show_resume) {
		mContext = c;
		m_photo=_m_photo;
		mImage_Cache = new HashMap<String, Drawable>();
		show_resume = _show_resume;
	}

	public int getCount() {
		return m_photo.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the photo; the photo is read from m_photo inside this
		// adapter.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	

	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Records the last position rendered; GalleryImage sets the shown one before GetDrawble.
		mposition = position;
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The layout choice happens only on inflation; a recycled convertView keeps the layout
			// it was built with.
			if(show_resume)
				v = vi.inflate(R.layout.image_adapter, null);
			else
				v = vi.inflate(R.layout.b_image_adapter, null);
		}
		phototec o = m_photo.get(position);
		
		ProgressBar m_progress = (ProgressBar)v.findViewById(R.id.progress_image);
		NetworkImageView img = (NetworkImageView)v.findViewById(R.id.image_gallery);
		// Each call rebinds the URL, so a recycled row switches to the new item's image.
		img.setImageUrl(o.getImg(), NewsImageLoader.getInstance(mContext).getImageLoader());
		 // This runs only for a freshly inflated view without summary, so recycled views keep the
		 // settings they already have.
		 if(convertView==null&&!show_resume) {
       		img.setScaleType(ImageView.ScaleType.FIT_XY);
       		v.setBackgroundResource(R.drawable.item_selector1);
		 }
		 
        TextView text_titre = (TextView)v.findViewById(R.id.image_titre);
		TextView text_Resume = (TextView)v.findViewById(R.id.image_Resume);
		// Runs on every call, so recycled rows stay hidden as well.
		if(!show_resume){
			text_Resume.setVisibility(View.GONE);
			m_progress.setVisibility(View.GONE);
		}

		/******** Fill the text views from the photo item ****/
		if (text_titre != null) {
			text_titre.setText(o.getTitre());
		}
		if (text_Resume != null) {
			text_Resume.setText(o.getResume());
		}
		
		
		return v;
	}
	
	
	/**
	 * Looks up the image at mposition in NewsImageLoader's cache; no download is started here.
	 */
	public Bitmap GetDrawble() {
	
		
		// mposition must lie in 0..size-1, or get throws IndexOutOfBoundsException.
		phototec o = m_photo.get(mposition);	
		return NewsImageLoader.getInstance(mContext).getImageFromCache(o.getImg());
		
		
	}
	
}
