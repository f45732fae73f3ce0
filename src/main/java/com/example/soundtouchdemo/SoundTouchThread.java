package com.example.soundtouchdemo;

import android.os.Handler;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.BlockingQueue;

/**
 * Runs the queued samples through SoundTouch with the static settings and writes the changed voice
 * as a WAV file; sends DONE to the handler once the file is complete. An interrupt ends it without
 * a message.
 */
public class SoundTouchThread extends Thread {
	public static final int DONE = 6;
	/**
	 * Queued after the last chunk.
	 */
	public static final short[] END = new short[0];

	/**
	 * Read when a thread's run() begins, so changes apply to the next take, not to one already
	 * running.
	 */
	public static int sampleRate = 16000;
	public static int channel = 1;
	public static int newPitch = 0;
	public static float newRate = 0;
	public static float newTempo = 0;

	private final BlockingQueue<short[]> queue;
	private final String wavPath;
	private final Handler handler;

	public SoundTouchThread(BlockingQueue<short[]> queue, String wavPath, Handler handler) {
		this.queue = queue;
		this.wavPath = wavPath;
		this.handler = handler;
	}

	public void run() {
		long handle = SoundTouch.create(sampleRate, channel, newPitch, newRate, newTempo);
		try (RandomAccessFile out = new RandomAccessFile(wavPath, "rw")) {
			// Truncates an older, longer file so that no stale bytes trail the new data.
			out.setLength(0);
			// 44 zero bytes keep the header's place until the data size is known.
			out.write(new byte[44]);
			for (short[] chunk; (chunk = queue.take()) != END;) {
				out.write(Utils.shortToByteSmall(SoundTouch.process(handle, chunk)));
			}
			out.write(Utils.shortToByteSmall(SoundTouch.flush(handle)));
			// E.g. 32000 data bytes give a RIFF size of 32036; at 16000 Hz mono the byte rate is
			// 32000 and the block align 2.
			int dataSize = (int) out.length() - 44;
			ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
			header.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVEfmt ".getBytes()).putInt(16)
					.putShort((short) 1).putShort((short) channel).putInt(sampleRate)
					.putInt(sampleRate * channel * 2).putShort((short) (channel * 2)).putShort((short) 16)
					.put("data".getBytes()).putInt(dataSize);
			out.seek(0);
			out.write(header.array());
			// DONE is sent only after the header is in place, so the file is complete when it is
			// played.
			handler.sendEmptyMessage(DONE);
		} catch (InterruptedException | IOException e) {
			e.printStackTrace();
		} finally {
			// The native handle is freed on every exit, interrupts and I/O errors included.
			SoundTouch.destroy(handle);
		}
	}
}
