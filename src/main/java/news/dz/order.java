package news.dz;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/*********************************************
 * order: une classe qui gère la listview
 * contient des fonction adapter et autre
 * 
 * *****************************************
 */

public class  order extends ArrayAdapter<info> {


	// cache for images & states
	public HashMap<String, Drawable> imageCache = new HashMap<String, Drawable>();
	public ArrayList<String> isDownloading = new ArrayList<String>();

	public order(Context context, int textViewResourceId,
			ArrayList<info> itemsTemp) {
		// ArrayAdapter keeps itemsTemp as its backing list, so changes to it appear after
		// notifyDataSetChanged.
		super(context, textViewResourceId, itemsTemp);
		// Each adapter instance starts with its own empty cache and download list.
		this.imageCache = new HashMap<String, Drawable>();
		this.isDownloading = new ArrayList<String>();
	}

 
}
