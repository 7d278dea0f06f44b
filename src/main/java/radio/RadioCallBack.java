/*
 * Listener for player events: a newly created MediaPlayer or AudioTrack, and a state update.
 */
package radio;

import android.media.AudioTrack;
import android.media.MediaPlayer;

public interface RadioCallBack {
    void playerAudioTrackCreated(MediaPlayer player);

    void playerAudioTrackCreated(AudioTrack player);

    void UpdatedState();
}
