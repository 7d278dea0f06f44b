/*
 * Builds and updates one ongoing media notification for the radio player, all through static
 * state. showNotification must run first: it sets the context, the notification manager, the
 * shared RemoteViews and the built notification that UpdateMainInfo and UpdateState later change
 * and re-post. Each post uses the same id, so it replaces the shown notification instead of adding
 * another. Station logos load through a shared Volley queue, and their callbacks re-post only
 * while the canceled flag is false; showNotification and a Started state clear that flag, and
 * cancelNotification sets it.
 */
package radio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import news.dz.R;

public class NotificationHelper {

    private static Context ctx;
    /**
     * The one built Notification; later changes to contentView reach the screen only when this
     * object is passed to notify again.
     */
    private static Notification notification;
    private static final int NOTIFICATION_ID = 5;
    /**
     * Read by field from both logo callbacks and from UpdateState, so whichever writes last
     * decides what the view shows at the next notify.
     */
    private static RemoteViews contentView;
    private static NotificationManager mNotificationManager = null;
    /**
     * Starts true, so UpdateState posts nothing for non-Started states until showNotification has
     * run; logo responses arriving after cancelNotification also check it and post nothing.
     */
    private static boolean canceled = true;
    /** One queue for every logo request, started on first use. */
    private static RequestQueue mVolleyQueue;

    public static void showNotification(final Context context) {
        ctx = context;
        canceled = false;

        radioPlayer radio_player = radioPlayer.getInstance(context);
        // With no radio selected, nothing is built or posted, and the static fields keep their
        // earlier values.
        if (radio_player.GetRadio() != null) {

            radiotec radio = radio_player.GetRadio();
            NotificationCompat.Builder mBuilder;
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // A new RemoteViews replaces the field that pending callbacks read, so a late logo
            // from an older request lands on this new view.
            contentView = new RemoteViews(context.getPackageName(), R.layout.notification_radio);

            // radio Titre
            contentView.setTextViewText(R.id.notification_title, radio.getTitre());

            // Close
            PendingIntent closeIntent = getPendingIntent(context, radio_service.EXTRA_CLOSE_NOTIFICATION);
            contentView.setOnClickPendingIntent(R.id.notification_close, closeIntent);

            // Play/Stop
            PendingIntent Stop_Play_Intent = getPendingIntent(context, radio_service.EXTRA_PLAY_STOP);
            contentView.setOnClickPendingIntent(R.id.notification_Play, Stop_Play_Intent);

            // Main Intent: radio_service is a service, so the tap starts it as one
            Intent mMainIntent = new Intent(context, radio_service.class);
            mMainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent mMainPendingIntent = PendingIntent.getService(context, 555, mMainIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Ongoing and not auto-cancel, so neither a swipe nor a tap removes it; in this class
            // removal goes through cancelNotification.
            mBuilder = new NotificationCompat.Builder(context).setTicker(radio.getTitre())
                    .setContent(contentView).setAutoCancel(false)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_logo_push)
                    .setContentIntent(mMainPendingIntent);

            notification = mBuilder.build();

            // Width and height 0 ask Volley for the image at its decoded size. On success the
            // notification is posted again with the logo, unless it was cancelled meanwhile. On
            // error the default icon is only set on the view and shows at the next notify.
            ImageRequest request = new ImageRequest(radio.getImg(),
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bitmap) {
                            contentView.setImageViewBitmap(R.id.notification_station_logo, bitmap);
                            if (!canceled)
                                mNotificationManager.notify(NOTIFICATION_ID, notification);

                        }
                    }, 0, 0, null,
                    new Response.ErrorListener() {
                        public void onErrorResponse(VolleyError error) {
                            //image default
                            contentView.setImageViewResource(R.id.notification_station_logo, R.drawable.hardware_headphones);
                        }
                    }
            );
            // Built from the application context so the long-lived static queue does not keep the
            // given context alive.
            if (mVolleyQueue == null)
                mVolleyQueue = Volley.newRequestQueue(context.getApplicationContext());

            mVolleyQueue.add(request);

            // Posts at once without the logo; if the image request succeeds, its listener re-posts
            // the same notification with the logo set.
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Gives each control its own PendingIntent: the action is the id as text, so intents for
     * different ids differ by action, and FLAG_UPDATE_CURRENT does not overwrite one control's
     * extra with another's even though all use request code 0.
     */
    private static PendingIntent getPendingIntent(Context context, int id) {
        Intent intent = new Intent(context, radio_service.class);
        intent.putExtra(radio_service.EXTRA_MEDIA_CONTROL, id);
        intent.setAction(Integer.toString(id));
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Removes every notification this app has posted, not only NOTIFICATION_ID. Before any
     * showNotification the manager is null, and the call does nothing, leaving canceled unchanged.
     */
    public static void cancelNotification() {
        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
            canceled = true;
        }
    }

    /**
     * Needs an earlier showNotification, because ctx, notification and contentView are read
     * without null checks; refreshes the title and ticker, then requests the current station's
     * logo.
     */
    public static void UpdateMainInfo() {

        radioPlayer radio_player = radioPlayer.getInstance(ctx);
        if (radio_player.GetRadio() != null) {
            radiotec radio = radio_player.GetRadio();
            // Changes the shared notification in place. It is re-posted only when the logo arrives
            // while not cancelled, or when the caller notifies.
            notification.tickerText = radio.getTitre();
            contentView.setTextViewText(R.id.notification_title, radio.getTitre());
            ImageRequest request = new ImageRequest(radio.getImg(),
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bitmap) {
                            contentView.setImageViewBitmap(R.id.notification_station_logo, bitmap);
                            if (!canceled)
                                mNotificationManager.notify(NOTIFICATION_ID, notification);

                        }
                    }, 0, 0, null,
                    new Response.ErrorListener() {
                        public void onErrorResponse(VolleyError error) {
                            //image default
                            contentView.setImageViewResource(R.id.notification_station_logo, R.drawable.hardware_headphones);
                        }
                    }
            );
            if (mVolleyQueue == null)
                mVolleyQueue = Volley.newRequestQueue(ctx.getApplicationContext());

            mVolleyQueue.add(request);
        }
    }

    /**
     * Maps the player state onto the play/stop image. Example: Exception sets the play image and
     * cancels, which sets canceled, so the else branch posts nothing; Started clears canceled,
     * refreshes title and logo, and posts at once; Chargement and Stoped post only while not
     * cancelled.
     */
    public static void UpdateState(radioState stat) {

        if (stat == radioState.Exception) {
            contentView.setImageViewResource(R.id.notification_Play, R.drawable.miniplayer_play_white);
            cancelNotification();
        }
        if (stat == radioState.Started) {
            contentView.setImageViewResource(R.id.notification_Play, R.drawable.miniplayer_stop_white);
            canceled = false;
            UpdateMainInfo();
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        } else {
            if (!canceled) {
                if (stat == radioState.Chargement) {
                    contentView.setImageViewResource(R.id.notification_Play, R.drawable.miniplayer_stop_white);
                }
                if (stat == radioState.Stoped) {
                    contentView.setImageViewResource(R.id.notification_Play, R.drawable.miniplayer_play_white);
                }
                mNotificationManager.notify(NOTIFICATION_ID, notification);
            }
        }
    }
}
