/*
 * Sized in bytes rather than entries: LruCache evicts the least recently used bitmaps once their
 * byte total passes the limit.
 */
package ui;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import java.util.Map;

/**
 * Memory cache of Volley's ImageLoader, holding up to an eighth of the heap.
 */
public class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	public BitmapCache() {
		// For example, a 64 MB heap limit leaves 8 MB for bitmaps.
		super((int) (Runtime.getRuntime().maxMemory() / 8));
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Byte size of each bitmap, matching the byte budget set in the constructor.
		return value.getByteCount();
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}

	/**
	 * ImageLoader keys a bitmap as "#W" + maxWidth + "#H" + maxHeight + "#S" + scaleType ordinal +
	 * url, so the bitmap of a URL is the one whose key is that prefix and the URL.
	 */
	public Bitmap getBitmapFromUrl(String url) {
		for (Map.Entry<String, Bitmap> entry : snapshot().entrySet()) {
			String key = entry.getKey();
			if (key.endsWith(url) && key.substring(0, key.length() - url.length()).matches("#W\\d+#H\\d+#S\\d+"))
				return entry.getValue();
		}
		return null;
	}
}
