// Stand-in for the aacdecoder library's MultiPlayer (an MP3/AAC stream decoder feeding an audio
// device): playAsync connects to the stream URL over HTTP on its own thread, reports the stream's
// icy-* headers as metadata, creates the AudioTrack, reports started (unless stop() came while it
// connected), reads the stream and reports the buffer fill, until stop() or the end of the stream,
// then reports stopped. A failure to connect or read is reported through playerException. It does
// not decode: no sound comes out.
package com.spoledge.aacdecoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class MultiPlayer {

	private final PlayerCallback playerCallback;
	private volatile boolean stopped;

	public MultiPlayer(PlayerCallback playerCallback) {
		this.playerCallback = playerCallback;
	}

	public void playAsync(final String url) {
		new Thread(new Runnable() {
			public void run() {
				try {
					play(url);
				} catch (Exception e) {
					playerCallback.playerException(e);
				}
			}
		}).start();
	}

	public void stop() {
		stopped = true;
	}

	private void play(String url) throws Exception {
		HttpURLConnection cn = (HttpURLConnection) new URL(url).openConnection();
		cn.addRequestProperty("Icy-MetaData", "1");
		InputStream in = cn.getInputStream();
		int kbitSec = 64;
		for (Map.Entry<String, List<String>> header : cn.getHeaderFields().entrySet()) {
			if (header.getKey() != null && header.getKey().toLowerCase().startsWith("icy-")) {
				playerCallback.playerMetadata(header.getKey(), header.getValue().get(0));
				if (header.getKey().equalsIgnoreCase("icy-br"))
					kbitSec = Integer.parseInt(header.getValue().get(0).trim());
			}
		}
		// Fixed here, where the real player takes the rate and channels from the decoded stream.
		int rate = 44100;
		AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_STEREO,
				AudioFormat.ENCODING_PCM_16BIT, AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_STEREO,
				AudioFormat.ENCODING_PCM_16BIT), AudioTrack.MODE_STREAM);
		try {
			playerCallback.playerAudioTrackCreated(audioTrack);
			if (!stopped) {
				audioTrack.play();
				playerCallback.playerStarted();
			}
			// The buffer holds the undecoded stream; its fill in ms follows from the bit rate.
			byte[] buffer = new byte[kbitSec * 1000 / 8 * 2];
			int n;
			// At the default 64 kbit/s the buffer is 16000 bytes, so the reported capacity is
			// 16000 * 8 / 64 = 2000 ms.
			while (!stopped && (n = in.read(buffer)) != -1)
				playerCallback.playerPCMFeedBuffer(true, n * 8 / kbitSec, buffer.length * 8 / kbitSec);
		} finally {
			in.close();
			cn.disconnect();
			audioTrack.stop();
			audioTrack.release();
			// No decoding is done, so there is no decoding-time share to report.
			playerCallback.playerStopped(0);
		}
	}
}
