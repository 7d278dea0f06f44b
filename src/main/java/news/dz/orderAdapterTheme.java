/*
 * Builds list rows for a journal's articles, showing title, journal name, elapsed time, an article
 * picture and the journal logo. A picture whose file base name equals the name given to the
 * constructor is hidden. Pictures not yet in the caches get a placeholder and a background
 * download through BatchImageDownloader. A single row type lets any recycled view be reused.
 */
package news.dz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class orderAdapterTheme extends OrderAdapter {

	String j_absolut_name;
	public orderAdapterTheme(Context context, int textViewResourceId,
			ArrayList<info> itemsTemp,String jname) {
		super(context, textViewResourceId, itemsTemp);
		 
		this.j_absolut_name=jname;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Reuses the recycled row when there is one and inflates customizerow only for a new row.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.customizerow, null);
		}

		LinearLayout addTask = (LinearLayout) v.findViewById(R.id.linearLayout2);
		addTask.setBackgroundResource(R.drawable.item_selector);

		addTask.setOrientation(LinearLayout.HORIZONTAL);

		info o = items.get(position);

		if (o != null) {
			TextView title = (TextView) v.findViewById(R.id.TitreInfo);
		 
			if (title != null) {
				// set the title of article
				title.setText(o.getTitre());
			}  
			// Journal Name
			TextView Jname = (TextView) v.findViewById(R.id.Jname);
			Jname.setText(o.getJournalName());

			TextView HourInfo = (TextView) v.findViewById(R.id.HourInfo);
			HourInfo.setText(o.GetSpentHour());
			
			ImageView img = (ImageView) v.findViewById(R.id.ImagArticle);
			img.setTag(Integer.valueOf(position));
			// Base sizes of 75 by 100 are multiplied by scale, so a scale of 2 gives 150 by 200
			// pixels.
			img.getLayoutParams().height = (int) (75.0f * scale);
			img.getLayoutParams().width = (int) (100.0f * scale);

			((ViewGroup.MarginLayoutParams) img.getLayoutParams()).bottomMargin=9;
			
			if (title != null) {
				//set the title of article
				title.setText(o.getTitre());
			} 
			
			
			File file = new File(o.getImg());
			String JFilename = file.getName();
			// Strips the extension from the file name, so "logo.png" becomes "logo". A name that
			// starts with a dot is kept whole.
			int pos = JFilename.lastIndexOf(".");
			if (pos > 0)
				JFilename = JFilename.substring(0, pos);

			if (JFilename.equals(j_absolut_name)) {
				img.setVisibility(View.GONE);
			}
			else{
				
				// Visibility is set in both branches because rows are reused, and a recycled row
				// could otherwise stay hidden.
				img.setVisibility(View.VISIBLE);
				if (imageCache.containsKey(o.getImg())) {
					img.setImageDrawable(imageCache.get(o.getImg()));
					// set scaling for image.
					img.setScaleType(ImageView.ScaleType.FIT_XY);
				} else {
					// Shows the placeholder until the download finishes. The AsyncDrawable ties
					// the view to this download.
					img.setImageResource(R.drawable.default_back);
					// set scaling for image.
					img.setScaleType(ImageView.ScaleType.CENTER);

					BatchImageDownloader batchDownloader = new BatchImageDownloader(
							img, imageCache);
					AsyncDrawable asyncDrawable = new AsyncDrawable(_context
							.getResources(), null, batchDownloader);
					img.setImageDrawable(asyncDrawable);
					util.execute(batchDownloader, o.getImg());
				}
			}
		 
			// Logo du journal
			ImageView Jimage = (ImageView) v.findViewById(R.id.Jimage);
			// The logo uses the separate small-image cache, so it is keyed apart from the article
			// pictures.
			if (imageCacheSmall.containsKey(o.getLogoJournal())) {
				Jimage.setImageDrawable(imageCacheSmall.get(o.getLogoJournal()));
				// set scaling for image.
				Jimage.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				// set scaling for image.
				Jimage.setScaleType(ImageView.ScaleType.CENTER);
				BatchImageDownloader batchDownloader = new BatchImageDownloader(
						Jimage, imageCacheSmall);
				AsyncDrawable asyncDrawable = new AsyncDrawable(_context
						.getResources(), null, batchDownloader);
				Jimage.setImageDrawable(asyncDrawable);
				util.execute(batchDownloader, o.getLogoJournal());
			}
		 

		}
		return v;
	}

		@Override
		public boolean isEnabled(int position) {

			return true;
		}

		@Override
		public int getViewTypeCount() {
			// Only one layout is used, so every recycled view fits every position.
			return 1;
		}

		@Override
		public int getItemViewType(int position) {

			return 0;
		}
	
}//end class
