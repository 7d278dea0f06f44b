/*
 * Persists the category list to DZcategories.xml in app-private storage and reads it back.
 * SaveCategories turns server info items into info_categorie records by sorting them by index and
 * renumbering from 1. It then hands them to SaveSettings, which builds a categories/categorie DOM
 * and overwrites the file. GetSettings parses the same layout back into a list, and FindCategorie
 * looks one up by theme.
 */
package param;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import news.dz.XmlParser;
import news.dz.info;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class param_cat
{
	public static ArrayList<info_categorie> GetSettings(Context AppContext)
	{
		String FileName="DZcategories.xml";
		ArrayList<info_categorie> categories=new ArrayList<info_categorie>();
		try 
		{
			// A missing file or any parse error is caught below. The method then returns whatever
			// categories were added before the failure, or an empty list if none were.
			FileInputStream fis=AppContext.openFileInput(FileName);
			byte[] input = new byte[fis.available()];	
			// an empty file reads 0 bytes, never -1
			while (fis.read(input) > 0) {}
			fis.close();
			Document doc =XmlParser.XmlFromString(new String(input,"UTF-8"));
			NodeList nodelst = doc.getElementsByTagName("categorie");
			
			for(int s=0 ; s<  nodelst.getLength();s++)
			{
				Node InfoNode = nodelst.item(s);
				if(InfoNode.getNodeType()==Node.ELEMENT_NODE)
				{
					info_categorie infCat=new info_categorie();
					Element Elmnt = (Element) InfoNode;
					NodeList ElemntID = Elmnt.getElementsByTagName("theme");
					Element  NID = (Element) ElemntID.item(0);
					// Each field is the first child text node of the first matching tag. An empty
					// element has no child, so this throws and ends the whole read.
					infCat.theme=NID.getChildNodes().item(0).getNodeValue();
					
					ElemntID = Elmnt.getElementsByTagName("selected");
					NID = (Element) ElemntID.item(0);
					// selected and index must be decimal integers, or parseInt throws with the
					// same early end.
					infCat.selected=Integer.parseInt(NID.getChildNodes().item(0).getNodeValue());
					
					ElemntID = Elmnt.getElementsByTagName("index");
					NID = (Element) ElemntID.item(0);
					infCat.index=Integer.parseInt(NID.getChildNodes().item(0).getNodeValue());
					
					categories.add(infCat);
				}
			}
		}
		catch (Exception e) {}
		return categories;
	}
	
	
	public static boolean SaveCategories(ArrayList<info> server_categories,Context AppContext)
	{
		// Sorts the caller's list in place, so the caller sees the new order after the save.
		SortCategorie(server_categories);
		ArrayList<info_categorie> categories=new ArrayList<info_categorie>();
		// Indexes are renumbered from 1 in sorted order. For example, server indexes 5, 2 and 9
		// are sorted to 2, 5, 9 and saved as 1, 2, 3, with visibility stored as 1 or 0.
		int i=1;
		for (info inf:server_categories)
		{
			categories.add(new info_categorie(inf.gettheme(), (inf.isVisible()?1:0), i));
			i++;
		}
		return SaveSettings(categories,AppContext);
	}
	public static boolean SaveSettings(ArrayList<info_categorie> categories,Context AppContext)
	{
		boolean success=false;
		try
		{
			String FileName="DZcategories.xml";
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			Document doc = docBuilder.newDocument();
			Element root = doc.createElement("categories");
			doc.appendChild(root);
		
			for (int i=0;i<categories.size();i++)
			{
				Element Ecat = doc.createElement("categorie");
				root.appendChild(Ecat);
				
				Element NCat= doc.createElement("theme");
				NCat.appendChild(doc.createTextNode(categories.get(i).theme));
				Ecat.appendChild(NCat);
				
				NCat= doc.createElement("selected");
				NCat.appendChild(doc.createTextNode(categories.get(i).selected+""));
				Ecat.appendChild(NCat);
				
				NCat= doc.createElement("index");
				NCat.appendChild(doc.createTextNode(categories.get(i).index+""));
				Ecat.appendChild(NCat);
				
				
			}	
			
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StringWriter writer=new StringWriter();
			StreamResult result = new StreamResult(writer);
			transformer.transform(source, result);
			// MODE_PRIVATE replaces the file, so it always holds the complete list. true is
			// returned only after the write and close succeed.
			FileOutputStream fos=	AppContext.openFileOutput(FileName, Context.MODE_PRIVATE);
			fos.write(writer.toString().getBytes("UTF-8"));
			fos.close();
			success=true;
		}
		catch(Exception e){}
		return success;
	}

	public static info_categorie FindCategorie(ArrayList<info_categorie> categories,String theme)
	{
		// Returns the first category whose theme equals the argument, or null when none matches.
		for (info_categorie inf:categories)
		{
			if(inf.theme.equals(theme))
				return inf;
		}
		return null;
	}
	
    public static void SortCategorie(ArrayList<info> categories)
    {
    	Collections.sort(categories,new indexComparator());
    }
}
