/*
 * Feeds a Gallery with items parsed from an XML feed fetched from an info_container's URL. The
 * constructor parses the whole feed through XmlParser into m_info. getView then shows each item's
 * title and image, and hides the parent view's G_progressBar once a row is drawn. Images come from
 * mImage_Cache when present; otherwise a default picture and a row spinner show while
 * imageDownloaderJournal fetches the URL on a background task. The no-argument constructor leaves
 * an empty list and cache, with no context or parent view.
 */
package news.dz;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

  public class special_image_adapter extends BaseAdapter {
	public ArrayList<info> m_info;
	private Context mContext;
    int mGalleryItemBackground;
	public HashMap<String,Drawable> mImage_Cache;
	public String _url;
	
	View v_parent;
    public special_image_adapter(Context c,info_container _m_info,View _v_parent) {
        mContext = c;        
        getInfo(_m_info.GetUrl());
        mImage_Cache = new HashMap<String,Drawable>();
        v_parent = _v_parent;
        
    }
    
    public special_image_adapter() {
    	m_info = new ArrayList<info>();
    	mImage_Cache = new HashMap<String,Drawable>();
    }
   /**
    * Any exception, including a missing tag or text node, ends parsing and keeps the items already
    * added.
    */
   private void getInfo(String url)
 		  {
 		  
 		  _url = url;
 		  // An empty or failed feed leaves an empty gallery.
 		  m_info = new ArrayList<info>();
 		  try {
 			   
 			    Document img_doc = XmlParser.XmlFromString(XmlParser.GetXml(url));
 	 	        
 	 	        
 	 	        // NumNode bounds the loop over "result" elements. When it is 0, m_info stays empty.
 	 	        int NumNode = XmlParser.NumNode(img_doc);
 	 	        if(NumNode != 0)
 	 	        {
 	 	        
 	 	        
 	 	        // The feed must hold a date element with a text child. If it does not,
 	 	        // dereferencing it throws and the gallery stays empty.
 	 	        Element Tdate = (Element) img_doc.getElementsByTagName("date").item(0);
 	 	        Tdate.getChildNodes().item(0).getNodeValue();
 	 	        NodeList nodelst = img_doc.getElementsByTagName("result");
 	 		                // nodelst.item(s) gives null past the list's end, so a count larger
 	 		                // than the number of result elements throws at getNodeType and stops
 	 		                // the loop.
 	 		                for(int s=0; s< NumNode; s++)
 			                {
 	 			            	
 	 			            		info o = new info();
 	 			            		
 			                	    Node InfoNode = nodelst.item(s);
 						            // Non-element nodes are skipped. Each result must have theme,
 						            // titre, resume, imgUrl, OriginalUrl and infoUrl elements with
 						            // text, or that item and every item after it are lost.
 						            if(InfoNode.getNodeType() == Node.ELEMENT_NODE)
 						            {
 						            	 Element Elmnt = (Element) InfoNode;
 						            	 Element NTitre = (Element) Elmnt.getElementsByTagName("theme").item(0); 
 						            	
 						            	 o.settheme(NTitre.getChildNodes().item(0).getNodeValue());
 						            	 
 						            	 NTitre = (Element) Elmnt.getElementsByTagName("titre").item(0); 
 						            	 o.setTitre(NTitre.getChildNodes().item(0).getNodeValue());
 						            	 
 						            	 NTitre = (Element) Elmnt.getElementsByTagName("resume").item(0); 
 						            	 o.setResume(NTitre.getChildNodes().item(0).getNodeValue());
 						            	
 						            	 NTitre = (Element) Elmnt.getElementsByTagName("imgUrl").item(0); 
 						            	 o.setImg(NTitre.getChildNodes().item(0).getNodeValue());
 						            	 
 						            	
 						            	 
  						            	 NTitre = (Element) Elmnt.getElementsByTagName("OriginalUrl").item(0); 
  						            	 o.setOriginalUrl(NTitre.getChildNodes().item(0).getNodeValue());
  						            	 
  						            	 NTitre = (Element) Elmnt.getElementsByTagName("infoUrl").item(0); 
  						            	 o.setUrlNews(NTitre.getChildNodes().item(0).getNodeValue());
  							             
 						            	 m_info.add(o);
 						      
 						            
 						            }
 	 			            
 			               
 			            }
 	 		}
 	 		  }
 	 	       catch (Exception e) {
 	 			
 	 		}
     }
    
    
    public int getCount() {
    	return m_info.size();
    }

    public Object getItem(int position) {
        return m_info.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position,View convertView,  ViewGroup parent) {
    	 View v = convertView;
    	    if(v == null)
    	    {
    	        LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	        v = vi.inflate(R.layout.special_image_adapter, null);
    	        // Fixes each gallery cell at 120 by 100 pixels. Only new views are sized here;
    	        // recycled views keep these params.
    	        v.setLayoutParams(new Gallery.LayoutParams(120, 100));
    	    }
    	    ProgressBar G_progressBar = (ProgressBar) v_parent.findViewById(R.id.G_progressBar);
    	    G_progressBar.setVisibility(View.INVISIBLE);
    	    ImageView img = (ImageView)v.findViewById(R.id.jimage_gallery);
    	
    	    info o = m_info.get(position);
    	    
    	    ProgressBar m_progress = (ProgressBar) v.findViewById(R.id.progress_image);
    	    img.setScaleType(ImageView.ScaleType.FIT_XY);	    	
    	   
    	    // Resets the image first, because a recycled view may still show another item's
    	    // picture.
    	    img.setImageResource(R.drawable.imgdefaut);
       	    // The cache is keyed by image URL. A hit shows the stored drawable and hides the
       	    // spinner without starting a download.
       	    if(mImage_Cache.containsKey(o.getImg()))
		   {
    		    img.setImageDrawable(mImage_Cache.get(o.getImg()));
    		    m_progress.setVisibility(View.GONE);
		   }
    	   else
    	   {
    		   
    		    // A miss starts a background download for this ImageView, also passing the adapter
    		    // itself, and shows the row spinner meanwhile.
    		    imageDownloaderJournal batchDownloader = 	  new imageDownloaderJournal(img,this);
    		    util.execute(batchDownloader,o.getImg());
    		    m_progress.setVisibility(View.VISIBLE);
    	   }
       	    
       	    
    	    TextView title = (TextView) v.findViewById(R.id.jimage_titre);
		    // The layout may lack a title view, so the text is set only when that view exists.
		    if (title != null) 
		        title.setText(o.getTitre()); 
    	    
          

            return v;
    }


}
