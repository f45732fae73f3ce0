package com.example.soundtouchdemo;

import android.content.Context;

public class Utils {

	/**
	 * The directory where the app keeps its recordings.
	 */
	public static String getLocalExternalPath(Context context) {
		// getExternalFilesDir returns null when shared storage is unavailable, and this line then
		// throws.
		return context.getExternalFilesDir(null).getAbsolutePath();
	}

	/**
	 * 16-bit samples as little-endian bytes.
	 */
	public static byte[] shortToByteSmall(short[] data) {
		byte[] bytes = new byte[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			// Low byte first, e.g. 0x1234 becomes 0x34, 0x12.
			bytes[2 * i] = (byte) data[i];
			bytes[2 * i + 1] = (byte) (data[i] >> 8);
		}
		return bytes;
	}
}
