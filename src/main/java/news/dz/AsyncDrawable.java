/*
 * Lets an ImageView's current drawable name the BatchImageDownloader filling it: the placeholder
 * carries a weak link to the task, and getBitmapWorkerTask reads it back from whatever the view
 * shows now.
 */
package news.dz;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Placeholder an ImageView shows while its download runs. It ties the view to that downloader,
 * held weakly, so a finished download only fills a view still waiting for it.
 */
public class AsyncDrawable extends BitmapDrawable {
	private final WeakReference<BatchImageDownloader> bitmapWorkerTaskReference;

	public AsyncDrawable(Resources res, Bitmap bitmap, BatchImageDownloader bitmapWorkerTask) {
		super(res, bitmap);
		// Weak, so the drawable does not keep a dropped downloader alive; get() then yields null.
		bitmapWorkerTaskReference = new WeakReference<BatchImageDownloader>(bitmapWorkerTask);
	}

	/**
	 * The downloader bound to the view, or null when the view shows anything else.
	 */
	public static BatchImageDownloader getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			// Any other drawable means the view is not waiting on a download.
			if (drawable instanceof AsyncDrawable)
				return ((AsyncDrawable) drawable).bitmapWorkerTaskReference.get();
		}
		return null;
	}
}
