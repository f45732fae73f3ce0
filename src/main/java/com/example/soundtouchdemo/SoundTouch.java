package com.example.soundtouchdemo;

/**
 * The SoundTouch library through JNI (src/main/cpp/soundtouch-jni.cpp): one handle per stream.
 */
public final class SoundTouch {
	static {
		// Runs once, on first use of the class; every native method below needs the library
		// loaded.
		System.loadLibrary("soundtouch-jni");
	}

	/**
	 * rateChange and tempoChange are changes in percent, pitchSemiTones in semitones.
	 */
	static native long create(int sampleRate, int channels, float pitchSemiTones, float rateChange, float tempoChange);

	/**
	 * Feeds samples and returns the changed samples that are ready.
	 */
	static native short[] process(long handle, short[] samples);

	/**
	 * Returns the rest of the changed samples.
	 */
	static native short[] flush(long handle);

	/**
	 * Each handle from create must be passed here exactly once, after its last process or flush.
	 */
	static native void destroy(long handle);
}
