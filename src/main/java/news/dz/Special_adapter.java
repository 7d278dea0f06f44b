/*
 * Builds one row per info_container, each with a name label, a hidden add button and a horizontal
 * Gallery of that container's items. A gallery adapter is looked up in adapters by container name.
 * If none exists, the row gets an empty special_image_adapter, a visible progress bar and a
 * galeryDownloader started with the container URL. Otherwise the stored adapter is attached and
 * the previous selection kept. Tapping a gallery item opens ViewInfo with the gallery adapter's
 * m_info and the tapped index when a network is present, and shows a toast otherwise.
 */
package news.dz;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Hashtable;

public class Special_adapter extends ArrayAdapter<info_container> {
	public ArrayList<info_container> items;
	private Runnable viewOrders=null;
	/**
	 * Gallery adapters keyed by container name, shared across row binds.
	 */
	public Hashtable<String, special_image_adapter> adapters;
	public ArrayList<String> isDownloading;
	private Context _context;


	public String filtre="";
	public Special_adapter(Context context, int textViewResourceId, ArrayList<info_container> itemsTemp) {
		super(context, textViewResourceId, itemsTemp);
		this.items =itemsTemp;
		this.adapters= new Hashtable<String, special_image_adapter>();  
		this.isDownloading= new ArrayList<String>();
		this._context=context;
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	  View v = convertView;
	  if (v == null) {
	      LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      v = vi.inflate(R.layout.all_info_row, null);
	  }
	    info_container o = items.get(position);
	    TextView njournal = (TextView) v.findViewById(R.id.txtJname);
	    if (njournal != null) {
	    	njournal.setText(o.getName());
	    }
	    Button  btn_add = (Button) v.findViewById(R.id.addJournal);
	    // The row position travels with the button so the shared click handler knows which
	    // container to mark.
	    btn_add.setTag(Integer.valueOf(position));
	    btn_add.setVisibility(View.INVISIBLE);
	    btn_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
				// Marks the container at the tagged position as selected with the value 1, then
				// hides the button.
				Special_adapter.this.items.get((Integer)clickedView.getTag()).SetSelected(1);
				clickedView.setVisibility(View.INVISIBLE);
			}
	    });
	  Gallery rowGallery = (Gallery) v.findViewById(R.id.Jgallery);
	  // The negative left margin is recomputed from the parent's current width on each bind.
	  alignGalleryToLeft(parent, rowGallery);
      ProgressBar m_progress = (ProgressBar)v.findViewById(R.id.G_progressBar);
      // When there is no adapter for this name yet, the row shows an empty gallery and a progress
      // bar until the download is done.
      if (!adapters.containsKey(o.getName())){
	      special_image_adapter emptyAdapter= new special_image_adapter();
	      rowGallery.setAdapter(emptyAdapter);
	      m_progress.setVisibility(View.VISIBLE);
	      
	      // The downloader receives the gallery, this adapter, the context, the container and the
	      // whole row view.
	      galeryDownloader batchDownloader= new galeryDownloader(rowGallery,this,_context,o,v);
	  	util.execute(batchDownloader,o.GetUrl());
	      // The tag records which position the gallery was last bound to, so the else branch can
	      // tell whether a recycled row showed this same container.
	      rowGallery.setTag(Integer.valueOf(position));

      }else{
    	      // The selection from the gallery's current adapter is read before the swap and
    	      // restored afterwards, when the recycled row showed this same container.
    	      int index =Integer.valueOf(position).equals(rowGallery.getTag())?rowGallery.getSelectedItemPosition():0;
	  	  rowGallery.setAdapter( adapters.get(o.getName()));
	      rowGallery.setSelection(index);
	      rowGallery.setTag(Integer.valueOf(position));

      }
	  
	  // Inside the listener, position is the tapped item's index in the gallery and shadows the
	  // row position.
	  rowGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		  @Override
		  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!isNetworkAvailable()){
					Toast.makeText(_context, "Merci de v\u00e9rifier votre internet connexion", Toast.LENGTH_SHORT).show();
				}else{
					Gallery gallery = (Gallery)parent;
					special_image_adapter madapter = (special_image_adapter) gallery.getAdapter();
			        Intent viewEntry = new Intent(_context, ViewInfo.class);
					// Needed because _context may be a non-activity context, which cannot start an
					// activity without a new task.
					viewEntry.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        viewEntry.putExtra("_info_items", madapter.m_info);
			        viewEntry.putExtra("position", position);
			        _context.startActivity(viewEntry);
				}
			}
	 });
	  
	  return v;
	}
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) 
		                                   _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Returns true whenever any active network is reported, and false when the manager reports
		// none.
		return activeNetworkInfo != null;
	}
	/**
	 * For a parent width of 480, the effect is 480 - 120 - 4 = 356, giving a left margin of -356.
	 * For a width of 100, it is 50 - 60 - 2 = -12, giving +12. A parent not yet measured (width 0)
	 * gives a margin of +62.
	 */
	private void alignGalleryToLeft(View parentView , Gallery gallery) {
	    int parentWidth = parentView.getWidth();
	    
	    int galleryImageWidthEffect = 0;
	    if(parentWidth <= 120){
	    	galleryImageWidthEffect=parentWidth/2-60-2;
	    }else{
	    	galleryImageWidthEffect = parentWidth-120-4;
	    }
	    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)gallery.getLayoutParams();
	    mlp.setMargins(-galleryImageWidthEffect, mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
	}
}
