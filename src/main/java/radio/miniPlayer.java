/*
 * Binds the player screen's controls to the shared radioPlayer. The constructor sets the station
 * on the player, registers this object as its "player" callback, then wires the play and stop
 * buttons and loads the title and image. The player reports back through RadioCallBack. A created
 * MediaPlayer or AudioTrack is kept for volume control, and the volume views are bound then. Each
 * state update moves onto the UI thread, where UpdatePlayer sets the buttons, status area, error
 * label and timer.
 */
package radio;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.HashMap;

import news.dz.AsyncDrawable;
import news.dz.BatchImageDownloader;
import news.dz.R;
import news.dz.util;

public class miniPlayer implements RadioCallBack {

    radiotec radio_orders;
    radioPlayer radio_player;

    MediaPlayer audioPlayer;
    /**
     * Either player field may be set; the volume methods apply to whichever are non-null.
     */
    AudioTrack audioTrackPlayer;

    // Header
    TextView radio_name;
    ImageView radio_image;
    Chronometer player_time_passed;
    RelativeLayout mini_player_status_inf;
    ImageButton mini_player_play;
    ImageButton mini_player_stop;
    TextView mini_player_Excep;

    SeekBar player_progress;
    ImageView player_mute;
    ImageView player_volumMax;

    /**
     * Lets only the first player created for this object receive the 0.75 starting volume.
     */
    public boolean FirstExec = true;

    public Context cntx;
    public Activity parent;

    /**
     * Per-instance image map handed to the downloader in SetImgRadio.
     */
    public HashMap<String, Drawable> imageCache = new HashMap<String, Drawable>();

    /*************************************************************
     * Constructeur
     *************************************************************/
    public miniPlayer(Activity ac, radiotec _radio) {
        // cntx is the application context, used for the player and for resources; parent is the
        // activity, needed for findViewById and runOnUiThread.
        cntx = ac.getApplicationContext();
        parent = ac;
        radio_orders = _radio;
        radio_player = radioPlayer.getInstance(cntx);
        radio_player.SetRadio(radio_orders);
        // "player" is the key that activity_player checks and removes in onDestroy.
        radio_player.AddPlayerCallback("player", this);
        init();
    }

