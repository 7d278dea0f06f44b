/*
 * Binds videotec items to rows showing a thumbnail, title and time. Thumbnails are looked up in
 * mImage_Cache by image URL. On a miss, the row gets an AsyncDrawable tied to a
 * BatchImageDownloader, which receives the ImageView and the cache and is started through
 * util.execute.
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

public class video_adapter extends BaseAdapter {
    public ArrayList<videotec> m_video;
    private Context mContext;
 	public HashMap<String,Drawable> mImage_Cache;
 	
    public video_adapter(Context c,ArrayList<videotec> _m_video) {
        mContext = c;
        m_video = _m_video;    
        mImage_Cache = new HashMap<String,Drawable>();
       
    }
    public int getCount() {
        return m_video.size();
    }

    public Object getItem(int position) {
        return m_video.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // Only new rows are inflated. Recycled rows are reused, with every field reset below.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.video_row, null);
        }
        ImageView img = (ImageView)v.findViewById(R.id.ImagVideo);
        videotec o = m_video.get(position);
        
          
        if(mImage_Cache.containsKey(o.getImgUrl()))
        {
        	img.setImageDrawable(mImage_Cache.get(o.getImgUrl()));
        	img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        else
        {
       	   
        	// The AsyncDrawable, built with no bitmap and the downloader, replaces this default
        	// image at once. fitXY is turned off on the downloader before it starts.
        	img.setImageResource(R.drawable.default_back);
        	img.setScaleType(ImageView.ScaleType.CENTER_CROP);
       	   BatchImageDownloader batchDownloader = new BatchImageDownloader(img, mImage_Cache);
     	   batchDownloader.fitXY = false;  
  		   AsyncDrawable asyncDrawable =  new AsyncDrawable(mContext.getResources(), null , batchDownloader);
 		   img.setImageDrawable(asyncDrawable);
  		   util.execute(batchDownloader,o.getImgUrl());
        }
 
        
        TextView Titlename = (TextView) v.findViewById(R.id.video_title);
          
             
        Titlename.setText(o.getTitre()); 
        TextView video_time = (TextView) v.findViewById(R.id.video_time);
        video_time.setText(o.getTime());
        return v;

    }
   
}
