/*
 * Shows the playback notification and acts on its controls. onCreate registers this service under
 * "service" with the shared radioPlayer, so each state change updates the notification.
 * onStartCommand handles EXTRA_MEDIA_CONTROL. onDestroy stops playback, removes the notification
 * and unregisters itself.
 */
package radio;

import android.app.Service;
import android.content.Intent;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

public class radio_service extends Service  implements RadioCallBack{
    private final IBinder mBinder = new LocalBinder();
    radioPlayer radio_player;
    public static final String EXTRA_MEDIA_CONTROL = "EXTRA_MEDIA_CONTROL";
    public static final int EXTRA_PLAY_STOP = 0;
    public static final int EXTRA_CLOSE_NOTIFICATION = 1;
    public class LocalBinder extends Binder {
    	radio_service getService() {
            return radio_service.this;
        }
    }
	@Override
	public void onCreate() {
		// The application context is given, since the player keeps the first context it receives.
		radio_player=radioPlayer.getInstance(getApplicationContext());
		radio_player.AddPlayerCallback("service", this);
		NotificationHelper.showNotification(getApplicationContext());
	}
    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	    // a sticky restart delivers a null intent
	    if (intent != null && intent.hasExtra(EXTRA_MEDIA_CONTROL)) {
				handleMediaControlIntent(intent.getIntExtra(EXTRA_MEDIA_CONTROL, EXTRA_PLAY_STOP));
	    }
	    
		return START_STICKY;
	}
    private void handleMediaControlIntent(int mediaControl) {
	    switch (mediaControl) {
		    case EXTRA_PLAY_STOP:
				// Any state other than Started, such as Chargement or Exception, counts as not
				// playing, and play restarts the current radio.
				if (radio_player.state == radioState.Started) { // already playing media so stop media
					radio_player.Stop();
				}
				else 
				{ // resume play the existing media
					radio_player.play();
				}
				break;
	    	case EXTRA_CLOSE_NOTIFICATION:
	    		radio_player.Stop();
	    		NotificationHelper.cancelNotification();
	    		break;
	    	default:
	    		break;
	    }
    }
    @Override
    public void onDestroy() {
    	radio_player.Stop();
    	NotificationHelper.cancelNotification();
    	// The entry is removed only if it is still this instance, so a newer service registered
    	// under the same key stays.
    	if (radio_player.PlayerCallbackList.get("service") == this)
    		radio_player.PlayerCallbackList.remove("service");
    }
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	@Override
	public void playerAudioTrackCreated(MediaPlayer _audioTrack) {
		
	}
	@Override
	public void playerAudioTrackCreated(AudioTrack _player) {
	}
	@Override
	public void UpdatedState() {
		NotificationHelper.UpdateState(radio_player.state);
	}
}