    /*************************************************************
     * Init
     *************************************************************/
    public void init() {

        radio_name = (TextView) parent.findViewById(R.id.radio_name);
        radio_image = (ImageView) parent.findViewById(R.id.radio_image);
        player_time_passed = (Chronometer) parent.findViewById(R.id.player_time_passed);
        mini_player_status_inf = (RelativeLayout) parent.findViewById(R.id.mini_player_status_inf);
        mini_player_play = (ImageButton) parent.findViewById(R.id.mini_player_play);
        mini_player_stop = (ImageButton) parent.findViewById(R.id.mini_player_stop);
        mini_player_Excep = (TextView) parent.findViewById(R.id.mini_player_Excep);

        // Both buttons stay disabled until UpdatePlayer enables one based on the player state.
        mini_player_play.setEnabled(false);
        mini_player_stop.setEnabled(false);

        mini_player_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });

        mini_player_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Stop();
            }
        });

        SetTitle();
        SetImgRadio();
    }

    /*************************************************************
     * SetSeeks
     *************************************************************/
    public void SetSeek() {

        // Volume views are looked up only once a player exists, and any of them may be absent from
        // the layout, hence the null checks below.
        player_progress = (SeekBar) parent.findViewById(R.id.player_progress);
        player_mute = (ImageView) parent.findViewById(R.id.player_mute);
        player_volumMax = (ImageView) parent.findViewById(R.id.player_volumMax);

        if (player_progress != null) {
            player_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Maps bar progress to equal left and right volume: progress 50 gives 0.5f, so
                    // with a max of 100 the bar spans volume 0 to 1.
                    SetVolume((float) progress / 100, (float) progress / 100);
                }
            });
        }
        if (player_mute != null)
            player_mute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SetMute();
                }
            });
        if (player_volumMax != null)
            player_volumMax.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SetMAxVolume();
                }
            });
    }

    /*************************************************************
     * SetTitle
     *************************************************************/
    public void SetTitle() {
        radio_name.setText(radio_orders.getTitre());
    }

    /*************************************************************
     * SetImgRadio
     *************************************************************/
    public void SetImgRadio() {
        // Picture
        BatchImageDownloader batchDownloader = new BatchImageDownloader(radio_image, imageCache);
        AsyncDrawable asyncDrawable = new AsyncDrawable(cntx.getResources(), null, batchDownloader);
        radio_image.setImageDrawable(asyncDrawable);
        util.execute(batchDownloader, radio_orders.getImg());
    }

    /*************************************************************
     * Play
     *************************************************************/
    public void play() {
        // Shows the status area before the player reports any new state.
        mini_player_status_inf.setVisibility(View.VISIBLE);
        radio_player.play();
    }

    /*************************************************************
     * Stop
     *************************************************************/
    public void Stop() {
        radio_player.Stop();
    }

    /*************************************************************
     * SetMute => 0 volume
     *************************************************************/
    public void SetMute() {

        // Each player is muted separately, since either or both may be set; the bar is reset to 0
        // to match.
        if (audioPlayer != null) {
            audioPlayer.setVolume(0, 0);
            if (player_progress != null)
                player_progress.setProgress(0);
        }
        if (audioTrackPlayer != null) {
            audioTrackPlayer.setStereoVolume(0, 0);
            if (player_progress != null)
                player_progress.setProgress(0);
        }
    }

    /*************************************************************
     * SetMAxVolume => 100% volume
     *************************************************************/
    public void SetMAxVolume() {

        if (audioPlayer != null) {
            audioPlayer.setVolume(1, 1);
            if (player_progress != null)
                player_progress.setProgress(player_progress.getMax());
        }
        if (audioTrackPlayer != null) {
            audioTrackPlayer.setStereoVolume(1, 1);
            if (player_progress != null)
                player_progress.setProgress(player_progress.getMax());
        }
    }

    /*************************************************************
     * SetVolume
     *************************************************************/
    public void SetVolume(float leftVolume, float rightVolume) {

        if (audioPlayer != null)
            audioPlayer.setVolume(leftVolume, rightVolume);

        if (audioTrackPlayer != null)
            audioTrackPlayer.setStereoVolume(leftVolume, rightVolume);
    }

    /*************************************************************
     * UpdatePlayer
     *************************************************************/
    private Runnable UpdatePlayer = new Runnable() {
        @Override
        public void run() {
            // Wraps UpdatePlayer so UpdatedState can hand it to runOnUiThread.
            UpdatePlayer();
        }
    };

    /*************************************************************
     * UpdatePlayer
     *************************************************************/
    public void UpdatePlayer() {

        // The error label is hidden first on every update, so only the Exception branch below
        // shows it.
        mini_player_Excep.setVisibility(View.GONE);

        // Each state is checked separately; a state none of them matches changes nothing except
        // hiding the error label.
        if (radio_player.state == radioState.Started) {
            mini_player_status_inf.setVisibility(View.GONE);
            mini_player_stop.setEnabled(true);
            mini_player_play.setEnabled(false);
            // Setting the base to now restarts the timer from 00:00 each time Started is reported.
            player_time_passed.setBase(SystemClock.elapsedRealtime());
            player_time_passed.start();
        }

        if (radio_player.state == radioState.Chargement) {
            mini_player_status_inf.setVisibility(View.VISIBLE);
            mini_player_stop.setEnabled(true);
            mini_player_play.setEnabled(false);
        }

        if (radio_player.state == radioState.Stoped) {
            mini_player_status_inf.setVisibility(View.GONE);
            mini_player_stop.setEnabled(false);
            mini_player_play.setEnabled(true);
            player_time_passed.stop();
            // Stopping only freezes the chronometer, so its text is set back to 00:00 by hand.
            player_time_passed.setText("00:00");
        }

        if (radio_player.state == radioState.Exception) {
            mini_player_status_inf.setVisibility(View.GONE);
            mini_player_Excep.setVisibility(View.VISIBLE);
            mini_player_stop.setEnabled(false);
            // Both buttons are disabled on Exception, so nothing can be started from this screen
            // until another state update arrives.
            mini_player_play.setEnabled(false);
            player_time_passed.stop();
            player_time_passed.setText("00:00");
        }
    }

    /*************************************************************
     * playerAudioTrackCreated
     *************************************************************/

    @Override
    public void playerAudioTrackCreated(MediaPlayer _player) {
        // Keeps the player for the volume methods, then binds the volume views now that there is
        // something to control.
        audioPlayer = _player;
        SetSeek();
        if (FirstExec) {
            FirstExec = false;
            SetVolume(0.75f, 0.75f);
        }
    }

    @Override
    public void UpdatedState() {
        // runOnUiThread runs UpdatePlayer at once on the UI thread or posts it there from any
        // other thread, so the player may call this from any thread.
        parent.runOnUiThread(UpdatePlayer);
    }

    @Override
    public void playerAudioTrackCreated(AudioTrack _player) {
        // Same as the MediaPlayer case; FirstExec is shared, so whichever kind of player arrives
        // first gets 0.75.
        audioTrackPlayer = _player;
        SetSeek();
        if (FirstExec) {
            FirstExec = false;
            SetVolume(0.75f, 0.75f);
        }
    }
}
