/*
 * Captures 16 kHz mono 16-bit microphone audio on its own thread, putting each block of samples on
 * a shared queue for another consumer and also writing its byte form to ouo_save.wav. Progress and
 * failures are reported through numbered Handler messages. Another thread ends the loop by calling
 * stopRecording, which sets a flag checked once per read.
 */
package com.example.soundtouchdemo;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.BlockingQueue;

public class RecordingThread extends Thread {

	private static int FREQUENCY = 16000;
	private static int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
	private static int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * Minimum AudioRecord buffer size for this format, reused as the short-array length of each
	 * read.
	 */
	private static int bufferSize = AudioRecord.getMinBufferSize(FREQUENCY,CHANNEL, ENCODING);
	private BlockingQueue<short[]> recordQueue;
	private Handler handler;
	public Context self;
	/**
	 * Volatile so the write made by stopRecording on another thread is seen by the loop in run.
	 */
	private volatile boolean setToStopped = false;

	public RecordingThread(Context self, Handler handler, BlockingQueue<short[]> recordQueue) {
		this.handler = handler;
		this.recordQueue = recordQueue;
		this.self = self;
	}

	public void stopRecording() {
		setToStopped = true;
	}

	// Handler messages: 1 = started, 2 = recording finished, 3 = recorder not initialized,
	// 4 = error while recording, 5 = recorder released.
	public void run() {
		FileOutputStream outputStream = null;
		AudioRecord audioRecord = null;
		try {
			String localPath = Utils.getLocalExternalPath(self) + "/ouo";
			String dirName = "ouo";
			String wavName = "ouo_save.wav";
			File oldWav = new File(localPath + "/ouo/ouo_save.wav");
			if(oldWav.exists()){
				File oldDir = new File(localPath + "/ouo");
				oldDir.delete();
			}
			File dir = new File(localPath, dirName);
			if (!dir.exists())
				dir.mkdirs(); // 创建文件夹
			File file = new File(dir, wavName);

			outputStream = new FileOutputStream(file);
			short[] buffer = new short[bufferSize];
			boolean first = true;

			audioRecord = new AudioRecord(AudioSource.MIC, FREQUENCY, CHANNEL, ENCODING, bufferSize);

			// Only record when the AudioRecord was initialized successfully.
			if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {

				audioRecord.startRecording();
				handler.obtainMessage(1).sendToTarget();
				while (!setToStopped) {
					// r is the count of shorts read; a negative error code would make new short[r]
					// throw, ending up as message 4.
					int r = audioRecord.read(buffer, 0, buffer.length);
					if (first) {
						// Skip leading silence until the first non-zero samples arrive
						double count = 0;
						for (int i = 0; i < r; i++) {
							count += buffer[i];
						}
						// A block whose samples sum to zero is neither queued nor written; after
						// the first non-zero sum, every later block is kept.
						if (count == 0) {
							continue;
						} else {
							handler.obtainMessage(1).sendToTarget();
							first = false;
						}
					}
					// Copying keeps the queued array from being overwritten by the next read into
					// buffer.
					short[] newData = new short[r];
					System.arraycopy(buffer, 0, newData, 0, r);
					recordQueue.add(newData);
					outputStream.write(Utils.shortToByteSmall(newData));
				}
				outputStream.flush();
				handler.sendEmptyMessage(2);
				audioRecord.stop();

			} else {
				handler.sendEmptyMessage(3);
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(4);
		} finally {
			// Runs on every path; any exception thrown during cleanup is ignored.
			try {
				if (audioRecord != null) {
					audioRecord.release();
				}
				handler.sendEmptyMessage(5);

				if (outputStream != null) {
					outputStream.close();
				}
			} catch (Exception ex2) {
			}
		}
	}
}
