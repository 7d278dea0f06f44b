/*
 * Two steps for callers: GetXml fetches a feed as text, then XmlFromString turns it into a DOM
 * Document whose elements the counters count. Fetching throws on network errors, while parsing
 * reports bad input as null, so callers need both a catch and a null check.
 */
package news.dz;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Downloads the feeds and parses them into DOM documents.
 */
public class XmlParser {

	/**
	 * Static and not final, so the main feed URL can be changed at run time.
	 */
	static String MainUrl = "http://www.newsapp.example/dznews/and_main.xml";

	/**
	 * The main categories feed.
	 */
	public static String GetXml() throws Exception {
		return GetXml(MainUrl);
	}

	/**
	 * The body as text, UTF-8 unless the server names another charset.
	 */
	public static String GetXml(String url) throws Exception {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// Any HTTP status returns its body as text; only transport failures throw. Each call makes
		// a new client.
		return EntityUtils.toString(httpClient.execute(new HttpGet(url)).getEntity(), "UTF-8");
	}

	/**
	 * Null when the text is not well-formed XML.
	 */
	public static Document XmlFromString(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Counts result elements at any depth, so "<results/>" gives 0.
	 */
	public static int NumNode(Document doc) {
		return Num_Node(doc, "result");
	}

	public static int Num_Node(Document doc, String tag) {
		// doc must not be null, so XmlFromString's result needs a check first.
		return doc.getElementsByTagName(tag).getLength();
	}

	public static int NumPhoto(Document doc) {
		return Num_Node(doc, "photo");
	}
}
