/*
 * Stores the journal entries, each with a name, path and default flag, in DZSettings.xml in
 * app-private storage, and stores the reader's zoom step in SharedPreferences. GetSettings fills
 * param_default from the file, and SaveSettings writes it back whole. clone_container then copies
 * the saved default and selected flags onto another list by matching names. The zoom methods are
 * static and need only a Context.
 */
package param;

import android.content.Context;
import android.content.SharedPreferences;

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
import news.dz.info_container;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class parametrage 
{
	private Context AppContext;
	private String FileName="DZSettings.xml";
	public ArrayList<info_container> param_default;
	public parametrage(Context _context) 
	{
		param_default=new ArrayList<info_container>();
		AppContext=_context;	
	}
	/**
	 * Uses the given list itself, so GetSettings clears and refills the caller's list.
	 */
	public parametrage(Context _context,ArrayList<info_container> _param_default) 
	{
		param_default=_param_default;
		AppContext=_context;	
	}
	public boolean GetSettings()
	{
		// Cleared before reading, so on a missing file or bad entry the list ends up empty or
		// holds only the entries read before the failure, and false is returned.
		param_default.clear();
		boolean success=false;
		try 
		{
			FileInputStream fis=AppContext.openFileInput(FileName);
			byte[] input = new byte[fis.available()];	
			// an empty file reads 0 bytes, never -1
			while (fis.read(input) > 0) {}
			fis.close();
			Document doc =XmlParser.XmlFromString(new String(input,"UTF-8"));
			
			NodeList nodelst = doc.getElementsByTagName("journal");
			for(int s=0 ; s<  nodelst.getLength();s++)
			{
				info_container o=new info_container();
				Node InfoNode = nodelst.item(s);
				if(InfoNode.getNodeType()==Node.ELEMENT_NODE)
				{
					Element Elmnt = (Element) InfoNode;
					NodeList NTitr = Elmnt.getElementsByTagName("name");
					Element  NTitre = (Element) NTitr.item(0);
					o.SetName(NTitre.getChildNodes().item(0).getNodeValue());
					
					NodeList NTitr1 = Elmnt.getElementsByTagName("path");
					Element  NTitre1 = (Element) NTitr1.item(0);
					o.SetUrl(NTitre1.getChildNodes().item(0).getNodeValue());
					
					NodeList Njournal = Elmnt.getElementsByTagName("default");
					Element  Ndef = (Element) Njournal.item(0);
					o.SetDefault(Integer.parseInt(Ndef.getChildNodes().item(0).getNodeValue()));
					// The file holds no selected value, so every journal loaded from it is marked
					// selected.
					o.SetSelected(1);
					
					
					param_default.add(o);
				}
			}
			success=true;
		}
		catch (Exception e) {}
		return success;
	}
	
	public boolean SaveSettings()
	{
		boolean success=false;
		try
		{
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			// root elements
			Document doc = docBuilder.newDocument();
			Element root = doc.createElement("settings");
			doc.appendChild(root);
			// Entries are nested as settings, journaux, journal. GetSettings finds journal
			// elements at any depth, so the journaux level does not affect reading.
			Element Jsettings=doc.createElement("journaux");
			root.appendChild(Jsettings);
			for (int i=0;i<param_default.size();i++)
			{
				Element journal = doc.createElement("journal");
				Jsettings.appendChild(journal);
				Element Njournal = doc.createElement("name");
				Njournal.appendChild(doc.createTextNode(param_default.get(i).getName()));
				journal.appendChild(Njournal);

				Element Pathjournal = doc.createElement("path");
				Pathjournal.appendChild(doc.createTextNode(param_default.get(i).GetUrl()));
				journal.appendChild(Pathjournal);
				
				Element Defjournal = doc.createElement("default");
				Defjournal.appendChild(doc.createTextNode(param_default.get(i).GetDefaultInt()+""));
				journal.appendChild(Defjournal);
			}	
			
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StringWriter writer=new StringWriter();
			StreamResult result = new StreamResult(writer);
			transformer.transform(source, result);
			FileOutputStream fos=	AppContext.openFileOutput(FileName, Context.MODE_PRIVATE);
			try {
				fos.write(writer.toString().getBytes());
			} finally {
				fos.close();
			}
			success=true;
		}
		catch(Exception e){}
		return success;
	}
	/**
	 * Updates the passed list in place and returns that same list. Each item takes default and
	 * selected from the param_default entry with the same name, or 0 and 0 when there is none. For
	 * example, with A saved as default 1, a list holding A and B leaves A at 1 and 1 (selected
	 * comes from loading) and B at 0 and 0.
	 */
	public ArrayList<info_container> clone_container(ArrayList<info_container> m_container)
	{
		for (int i=0;i<m_container.size();i++)
		{
			info_container temp=Contain(m_container.get(i).getName());
			if(temp==null)
			{
				m_container.get(i).SetDefault(0);
				m_container.get(i).SetSelected(0);
			}
			else
			{
				m_container.get(i).SetDefault(temp.GetDefaultInt());
				m_container.get(i).SetSelected(temp.GetSelectedInt());	
			}
		}
		return m_container;
	}
	/**
	 * Returns the first param_default entry whose name equals Name, or null.
	 */
	public info_container Contain(String Name)
	{
		for (int i=0;i<param_default.size();i++)
		{
			if(param_default.get(i).getName().equals(Name))
				return param_default.get(i);
		}
		return null;
	}
	
	public static int getZoomPref(Context context) 
	{    
		SharedPreferences settings = context.getSharedPreferences("ZoomPref", Context.MODE_PRIVATE);
		// Returns 2 when no zoom has been saved yet.
		return settings.getInt("ZoomPref",2);
	}
	
	public static void SetZoomPref(int zoom,Context context) 
	{
		
		SharedPreferences settings = context.getSharedPreferences("ZoomPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("ZoomPref", zoom);
	    // commit writes synchronously, and its boolean result is ignored.
	    editor.commit();
	}
}
