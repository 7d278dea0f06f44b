/*
 * Downloads one image on a background thread, keeps it in a URL-keyed drawable map and, back on
 * the UI thread, shows it in an ImageView held only weakly. doInBackground fetches through
 * downloadImage, stores the result in mImage_Cache and calls publishProgress, so onProgressUpdate
 * applies the shared field bm only after a successful download. The view is updated only while
 * this task is still the one AsyncDrawable reports for that view, so a recycled view is not
 * overwritten by an older request.
 */
package news.dz;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import ui.BlurredImageView;

public class BatchImageDownloader extends	AsyncTask<String, Void, Void> {

	String imgUrls;
	public Boolean fitXY = true;
	public Boolean blur = false;
	Drawable bm;
	/**
	 * Weak so that a pending download does not keep a discarded view alive; get() may return null
	 * afterwards.
	 */
	private final WeakReference<ImageView> imageViewReference;
	public Integer _id;
	public HashMap<String, Drawable> mImage_Cache;
	public BatchImageDownloader(ImageView _img, HashMap<String,Drawable> _mImage_Cache){
		imageViewReference = new WeakReference<ImageView>(_img);
		mImage_Cache = _mImage_Cache;
	}
	public BatchImageDownloader(ImageView _img, boolean _blur){
		imageViewReference = new WeakReference<ImageView>(_img);
		mImage_Cache = new HashMap<String, Drawable>();
		blur = _blur;
	}
	
	@Override
	protected Void doInBackground(String... urls) {

		// Only urls[0] is used; any further URLs passed to execute are ignored.
		bm = downloadImage(urls[0]);
		if (bm != null){
			mImage_Cache.put(urls[0], bm);			
			publishProgress();
		}
		
	
		return null;
	}

	@Override
	protected void onProgressUpdate(Void... values)  {
		if (imageViewReference != null) {
			try
			{
				final ImageView imageView = imageViewReference.get();
				final BatchImageDownloader bitmapWorkerTask =
                        AsyncDrawable.getBitmapWorkerTask(imageView);
                if (this == bitmapWorkerTask && imageView != null) {
					imageView.setImageDrawable(bm);
					// Assumes the view is a BlurredImageView; a failing cast ends in the empty
					// catch below.
					if(blur)
						((BlurredImageView)(imageView)).blurResource();
					if (fitXY)
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			
				}
			} catch (Exception e){}
		}
	}
	
	
	protected void onPostExecute(Void result) {
		 
	}
	
	public Drawable downloadImage(String url) {
		Drawable d = null ;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpGet request = new HttpGet(url);

			HttpResponse response = httpClient.execute(request);

			InputStream is = response.getEntity().getContent();
			d = Drawable.createFromStream(is,url);
		} catch (ClientProtocolException e)	{
		} catch (IOException e) {
			Log.w("merde",e.toString());
		} 
		  catch ( IllegalStateException e) {	 
		} catch (Exception e) {
			Log.w("merde",e.toString());
		} finally {
			// also closes the response stream
			httpClient.getConnectionManager().shutdown();
		}
		return d;
	}
	
	
}
