/*
 * Runs one record, change and play cycle. start links a fresh queue between a RecordingThread
 * producer and a SoundTouchThread consumer, and the private main-looper handler turns their codes
 * into the caller's codes. playOld reruns the change on the saved raw recording. play streams the
 * changed WAV through a MediaPlayer, which is released before each new playback and again on
 * completion or error.
 */
package com.example.soundtouchdemo;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Records the voice, changes it with SoundTouchThread and plays it. The caller's handler gets
 * Home's codes: 0 back to idle (the recorder failed), 2 the changed voice is ready, 3 playback
 * ended, 8 nothing recorded yet.
 */
public class SoundTouchClient {
	private final Context context;
	private final Handler uiHandler;
	private BlockingQueue<short[]> recordQueue;
	private RecordingThread recordingThread;
	private SoundTouchThread soundTouchThread;
	private MediaPlayer mediaPlayer;

	/**
	 * RecordingThread's codes (2 finished, 3 and 4 failed) and SoundTouchThread.DONE.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Recording finished: END lets the consumer leave its take loop, flush SoundTouch and
			// rewrite the WAV header.
			case 2:
				recordQueue.add(SoundTouchThread.END);
				break;
			case 3:
			case 4:
				// The interrupt ends a consumer blocked in queue.take without sending DONE, so the
				// caller gets 0 instead of 2 for this cycle.
				soundTouchThread.interrupt();
				uiHandler.sendEmptyMessage(0);
				break;
			case SoundTouchThread.DONE:
				uiHandler.sendEmptyMessage(2);
				break;
			}
		}
	};

	public SoundTouchClient(Context context, Handler uiHandler) {
		this.context = context;
		this.uiHandler = uiHandler;
	}

	private String changedPath() {
		return Utils.getLocalExternalPath(context) + "/ouo_change.wav";
	}

	public void start() {
		recordQueue = new LinkedBlockingQueue<short[]>();
		soundTouchThread = new SoundTouchThread(recordQueue, changedPath(), handler);
		soundTouchThread.start();
		recordingThread = new RecordingThread(context, handler, recordQueue);
		recordingThread.start();
	}

	public void stop() {
		if (recordingThread != null && recordingThread.isAlive()) {
			recordingThread.stopRecording();
		}
	}

	/**
	 * Changes the last raw recording (RecordingThread's ouo_save.wav) again with the current
	 * settings.
	 */
	public void playOld() {
		File raw = new File(Utils.getLocalExternalPath(context) + "/ouo/ouo/ouo_save.wav");
		if (!raw.exists() || raw.length() == 0) {
			uiHandler.sendEmptyMessage(8);
			return;
		}
		// The whole file is read as 16-bit little-endian samples; division by two drops an odd
		// trailing byte, so 32001 bytes give 16000 samples.
		byte[] bytes = new byte[(int) raw.length()];
		try (DataInputStream in = new DataInputStream(new FileInputStream(raw))) {
			in.readFully(bytes);
		} catch (IOException e) {
			e.printStackTrace();
			uiHandler.sendEmptyMessage(8);
			return;
		}
		short[] samples = new short[bytes.length / 2];
		ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
		BlockingQueue<short[]> queue = new LinkedBlockingQueue<short[]>();
		// The queue is filled before the thread starts: all samples as one chunk, then END. The
		// thread therefore processes once and flushes without waiting.
		queue.add(samples);
		queue.add(SoundTouchThread.END);
		soundTouchThread = new SoundTouchThread(queue, changedPath(), handler);
		soundTouchThread.start();
	}

	public void play(Context context) {
		// Releases any earlier player first, so a repeated play does not leave the previous one
		// running.
		mediaPlayerStop();
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(changedPath());
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mediaPlayerStop();
					uiHandler.sendEmptyMessage(3);
				}
			});
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the player is released and 3 is still sent, so the caller handles it like
			// a finished playback.
			mediaPlayerStop();
			uiHandler.sendEmptyMessage(3);
		}
	}

	public void mediaPlayerStop() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
