/*
 * Streams the chosen radio through one shared player. It uses MultiPlayer for urls that isAacMp3
 * accepts and MediaPlayer for all others. SetRadio must be called before play. play stops the
 * other engine, sets state New and starts an async start. The engines' callbacks then move state
 * through Chargement, Started, Stoped or Exception, and each change is pushed to every registered
 * RadioCallBack. Reaching Started also starts radio_service for the notification.
 */
package radio;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.net.Uri;

import com.spoledge.aacdecoder.MultiPlayer;
import com.spoledge.aacdecoder.PlayerCallback;

import java.io.IOException;
import java.util.HashMap;

public class radioPlayer implements
MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
MediaPlayer.OnBufferingUpdateListener,
MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener, PlayerCallback {
	
/**
 * Only the Context given on the first getInstance call is kept; later ones are ignored.
 */
private static radioPlayer instance = null;
public radioState state;
private radiotec radio;
private String radio_Url;
MediaPlayer mediaPlayer;
MultiPlayer aacMp3Player= null;
HashMap<String, RadioCallBack> PlayerCallbackList;

protected radioPlayer(Context context) {
	state=radioState.Stoped;
	mediaPlayer=null;
	aacMp3Player=null;
	this.context= context;
	PlayerCallbackList= new HashMap<String, RadioCallBack>();
}

Context context;

public static radioPlayer getInstance(Context context) {
	  if (instance == null) {
	    instance = new radioPlayer(context);
	  }
	  return instance;
 }
public void SetRadio(radiotec radio)
{
	this.radio=radio;	
	this.radio_Url=radio.geturlData();
	
}
public radiotec GetRadio()
{
	return radio;
	
}
public void play()
{
	
	// A running MultiPlayer is only stopped here. Its playerStopped callback sees state New and
	// then starts the new url. With no MultiPlayer running, the stream starts at once.
	if(radio.isAacMp3())
	{
		StopMP();
		state=radioState.New;
		StopAACOrPlay();
	}
	else
	{
		StopAAC();
		// Dropping the reference makes the old stream's later playerStopped callback do nothing,
		// so it cannot restart an AAC stream.
		aacMp3Player=null;
		state=radioState.New;
		// A reused MediaPlayer keeps the listeners that NewPlayMedia set on it.
		if(mediaPlayer!=null)
		{
			mediaPlayer.stop();
			// a stopped player only accepts a new data source after a reset
			mediaPlayer.reset();
			
			playMedia();
		}
		else
		{
			
			NewPlayMedia();
		}
		
	}

}
public void playAACMP3()
{
	 aacMp3Player = new MultiPlayer(this);
	 aacMp3Player.playAsync(radio_Url);
}
/**
 * Expects a reset player. Failures are swallowed, and state stays New with no callback fired.
 */
public void playMedia()
{
	  try {
		  mediaPlayer.setDataSource(context,Uri.parse(radio_Url) );
		  mediaPlayer.prepareAsync();
		 } catch (IllegalArgumentException e) {
		  } catch (SecurityException e) {
		  } catch (IllegalStateException e) {
		  } catch (IOException e) {
		  }
}
public void NewPlayMedia()
{

	mediaPlayer= new MediaPlayer();

	mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	 try {
	 mediaPlayer.setDataSource(context,Uri.parse(radio_Url) );
	  mediaPlayer.prepareAsync();
	  mediaPlayer.setOnPreparedListener(this);
	  mediaPlayer.setOnErrorListener(this);
	  mediaPlayer.setOnBufferingUpdateListener(this);
	  mediaPlayer.setOnInfoListener(this);
	 } catch (IllegalArgumentException e) {
	  } catch (SecurityException e) {
	  } catch (IllegalStateException e) {
	  } catch (IOException e) {
	  }
	 
}
/**
 * Releasing and nulling the player makes the next play go through NewPlayMedia. Callbacks are told
 * Stoped only if a player existed.
 */
public void StopMP()
{
	
	if(mediaPlayer!=null)
	{
		
		mediaPlayer.stop();
		mediaPlayer.release();
		state=radioState.Stoped;		
		UpdateAllCallBack();

		
		mediaPlayer= null;
	}
	
}
/**
 * The reference is kept; playerStopped clears it once the stream has ended.
 */
public void StopAAC()
{
	if(aacMp3Player!=null)
	{
		aacMp3Player.stop();
	}
}
public void StopAACOrPlay()
{
	if(aacMp3Player!=null)
	{
		aacMp3Player.stop();
	}
	else
	{
		playAACMP3();
	}
}
public void Stop()
{
	// Not New, so a stream stopped while still connecting is not started again by playerStopped.
	state=radioState.Stoped;
	StopAAC();
	StopMP();
}
public void StopAll()
{
	Stop();
	Intent intent = new Intent(context, radio_service.class);
	context.stopService(intent);
}
/**
 * Keeps one callback per ident, and registering again under the same ident replaces the old one.
 */
public void AddPlayerCallback(String ident, RadioCallBack callBack)
{
	if(PlayerCallbackList.containsKey(ident))
	{
		PlayerCallbackList.remove(ident);
	}
	PlayerCallbackList.put(ident, callBack);
}

private void UpdateAllCallBack()
{
	for ( RadioCallBack item : PlayerCallbackList.values())
	{
	   item.UpdatedState();
	}
}
private void UpdateAudioTrackCreated(MediaPlayer _audioTrack)
{
	for (  RadioCallBack item : PlayerCallbackList.values())
	{
	   item.playerAudioTrackCreated(_audioTrack);
	}

}

private void UpdateAudioTrackCreated(AudioTrack _audioTrack)
{
	for (  RadioCallBack item : PlayerCallbackList.values())
	{
	   item.playerAudioTrackCreated(_audioTrack);
	}

}

void StartNotification()
{
	Intent intent = new Intent(context, radio_service.class);
	context.startService(intent);
}
//MediaPlayer
@Override
public void onPrepared(MediaPlayer player) {
	// The state is set to Started before the callbacks run, so they read Started.
	if(player!=null)
	{
		state=radioState.Started;
		player.start();
		UpdateAudioTrackCreated(player);
		UpdateAllCallBack();
		StartNotification();
	}
	
}
@Override
public boolean onError(MediaPlayer mp, int what, int extra) {
	// The player is released and dropped so the next play() builds a fresh one. Returning false leaves
	// the error unhandled for MediaPlayer.
	if(mediaPlayer!=null)
	{
		state=radioState.Exception;
		UpdateAllCallBack();
		mediaPlayer.release();
		mediaPlayer= null;
	}
 return false;
}
@Override
public void onBufferingUpdate(MediaPlayer mp, int percent) {
	// Only the first buffering update after New or Stoped switches to Chargement. For example,
	// New, then buffering, gives Chargement; later updates leave it until onPrepared sets Started.
	if(state==radioState.Stoped || state==radioState.New )
	{
		if(mediaPlayer!=null)
		{
			state=radioState.Chargement;
			UpdateAllCallBack();
		}
	}
}
@Override
public void onCompletion(MediaPlayer mp) {

}
 @Override
public boolean onInfo(MediaPlayer mp, int what, int extra) {
 return false;
}
////PlayerCallback 
@Override
public void playerAudioTrackCreated(AudioTrack audioTrack) {
	
	// AAC callbacks arriving after the stream was cleared by an error or a stop are ignored.
	if(aacMp3Player!=null)
	{
		UpdateAudioTrackCreated(audioTrack);
	}
}

@Override
public void playerException(Throwable t) {
	if(aacMp3Player!=null)
	{
		state=radioState.Exception;
		UpdateAllCallBack();
		aacMp3Player=null;
	}
}

@Override
public void playerMetadata(String key, String value) {
	
}

@Override
public void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSizeMs, int audioBufferCapacityMs) {
	// Only Stoped moves to Chargement here. In New the state waits for playerStarted.
	if(state==radioState.Stoped && aacMp3Player!=null )
	{
		state=radioState.Chargement;
		UpdateAllCallBack();
	}
	
}

@Override
public void playerStarted() {
	if(aacMp3Player!=null)
	{
		state=radioState.Started;
		UpdateAllCallBack();
		
		StartNotification();
	}
}

@Override
public void playerStopped(int perf) {
	if(aacMp3Player!=null )
	{
		// New means play() stopped this stream to switch stations, so the current radio_Url is
		// started. Any other state is a real stop, and the reference is cleared.
		if(state!=radioState.New)
		{
			state=radioState.Stoped;
			UpdateAllCallBack();
			aacMp3Player=null;
		}
		else
		{
			playAACMP3();
		}
		
	}
}
}
