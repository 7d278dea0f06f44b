/*
 * Downloads one image in the background for a special_image_adapter. The URL passed to execute is
 * fetched over HTTP. A non-null drawable is put in the adapter's mImage_Cache under that URL, then
 * published so onProgressUpdate can set it on the UI thread. The target ImageView is held only
 * weakly and is skipped once it is gone.
 */
package news.dz;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class imageDownloaderJournal extends AsyncTask<String, Void, Void>{
	Drawable bm;
    String imgUrls;  
    special_image_adapter adapter;
    private final WeakReference<ImageView> imageViewReference;
    
   public imageDownloaderJournal(ImageView img,special_image_adapter adapter) {  
       this.adapter= adapter;
       imageViewReference = new WeakReference<ImageView>(img);
   }  
       
   @Override  
   protected Void doInBackground(String... params) { 
       bm = downloadImage(params[0]);
       if(bm!=null)
       {
           adapter.mImage_Cache.put(params[0], bm);
           publishProgress();
       }
		return null;
   	 
   }  
     
   @Override
   protected void onProgressUpdate(Void... values) {
       if (imageViewReference != null) {
           ImageView imageView = imageViewReference.get();
           if (imageView != null) {
           	imageView.setImageDrawable(bm);
           }
       }
   }

    /**
     * Gives null on IllegalStateException or IOException; the finally block shuts the connection
     * manager down whether or not the download worked.
     */
    public Drawable downloadImage(String url)
    {
		Drawable drawable = null;
		
		DefaultHttpClient httpClient = new DefaultHttpClient();
		
		HttpGet request = new HttpGet(url);
		
		try {
		
			HttpResponse response = httpClient.execute(request);
		
			InputStream stream = response.getEntity().getContent();
		
			 drawable = Drawable.createFromStream(stream,url);
		
		} catch (IllegalStateException e) {
			return null;
		} catch (IOException e) {
			return null;
		} finally {
			// also closes the response stream
			httpClient.getConnectionManager().shutdown();
		}
		
		
        
		 return drawable;
  
    }  
	@Override
	protected void onPostExecute(Void result) {
		
	}  
      
}
