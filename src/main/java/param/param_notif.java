/*
 * Keeps per-notification counters, each an id paired with ntimes, in a list that is saved to and
 * loaded from DZnotification.xml in app-private storage. Callers load with GetSettings, look up or
 * change entries with ContainID and Update_Element, then persist with SaveSettings. SaveSettings
 * overwrites the whole file, and nothing is written until it is called.
 */
package param;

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
import news.dz.c_notification;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class param_notif 
{
	private Context AppContext;
	private String FileName="DZnotification.xml";
	public ArrayList<c_notification> notifs;
	public param_notif(Context _context) 
	{
		notifs=new ArrayList<>();
		AppContext=_context;	
	}
	/**
	 * Keeps the given list itself, so GetSettings' clear and reload also change the caller's list.
	 */
	public param_notif(Context _context,ArrayList<c_notification> _notifs) 
	{
		notifs=_notifs;
		AppContext=_context;	
	}
	public boolean GetSettings()
	{
		// Clearing first means a failed read leaves only the entries parsed before the failure, or
		// none.
		notifs.clear();
		boolean success=false;
		try 
		{
			FileInputStream fis=AppContext.openFileInput(FileName);
			byte[] input = new byte[fis.available()];	
			// an empty file reads 0 bytes, never -1
			while (fis.read(input) > 0) {}
			fis.close();
			Document doc =XmlParser.XmlFromString(new String(input,"UTF-8"));
			
			NodeList nodelst = doc.getElementsByTagName("notif");
			for(int s=0 ; s<  nodelst.getLength();s++)
			{
				c_notification o=new c_notification();
				Node InfoNode = nodelst.item(s);
				if(InfoNode.getNodeType()==Node.ELEMENT_NODE)
				{
					Element Elmnt = (Element) InfoNode;
					NodeList NTitr = Elmnt.getElementsByTagName("id");
					Element  NID = (Element) NTitr.item(0);
					o.SetId(Integer.parseInt(NID.getChildNodes().item(0).getNodeValue()));
					
					NodeList NTitr1 = Elmnt.getElementsByTagName("ntimes");
					Element  NID1 = (Element) NTitr1.item(0);
					o.Setntimes(Integer.parseInt(NID1.getChildNodes().item(0).getNodeValue()));
					notifs.add(o);
				}
			}
			// true only when the file opened and every notif parsed; a missing file returns false
			// with an empty list.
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
			// The layout is a Notification root with one notif per entry, each holding id and
			// ntimes children, which is what GetSettings reads back.
			Element root = doc.createElement("Notification");
			doc.appendChild(root);
			for (int i=0;i<notifs.size();i++)
			{
				Element Enotif= doc.createElement("notif");
				root.appendChild(Enotif);
				
				Element NEnotif= doc.createElement("id");
				NEnotif.appendChild(doc.createTextNode(notifs.get(i).GetId()+""));
				Enotif.appendChild(NEnotif);

				Element Ntimes= doc.createElement("ntimes");
				Ntimes.appendChild(doc.createTextNode(notifs.get(i).GetNtimes()+""));
				Enotif.appendChild(Ntimes);
				
			}	
			
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StringWriter writer=new StringWriter();
			StreamResult result = new StreamResult(writer);
			transformer.transform(source, result);
			FileOutputStream fos=	AppContext.openFileOutput(FileName, Context.MODE_PRIVATE);
			fos.write(writer.toString().getBytes());
			fos.close();
			success=true;
		}
		catch(Exception e){}
		return success;
	}
	/**
	 * Linear search that returns the first entry with this id, or null; later duplicates are never
	 * reached.
	 */
	public c_notification ContainID(int id)
	{
		for (int i=0;i<notifs.size();i++)
		{
			if(notifs.get(i).GetId()==id)
				return notifs.get(i);
		}
		return null;
	}
	/**
	 * Changes only the first entry with this id and does nothing when none exists. The change
	 * stays in memory until SaveSettings.
	 */
	public void Update_Element(int id,int ntimes)
	{
		for (int i=0;i<notifs.size();i++)
		{
			if(notifs.get(i).GetId()==id)
			{
				notifs.get(i).Setntimes(ntimes);
				break;
			}
		}
	}
}
