/*
 * Checks and uses a Twitter OAuth access token kept in SharedPreferences under "oauth_token" and
 * "oauth_token_secret", through twitter4j. Each call builds a fresh Twitter instance with the
 * consumer pair and the stored token.
 */
package news.dz;

import android.content.SharedPreferences;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

public class TwitterUtils {
	
    public static boolean isAuthenticated(SharedPreferences prefs) {

        String token = prefs.getString("oauth_token", "");
        String secret = prefs.getString("oauth_token_secret", "");

        // A missing key falls back to "", so a missing token or secret returns false with no
        // network call.
        if (token.equals("") || secret.equals("")) {
            return false;
        }

       AccessToken accessToken = new AccessToken(token, secret);
        Twitter twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer("YOUR_CONSUMER_KEY","YOUR_CONSUMER_SECRET");
        twitter.setOAuthAccessToken(accessToken);

        try {
			// Account settings are fetched only to test the token; any TwitterException other than
			// the time-zone message counts as not authenticated.
			twitter.getAccountSettings();
		} catch (TwitterException e) {
			// a missing time zone in the account settings still means the token is valid
			if (e.getMessage().contains("No value for time_zone")){
				return true;
			}else{
				return false;
			}			
		}
        return true;
    }


    /**
     * Reads the same preference keys without the empty check used above and posts msg as a status.
     * TwitterException from updateStatus propagates to the caller.
     */
    public static void sendTweet(SharedPreferences prefs, String msg) throws Exception {
    	String token = prefs.getString("oauth_token", "");
    	String secret= prefs.getString("oauth_token_secret", "");

		AccessToken accessToken = new AccessToken(token, secret);
		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer("YOUR_CONSUMER_KEY","YOUR_CONSUMER_SECRET");
		twitter.setOAuthAccessToken(accessToken);
        twitter.updateStatus(msg);

    }
}
