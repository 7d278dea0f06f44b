/*
 * Holds one process-wide Volley ImageLoader backed by a bitmap cache, created lazily by
 * getInstance. The first Context passed in is kept and later ones are ignored.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class NewsImageLoader {
	protected NewsImageLoader(Context context) {
		this.context = context;
		this.imageCache = new BitmapCache();
		imageLoader = new ImageLoader(Volley.newRequestQueue(context),
				imageCache);
	}

	private static NewsImageLoader instance = null;
	Context context = null;
	ImageLoader imageLoader = null;
	ImageLoader.ImageCache imageCache = null;

	public static NewsImageLoader getInstance(Context context) {
		if (instance == null)
			instance = new NewsImageLoader(context);
		return instance;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
	
	public Bitmap getImageFromCache(String url) {
		// Reads the same cache object the ImageLoader stores into, without making any network
		// request.
		return ((BitmapCache) imageCache).getBitmapFromUrl(url);
	}
}
