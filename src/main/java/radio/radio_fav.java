/*
 * Stores favorite radios in the private app file DZradios.xml as radios/radio elements, each with
 * titre, radioUrl and radioImg. GetSettings reads them back, each flagged as a favorite. UpdateFav
 * flags the items of a full list by matching titles. getFavorisList filters the flagged ones, and
 * SaveSettings writes only the flagged ones. Errors are swallowed: GetSettings returns whatever it
 * parsed before the failure, which is an empty list if the file is missing, and SaveSettings
 * returns false.
 */
package radio;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import news.dz.XmlParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class radio_fav {

	
	public static ArrayList<radiotec> GetSettings(Context AppContext)
	{
		String 						FileName = "DZradios.xml";
		ArrayList<radiotec> 	 	radios = new ArrayList<radiotec>();
		
		try
		{
			FileInputStream fis = AppContext.openFileInput(FileName);
			
			byte[] 	input	= null;
			String 		DocString = "";
			
			input= new byte[fis.available()];
			
			// an empty file reads 0 bytes, never -1
			while(fis.read(input)>0)
			{
			}
			fis.close();
			
			DocString			= new String(input,"UTF-8");
			Document doc		= XmlParser.XmlFromString(DocString);

			NodeList nodelst	= doc.getElementsByTagName("radio");

			for (int s = 0; s < nodelst.getLength(); s++)
			{
				Node InfoNode = nodelst.item(s);
				if (InfoNode.getNodeType() == Node.ELEMENT_NODE) 
				{
					radiotec 	infRadio = new radiotec();
					Element Elmnt		= (Element) InfoNode;
					// Takes the first text child of the first matching element. A radio with a
					// missing or empty element throws, and the catch below returns the radios read
					// before it.
					NodeList ElemntID = Elmnt.getElementsByTagName("titre");
					Element titreTxt		= (Element) ElemntID.item(0);
					infRadio.setTitre(titreTxt.getChildNodes().item(0).getNodeValue());
					
					ElemntID = Elmnt.getElementsByTagName("radioUrl");
					titreTxt		= (Element) ElemntID.item(0);
					infRadio.seturlData(titreTxt.getChildNodes().item(0).getNodeValue());
					
					ElemntID = Elmnt.getElementsByTagName("radioImg");
					titreTxt		= (Element) ElemntID.item(0);
					infRadio.setImg(titreTxt.getChildNodes().item(0).getNodeValue());
					

					// Only favorites are ever saved, so each loaded radio is flagged as a
					// favorite.
					infRadio.setFavorie(true);
					radios.add(infRadio);
				}
			}
			
		}
		catch(Exception e)
		{
			
		}
		return radios;
	}
	/**
	 * Matching is by title alone, and the flag is set both ways. With favorites holding "A", radio
	 * "A" becomes a favorite and radio "B" is unflagged even if it was flagged before.
	 */
	public static void UpdateFav( ArrayList<radiotec> radios, ArrayList<radiotec>  radiosFav)
	{
		for ( radiotec item : radios)
		{
			radiotec fav = Find(item.getTitre(), radiosFav);
			if(fav != null)
			{
				item.setFavorie(true);
			}
			else
			{
				item.setFavorie(false);
			}
		}
	}
	/**
	 * Returns the first entry whose title equals RadioName, or null when none matches. A favorite
	 * with a null title throws.
	 */
	public static radiotec Find(String RadioName ,  ArrayList<radiotec> radiosFav)
	{
		radiotec return_radio=null;
		for(int i=0; i<radiosFav.size(); i++)
		{
			if(radiosFav.get(i).getTitre().equals(RadioName))
			{
				return_radio=radiosFav.get(i);
				break;
			}
			
		}
		return return_radio;
	}
	/**
	 * The result holds the same radiotec objects, so changing one changes the source list too.
	 */
	public static ArrayList<radiotec> getFavorisList(ArrayList<radiotec>  radios)
	{
	
		ArrayList<radiotec>  fav_list= new   ArrayList<radiotec>();
		for( radiotec item : radios)
		{
			if(item.getFavoris())
			{
				fav_list.add(item);
			}
		}
		return fav_list;
		
	}
	/**
	 * Rebuilds the whole file on each call and skips unflagged radios, so the full radio list can
	 * be passed. With no favorites, only an empty root element is written.
	 */
	public static boolean SaveSettings( ArrayList<radiotec>  radios,Context AppContext)
	{
		boolean result=false;
		try
		{
			String 						FileName = "DZradios.xml";
			
			DocumentBuilderFactory docFactory 	= DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder 			= docFactory.newDocumentBuilder();
			Document doc 						= docBuilder.newDocument();
			Element root 						= doc.createElement("radios");
			
			doc.appendChild(root);
			
			for(int i=0; i<radios.size(); i++)
			{
				
				if (radios.get(i).getFavoris())
				{
					
					Element Ecat 		= doc.createElement("radio");
					root.appendChild(Ecat);
					
					Element NCat = doc.createElement("titre");
					NCat.appendChild(doc.createTextNode(radios.get(i).getTitre() ));
					Ecat.appendChild(NCat);
					
					NCat = doc.createElement("radioUrl");
					NCat.appendChild(doc.createTextNode(radios.get(i).geturlData()));
					Ecat.appendChild(NCat);
					
					NCat = doc.createElement("radioImg");
					NCat.appendChild(doc.createTextNode(radios.get(i).getImg()));
					Ecat.appendChild(NCat);
				}
				
			}
			
			TransformerFactory transformerFactory 	= TransformerFactory.newInstance();
			Transformer transformer 				= transformerFactory.newTransformer();
			DOMSource source 						= new DOMSource(doc);
			StringWriter writer 					= new StringWriter();
			StreamResult streamResult 					= new StreamResult(writer);
			
			transformer.transform(source, streamResult);
			
			// MODE_PRIVATE replaces any existing file rather than appending to it.
			FileOutputStream fos = AppContext.openFileOutput(FileName,Context.MODE_PRIVATE);
			fos.write(writer.toString().getBytes());
			fos.close();
			result=true;
		}
		catch(Exception e)
		{
			
		}
		
	    return result;
	}
}
