/*
 * Talks to a remote HTTP service that keeps vote counts per news title for five statuses. GetAvis
 * posts a title and turns the first JSON object of the reply into five news_avis entries, one per
 * status 1 to 5, each carrying its count in nbr_avis. getEmptyList supplies five placeholder
 * entries when the reply is empty or anything fails. UpdateAvis posts an opinion id, a title and
 * all five counts, and ignores the reply. Both calls block until the server answers, and each
 * builds and shuts down its own client.
 */
package news.dz;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class sqlservices {
  

    
    /**
     * Base address for the service. Script names are appended directly, so it must end with a
     * slash.
     */
    static String Host ="http://api.example/dznews/avis/";
    

    /**
     * Builds one placeholder per status 1 to 5, in the same order GetAvis produces.
     */
    static ArrayList<news_avis> getEmptyList(String titre)
    {
    	ArrayList<news_avis> news_avis = new ArrayList<news_avis>();
    	news_avis.add(new news_avis(titre,1));
    	news_avis.add(new news_avis(titre,2));
    	news_avis.add(new news_avis(titre,3));
    	news_avis.add(new news_avis(titre,4));
    	news_avis.add(new news_avis(titre,5));
    	return news_avis;
    	
    
    }

	static ArrayList<news_avis> GetAvis(String titre)
	{
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
 
	    // Values go out as a UTF-8 form body; a null title is sent as the text null.
	    nameValuePairs.add(new BasicNameValuePair("titre","" + titre));
	    
	  
	    ArrayList<news_avis> news_avis = new ArrayList<news_avis>();
	       
	    
	    
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httppost;
				
				httppost = new HttpPost(new URI(Host + "getNews_Avis.php"));
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
	       
			// Execute HTTP Post Request, read response
	        InputStream inputStream = httpclient.execute(httppost).getEntity().getContent();
	        // Reads the reply as ISO-8859-1 and rejoins its lines with newlines, which JSON
	        // parsing ignores between tokens.
	        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
	        StringBuilder sb = new StringBuilder();
	        String line = null;
	        while ((line = reader.readLine()) != null)
	          {
	           sb.append(line + "\n");
	          }
	        inputStream.close();
	        
	      
	        
	        
	        // An empty body gives placeholders instead of a JSON error, and the finally block
	        // still shuts the client down.
	        if (sb.length() == 0)
	        {
	        	news_avis = getEmptyList(titre);
	            return news_avis;
	        }
	         
	        String result = sb.toString();
	        
	        // parse data
	        JSONArray jArray = new JSONArray(result);
	        JSONObject json_data;
	    
	     
	        // Only the first array element is used, and an empty array throws, which the catch
	        // turns into placeholders. Each of statut1 to statut5 becomes one entry; for example,
	        // statut3 = 7 gives avis 3 with nbr_avis 7.
	        json_data = jArray.getJSONObject(0);
	           	 news_avis na = new news_avis();
	           	     na.titreNews = json_data.getString("titre");
	           	    na.idopinion = json_data.getInt("idopinion");
	           	 	na.avis =1;
	           	 	na.nbr_avis = json_data.getInt("statut1");
	           	 	news_avis.add( na);
	           	 	
	           	 	na = new news_avis();
	           	 	na.nbr_avis =  json_data.getInt("statut2");
	           	 	na.idopinion = json_data.getInt("idopinion");
	           	 	na.titreNews = json_data.getString("titre");
	           	    na.avis =2;
	           	 	news_avis.add( na);
	           	 	
	           	 	na = new news_avis();
	           	 	na.nbr_avis =  json_data.getInt("statut3");
	           	 	na.idopinion =json_data.getInt("idopinion");
	           	 	na.titreNews = json_data.getString("titre");
	           	    na.avis =3;
	           	 	news_avis.add( na);
	           	  	
	           	 	na = new news_avis();
	           	 	na.nbr_avis =  json_data.getInt("statut4");
	           	 	na.idopinion = json_data.getInt("idopinion");
	           	 	na.titreNews = json_data.getString("titre");
	           	    na.avis =4;
	           	 	news_avis.add( na);
	           	 	
	           	 	na = new news_avis();
	           	 	na.nbr_avis =  json_data.getInt("statut5");
	           	 	na.idopinion = json_data.getInt("idopinion");
	           	 	na.titreNews = json_data.getString("titre");
	           	    na.avis =5;
	           	 	news_avis.add( na);
	     
	      
	      
		}catch(Exception e)
		{
			// Any failure, whether network, JSON or a missing key, discards the entries already
			// added and returns placeholders.
			news_avis = getEmptyList(titre);
		} finally {
			// also closes the response stream
			httpclient.getConnectionManager().shutdown();
		}
		
		
		   return news_avis; 
}
    /**
     * Each step catches its own exception and prints it, so a failed post returns normally and the
     * caller cannot tell it failed.
     */
    public static void UpdateAvis(int idopinion,String titreNews,int statut1,int statut2,int statut3,int statut4,int statut5)
	{
    	 ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    	  
	   	 nameValuePairs.add(new BasicNameValuePair("idopinion","" + idopinion));
	     nameValuePairs.add(new BasicNameValuePair("titreNews","" + titreNews));
	     nameValuePairs.add(new BasicNameValuePair("statut1","" + statut1));
	     nameValuePairs.add(new BasicNameValuePair("statut2","" + statut2));
	     nameValuePairs.add(new BasicNameValuePair("statut3","" + statut3));
	     nameValuePairs.add(new BasicNameValuePair("statut4","" + statut4));
	     nameValuePairs.add(new BasicNameValuePair("statut5","" + statut5));
	     
	     HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = null;
				try {
				
					httppost = new HttpPost(new URI(Host + "setAvis.php"));
				} catch (URISyntaxException e1) {
					e1.printStackTrace();
				}
				try {
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
		       
				// Execute HTTP Post Request
		        try {
					httpclient.execute(httppost);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// closes the connection, whose response is never read
				httpclient.getConnectionManager().shutdown();
	   
	}
    
}
