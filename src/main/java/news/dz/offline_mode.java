package news.dz;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class offline_mode {
	
	/** The app's folder on the external storage, where the saved copies go. */
	File folder = new File(Environment.getExternalStorageDirectory(), "dzNews");
 
	/**
	 * id starts at size+2 and carries across selected journals. A journal whose feed has no nodes
	 * returns 0, so the next journal counts from 0.
	 */
	public void Traitement(ArrayList<info_container> m_container)
	{
				int id = m_container.size() + 2;
				folder.mkdirs();
				// etape 1
				for (int i = 0; i < m_container.size(); i++) {
					if (m_container.get(i).GetSelected())
						try {
							// Save_Files takes the feed's XML, not its address.
							id = Save_Files(XmlParser.GetXml(m_container.get(i).GetUrl()), id, i);
						} catch (Exception e) {
						}
				}

	}
	
	
	
	// save all files (page and pictures) as <id> and <id>.html, and the content as journal<id_journal>.xml
			public int Save_Files(String xml_file, int id, int id_journal) {
				String result_content=xml_file;

				// parse the xml file to get the urls
				Document doc = XmlParser.XmlFromString(xml_file);
				// id grows by one per result node, element or not. Example: id 5 with 3 nodes
				// returns 8. With no nodes the method returns 0 and saves nothing.
				int NumNode = XmlParser.NumNode(doc);

				if (NumNode != 0) {
					NodeList nodelst = doc.getElementsByTagName("result");
					for (int s = 0; s < NumNode; s++) {
						Node InfoNode = nodelst.item(s);
						if (InfoNode.getNodeType() == Node.ELEMENT_NODE) {

							String _path;
							Element Elmnt = (Element) InfoNode;
							// Each result element must contain imgUrl and infoUrl, each with a
							// text child. A missing one throws out of this method.
							Element elem = (Element) Elmnt.getElementsByTagName("imgUrl").item(0);
							_path = new File(folder, "" + id).getPath();
							// A copy that could not be saved keeps its remote URL in the content.
							if (download_file(elem.getChildNodes().item(0).getNodeValue(),
									_path))
							result_content = result_content.replace(elem.getChildNodes().item(0).getNodeValue(),
									_path);

							// infourl, given without its scheme as the reader takes it
							Element elem1 = (Element) Elmnt
									.getElementsByTagName("infoUrl").item(0);
							_path = _path + ".html";
							if (download_file("http://" + elem1.getChildNodes().item(0).getNodeValue(),
									_path))
							result_content = result_content.replace(elem1.getChildNodes().item(0)
									.getNodeValue(), _path);

						}
						id++;
					}

					// save the content
					Save_Content(result_content, new File(folder, "journal" + id_journal + ".xml").getPath());

				} else
					return 0;

				return id;
			}
			
	
			
	/**
	 * Reads the whole response into memory, growing from 50 bytes, then writes it to To_path. Any
	 * exception returns false.
	 */
	public 	boolean download_file(String File_Path,String To_path)
			{
				try {
					 
					URL url = new URL(File_Path);
					// create the new connection
					File file = new File(To_path);
					URLConnection ucon = url.openConnection();
					InputStream is = ucon.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(is);
					ByteArrayBuffer baf = new ByteArrayBuffer(50);
					
					int current = 0;															
					while ((current = bis.read()) != -1) {
						baf.append((byte) current);
					}
					bis.close();
		 
					// Output the file
					 
						FileOutputStream fos = new FileOutputStream(file);
						fos.write(baf.toByteArray());
						fos.close();
						return true;
					
					  

				} catch (Exception e) {
					return false;
				}
			}
	
	/**
	 * String.getBytes() encodes with the platform default charset. Any exception returns false.
	 */
	public boolean  Save_Content(String Content,String To_path)
	{
		try {
			 
		// write the content to the file
		File file = new File(To_path);
		
		
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(Content.getBytes());
		fos.close();
		return true;
						

		} catch (Exception e) {
			return false;
		}
	}
	
	

}
