/*
 * Builds a special_image_adapter on the background thread for one info_container and registers it
 * in the shared Special_adapter.adapters map under the container's name. publishProgress then
 * hands control to the UI thread, where the new adapter is installed only if the gallery's current
 * adapter shows no items. The Gallery is held through a WeakReference, so this task does not keep
 * it from being garbage-collected.
 */
package news.dz;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Gallery;

import java.lang.ref.WeakReference;

public class galeryDownloader extends AsyncTask<String, Void, Void> {


	special_image_adapter _adapter;
	Special_adapter G_adapter;
	Context _context;
	info_container o;
	View v_parent;

	private final WeakReference<Gallery> GalleryReference;

	public galeryDownloader(Gallery _gallery,Special_adapter _adapter, Context context,
			info_container container,View _v_parent) {
		this.G_adapter = _adapter;
		this._context = context;
		this.o = container;
		this.GalleryReference = new WeakReference<Gallery>(_gallery);
		this.v_parent = _v_parent;
	}

	@Override
	protected Void doInBackground(String... urls) {
		_adapter  = new special_image_adapter(_context, o,v_parent);

		if (_adapter != null) {
			G_adapter.adapters.put(o.getName(), _adapter);
			publishProgress();
		}

		return null;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		if (GalleryReference != null) {
			final Gallery gallery = GalleryReference.get();
			if (gallery != null) {
				special_image_adapter shownAdapter;

				// The cast requires the gallery to already hold a special_image_adapter. A gallery
				// that already shows items keeps its adapter, and the new one stays only in the
				// map.
				shownAdapter = (special_image_adapter) gallery.getAdapter();
				if (shownAdapter.m_info.size() == 0) {
					gallery.setAdapter(_adapter);
				}

			}
		}
	}
}
