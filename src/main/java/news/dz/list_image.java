/*
 * Shows a grid of the photos received under _photo_items, with one cell per distinct title, and
 * opens a gallery of every photo that carries the tapped title. m_All_photo keeps the full list,
 * while m_photo holds the first photo found for each title, in the original order. Grid positions
 * index into m_photo. Tapping the back button or the logo finishes the screen.
 */
package news.dz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.ArrayList;

public class list_image extends Activity {
	 
	 private ImageButton returnButton3;
	 private ArrayList<phototec> m_All_photo = null,m_photo=null;
	 
	 @Override
	    public void onCreate(Bundle savedInstanceState)
	    {
	       super.onCreate(savedInstanceState);
	       setContentView(R.layout.list_image);
	       m_All_photo = getIntent().getParcelableArrayListExtra("_photo_items");
	       m_photo=new ArrayList<phototec>();
	       
	       // Titles already taken; a title seen again is skipped, so for titles A, B, A the grid
	       // shows A and B.
	       ArrayList<String> Add_element=new ArrayList<String>();
	       
	       // keep one photo per title
	       for(phototec P_element: m_All_photo) {
	    	   if(!Add_element.contains(P_element.getTitre()))
	    	   {
	    		   m_photo.add(P_element);
	    		   Add_element.add(P_element.getTitre());
	    	   }
	        		  
	       }
	       
	    // The return button closes the screen
	    	returnButton3 = (ImageButton) findViewById(R.id.btnRetour3); 
			returnButton3.setOnClickListener(new View.OnClickListener() 
			{	
				@Override
				public void onClick(View v) 
				{						
					finish();
				}
			}); 
			
			ImageView long_logo_nb = (ImageView) findViewById(R.id.long_logo_nb);
			
			long_logo_nb.setOnClickListener(new View.OnClickListener() 
			{

				@Override
				public void onClick(View v) {
					finish();
				}

				
				
			});

	       GridView gridview = (GridView) findViewById(R.id.gridview);
	       gridview.setAdapter(new ImageAdapter(this,m_photo,false));
	      
	       // When clicking on a photo in the grid
	       // The app display all the images that share the same title
	       
	       gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	           @Override
	           public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	           {
	        	   
	        	   // Collects matches from the full list, not the deduplicated one, so tapping A
	        	   // in the example above passes both A photos in their original order.
	        	   ArrayList<phototec> title_photos=new ArrayList<phototec>();
	        	   String Selected_title=m_photo.get(position).getTitre();
	        	  
	        	   for(phototec P_element: m_All_photo) {
	   	    	   if(P_element.getTitre().equals(Selected_title))
	   	    	   {
	   	    		 title_photos.add(P_element);
	   	    	   }
	   	        		  
	   	       }
	        	
	               // The gallery is started from the clicked view's context with
	               // FLAG_ACTIVITY_NEW_TASK. position and CountCat are always passed as 1,
	               // whichever cell was tapped.
	               Intent viewEntry = new Intent(v.getContext(), GalleryImage.class);
	               viewEntry.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	               
	               viewEntry.putParcelableArrayListExtra("_photo_items", title_photos);
	               viewEntry.putExtra("position", 1);
	               viewEntry.putExtra("CountCat", 1);
	               v.getContext().startActivity(viewEntry);
	               
	        	     
	           }
	       });
	       
	       
	    }
	 
	 
}
