/*
 * Shows a swipeable gallery of photo items passed in the launching intent and lets the user share
 * the selected photo as a JPEG. onCreate reads the photo list, the start position and a category
 * count, binds an ImageAdapter to the Gallery, and wires the back, logo, gallery and share
 * buttons. Sharing reads the selected item's bitmap from the adapter, writes it to a file under
 * dzNews on external storage and attaches that file to an ACTION_SEND intent.
 */
package news.dz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GalleryImage extends Activity {
	
	private ImageButton returnButton2;
	private ArrayList<phototec> m_photo = null;
	private ImageButton btn_gallery;
	private ImageButton btn_ShareImg;
	/**
	 * Zero when the extra is absent; zero makes the gallery button open list_image, any other
	 * value just closes this screen.
	 */
	private int countCat;
	Gallery gallery;
	private ImageAdapter imgAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_image);

		// The same list is handed on to list_image by the gallery button.
		m_photo = getIntent().getParcelableArrayListExtra("_photo_items");
		int position = getIntent().getIntExtra("position", 0);
		countCat = getIntent().getIntExtra("CountCat", 0);
		try{
			gallery = (Gallery) findViewById(R.id.gallery);
			imgAdapter = new ImageAdapter(this, m_photo);
			gallery.setAdapter(imgAdapter);
		}catch(Exception es){
		}
		
		
		// The incoming position is taken as one-based: position 3 selects item index 2, and the
		// default 0 gives -1.
		gallery.setSelection(position-1);
		
		returnButton2 = (ImageButton) findViewById(R.id.btnRetour2);
		returnButton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	
		ImageView long_logo_nb = (ImageView) findViewById(R.id.long_logo_nb);
		long_logo_nb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		btn_gallery = (ImageButton) findViewById(R.id.btn_gallery);
		btn_gallery.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(countCat==0){
					Intent viewEntry = new Intent(getApplicationContext(), list_image.class);
					viewEntry.putParcelableArrayListExtra("_photo_items", m_photo);
					view.getContext().startActivity(viewEntry);
					}else{
						finish();
					}
			}
		});	
		
		btn_ShareImg = (ImageButton) findViewById(R.id.btn_shareImg);
		btn_ShareImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The bitmap comes from the image loader's cache for the photo shown. When it is
				// null, nothing is shared.
				imgAdapter.mposition = gallery.getSelectedItemPosition();
				Bitmap icon = imgAdapter.GetDrawble();
				if(icon!=null){
				    Intent share = new Intent(Intent.ACTION_SEND);
				    share.setType("image/jpeg");
				    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				    // Quality 100 is the highest JPEG setting; the encoded bytes stay in memory
				    // until written to the file.
				    icon.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
				    File fd= new File(Environment.getExternalStorageDirectory() + File.separator + "dzNews"	+ File.separator);
				    		fd.mkdir();
				    // Temporary file on external storage that is attached to the share intent
				    File f = new File(Environment.getExternalStorageDirectory() + File.separator + "dzNews"
				    		+ File.separator + "temporary_file.jpg");
				    try {
				        // An existing file is kept and then overwritten by the stream, so each
				        // share replaces the previous image.
				        f.createNewFile();
				        FileOutputStream fo;
						try {
							fo = new FileOutputStream(f);
							fo.write(bytes.toByteArray());
							fo.close();
						} catch (FileNotFoundException e) {
						
							e.printStackTrace();
							return;
						}
				      
				    } catch (IOException e) {
				    	
				        e.printStackTrace();
				        // nothing is shared without the file
				        return;
				    }
				    share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/dzNews/temporary_file.jpg"));
				    // From KitKat on, the send intent is started directly; older versions wrap it
				    // in a chooser titled Share Image.
				    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) 
				    	startActivity(share);
				    else
				    	startActivity(Intent.createChooser(share, "Share Image"));
				    
				}
		
		
			}
		});	
		
	}

}
