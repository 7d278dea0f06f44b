/*
 * Sends the device's GCM registration id to the app server's register.php as a form POST, and
 * records a successful reply with GCMRegistrar.
 */
package news.dz;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Client for the app server that keeps the GCM registrations.
 */
public final class ServerUtilities {

	/**
	 * Posts the registration id as "regId". Only an HTTP 200 counts, and it marks the device as
	 * registered on the server.
	 */
	static boolean register(final Context context, final String regId) {
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("regId", regId));
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(CommonUtilities.SERVER_URL + "register.php");
			// Form-encoded in UTF-8, so the body is regId= followed by the encoded id.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			int status = httpclient.execute(httppost).getStatusLine().getStatusCode();
			if (status != 200)
				return false;
		} catch (Exception e) {
			// Network, protocol and encoding failures all return false, the same as a non-200
			// status; nothing is retried here.
			return false;
		}
		// Reached only after a 200; a failure never clears this flag.
		GCMRegistrar.setRegisteredOnServer(context, true);
		return true;
	}
}
