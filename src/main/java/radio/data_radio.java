/*
 * Downloads the station list XML and turns each radio element into a radiotec holding its name
 * and, when present, its stream URL and image URL. A feed with no radio elements, and any network
 * or parse failure, ends in a plain Exception that the caller must handle.
 */
package radio;

import java.util.ArrayList;

import news.dz.XmlParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class data_radio {

    public static ArrayList<radiotec> getInfo() throws Exception {

        ArrayList<radiotec> radio_orders = new ArrayList<radiotec>();

        try {

            String url = "http://www.radio-feed.example/radio/andradiosalgerie.xml";

            // retrieve the radio list XML
            String xmlString = XmlParser.GetXml(url);

            // convert the xml document to xml object for parsing
            Document doc = XmlParser.XmlFromString(xmlString);

            int NumNode = XmlParser.Num_Node(doc, "radio");

            // An empty feed is treated as an error, not as an empty list.
            if (NumNode == 0)
                throw new Exception();
            radiotec o;

            NodeList nodelst = doc.getElementsByTagName("radio");

            for (int s = 0; s < NumNode; s++) {
                o = new radiotec();

                Node InfoNode = nodelst.item(s);

                if (InfoNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element Elmnt = (Element) InfoNode;
                    Element NTitre = (Element) Elmnt.getElementsByTagName("radioName").item(0);
                    // The name is required: a missing radioName element or one with no text
                    // throws, which fails the whole list, not just this entry.
                    o.setTitre(NTitre.getChildNodes().item(0).getNodeValue());


                    // url radio
                    Element NTitre1 = (Element) Elmnt.getElementsByTagName("radioUrl").item(0);
                    // Stream URL and image are optional; an element with no text leaves that field
                    // unset.
                    if (NTitre1.getChildNodes().getLength() > 0) {
                        o.seturlData(NTitre1.getChildNodes().item(0).getNodeValue());
                    }

                    // icon
                    Element NTitre2 = (Element) Elmnt.getElementsByTagName("radioImg").item(0);
                    if (NTitre2.getChildNodes().getLength() > 0) {
                        o.setImg(NTitre2.getChildNodes().item(0).getNodeValue());
                    }

                    radio_orders.add(o);
                }
            }
            return radio_orders;

        } catch (Exception e) {
            throw new Exception();
        }
    }


}
