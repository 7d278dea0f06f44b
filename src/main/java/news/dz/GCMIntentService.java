/*
 * GCM callbacks arrive here. A new registration id goes to the app server. Each pushed message is
 * broadcast inside the app through CommonUtilities.displayMessage and also posted as a status-bar
 * notification whose tap carries the message and URL to initActivity. Unregistration and errors
 * are only logged.
 */
package news.dz;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * Receives the GCM registration and the pushed messages. A message carries its text under
 * CommonUtilities.EXTRA_MESSAGE ("news") and the article URL under "url".
 */
public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		// The sender id tells the GCM base service which sender's registration and messages this
		// service handles.
		super(CommonUtilities.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// The boolean result of register is ignored; a failed post leaves the device not marked as
		// registered on the server.
		ServerUtilities.register(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(CommonUtilities.TAG, "Device unregistered");
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
		String url = intent.getExtras().getString("url");
		CommonUtilities.displayMessage(context, message);
		generateNotification(context, message, url);
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.i(CommonUtilities.TAG, "Received error: " + errorId);
	}

	/**
	 * Tapping the notification starts initActivity, which opens the article once home is shown.
	 */
	private static void generateNotification(Context context, String message, String url) {
		Intent notificationIntent = new Intent(context, initActivity.class);
		notificationIntent.putExtra("messageNews", message);
		notificationIntent.putExtra("urlNews", url);
		// NEW_TASK is needed to start an activity from a service context; CLEAR_TOP drops
		// activities above an existing initActivity instead of stacking another.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras, so a tap delivers only the newest message and URL.
		PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_logo_push)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(message).setTicker(message).setAutoCancel(true)
				.setContentIntent(intent);

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Fixed id 0: each push replaces the previous notification instead of adding another.
		notificationManager.notify(0, mBuilder.build());
	}
}
