/*
 * Shows the first notification's page in a WebView and closes the screen after a delay or on the
 * close button, ignoring the back key.
 */
package news.dz;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import java.util.ArrayList;

public class notification_activity extends Activity{

	private ArrayList<c_notification> m_notification = null;
	private Handler myHandler = new Handler();
	  
	private Runnable closeControls = new Runnable() {
		@Override
		public void run() {
			
			// Reports RESULT_OK to the caller before finishing with a fade.
			setResult(RESULT_OK);
			// finishing the activity
			finish();
			overridePendingTransition(R.anim.fade_in_notif, R.anim.fade_notif);

		}
	};
	
	 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.notification);
		
		m_notification = getIntent().getParcelableArrayListExtra("notification");

		WebView viewnews = (WebView) findViewById(R.id.wv_notif);
		viewnews.getSettings().setPluginState(WebSettings.PluginState.ON);
		viewnews.getSettings().setJavaScriptEnabled(true);

		viewnews.loadUrl(m_notification.get(0).GetNotif_url());

		ImageButton Btn_Close=(ImageButton)findViewById(R.id.btn_Notif_close);
		if(m_notification.get(0).Getclausable()==0){
			Btn_Close.setVisibility(View.INVISIBLE);
			 // The delay is read as milliseconds, and the cast drops any fraction.
			 myHandler.postDelayed(closeControls, (long) m_notification.get(0).GetNotification_time());
		 
		}
		
		// A zero time leaves the button visible. Otherwise any earlier posting is removed first,
		// so the close is scheduled only once.
		if(m_notification.get(0).GetNotification_time()==0.0)
		{
			Btn_Close.setVisibility(View.VISIBLE);
		}else{
			 // a non-closable notification has already scheduled it above
			 myHandler.removeCallbacks(closeControls);
			 myHandler.postDelayed(closeControls, (long) m_notification.get(0).GetNotification_time());
		}
		
		Btn_Close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// Closes 800 ms after the tap rather than at once.
				myHandler.postDelayed(closeControls, 800);
			}
		});
		
	}
	
	@Override
	public void onBackPressed() {
	// The back key does nothing, so the notification leaves only through closeControls.
	return;
	}
	
}
