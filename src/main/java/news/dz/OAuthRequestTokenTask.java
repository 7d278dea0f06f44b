package news.dz;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;

/**
 * Runs the Twitter OAuth flow in a dialog WebView. It fetches a request token in the background,
 * then on the callback stores the access token and replaces the dialog with a tweet form.
 */
public class OAuthRequestTokenTask extends AsyncTask<Void, Integer, Void> {

	final String TAG = getClass().getName();
	private WebView webview;
	private OAuthConsumer consumer ;
	private OAuthProvider provider ;
	private Dialog dialog;
	SharedPreferences prefs;
	Context cntx;
	info inf;
	/** Runs the WebView and dialog calls that the worker threads hand back. */
	private final Handler main = new Handler(Looper.getMainLooper());

	public OAuthRequestTokenTask(Context _cntx, info _inf,WebView webview,
			Dialog dialog, OAuthConsumer consumer, OAuthProvider provider) {
		this.webview = webview;
		this.consumer = consumer;
		this.provider = provider;
		this.dialog = dialog;
		this.cntx = _cntx;
		this.inf = _inf;
	}

	@Override
	protected Void doInBackground(Void... params) {
		/*
		 * Retrieving the request token and then the access token need to be in
		 * background thread cause otherwise the network IO raise an exception
		 */

		try {
			// Fetching the request token is network IO, so it stays in doInBackground. The
			// callback scheme must match the prefix tested in onPageFinished.
			final String url = this.provider.retrieveRequestToken(this.consumer,
					"x-latify-oauth-twitter://callback");
			// The WebView takes calls on the main thread only.
			main.post(new Runnable() {
			public void run() {
			webview.loadUrl(url);
			webview.setWebViewClient(new WebViewClient(){
				/**
				 * Called after the browser page has been loaded
				 */
				@Override
	            public void onPageFinished(WebView view, String url) {
		
		prefs = PreferenceManager.getDefaultSharedPreferences( dialog.getContext());
		
		// Any page other than the callback shows the WebView in the dialog, through
		// onProgressUpdate with 0.
		if ( url.startsWith( "x-latify-oauth-twitter" )) {
			// Only a callback carrying oauth_token is handled; any other callback is ignored.
			if ( url.indexOf( "oauth_token=" ) != -1) {
				Uri uri = Uri.parse( url );
				final String oauth_verifier = uri.getQueryParameter( "oauth_verifier" );
				// The access token is network IO too, so it is fetched on its own thread and the
				// form is set up back on the main thread.
				new Thread() {
				public void run() {
				try {
					//Retrieve access token
				
					provider.retrieveAccessToken( consumer, oauth_verifier );
					// The token and secret are saved to the default preferences, which are also
					// handed to TwitterUtils.sendTweet.
					final SharedPreferences.Editor edit = prefs.edit();
					edit.putString( "oauth_token", consumer.getToken() );
					edit.putString( "oauth_token_secret", consumer.getTokenSecret() );
					edit.commit();
					String token = prefs.getString( "oauth_token", "" );
					String secret = prefs.getString( "oauth_token_secret", "" );
					
					consumer.setTokenWithSecret( token, secret );
					
				} catch (Exception e) {
					// 1 makes onProgressUpdate cancel the dialog, but the form setup below still
					// runs.
					publishProgress(1);
				}
				main.post(new Runnable() {
				public void run() {
				try
				{
					dialog.setContentView(R.layout.twitter_msg);
					dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					ImageButton btn_close  =(ImageButton)dialog.findViewById(R.id.btn_Closetwitte) ;
					btn_close.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							
							dialog.cancel();
						}});
					EditText msg_twitte_set=(EditText)dialog.findViewById(R.id.txt_MsgTwitte);
					// Prefills the tweet with the article title and link, which the user can edit
					// before sending.
					msg_twitte_set.setText("Lu sur dz NEWS Android:"+inf.getTitre()+ " "+ inf.getOriginalUrl());
					Button btn_Twitte  =(Button)dialog.findViewById(R.id.btn_twitte) ;
					btn_Twitte.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							EditText msg_twitte  =(EditText)dialog.findViewById(R.id.txt_MsgTwitte) ;					
							// Html.fromHtml turns HTML entities in the text into plain characters
							// before the tweet is sent, on its own thread since it is network IO.
							final String msg = Html.fromHtml(msg_twitte.getText().toString()).toString();
							new Thread() {
							public void run() {
							try{
							TwitterUtils.sendTweet(prefs,msg);
							main.post(new Runnable() {
							public void run() {
							dialog.cancel();
							Toast.makeText(cntx, "Le Message a été publié",Toast.LENGTH_SHORT).show();
							}});
							} catch (Exception e) {
					
							}
							}}.start();
						}});
				
				}
				catch (Exception e) {
				publishProgress(1);
				}
				}});
				}}.start();
			}
			
		}else{
			
			publishProgress(0);
		}
		
	}
});
			}});

		} catch (Exception e) {
			Log.e(TAG, "Error during OAUth retrieve request token", e);
		}
		return null;
	}

	
	@Override
	protected void onProgressUpdate(Integer... values) {
		// 0 shows the login page in the dialog; any other value closes it.
		if(values[0]==0){
			
			this.dialog.setContentView(webview);
		}
		else{
			this.dialog.cancel();
		}
		
	}
	
}
