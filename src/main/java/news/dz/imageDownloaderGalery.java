/*
 * Downloads one image in the background for an ImageAdapter. doInBackground fetches the URL passed
 * to execute over HTTP. A non-null result is stored in the adapter's mImage_Cache under that URL
 * and progress is published. onProgressUpdate then sets the image on the ImageView, which is held
 * only through a WeakReference and skipped if it has been collected.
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

public class imageDownloaderGalery extends AsyncTask<String, Void, Void>{
	Drawable bm;
    String imgUrls;  
    ImageAdapter adapter;
    private final WeakReference<ImageView> imageViewReference;
	   
    public imageDownloaderGalery(ImageView img,ImageAdapter adapter) {  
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
      
    @Override  
    protected void onPostExecute(Void result) {  
    } 

    /**
     * Returns null when the request or the stream read throws IllegalStateException or
     * IOException; the client's connection manager is shut down in every case.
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
      
}
