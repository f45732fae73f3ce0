/*
 * Robolectric tests of Home's voice feature. Holding the animal records from a fake microphone,
 * releasing it plays the recording back through a voice effect, and the tests then check the UI
 * states and the audio files written. setUp makes the microphone produce a real-time 440 Hz tone,
 * gives the output file a one-second length in ShadowMediaPlayer and starts Home. Pitch and speed
 * changes are measured from the files: the sample count gives the length ratio and the
 * zero-crossing rate gives the pitch ratio.
 */
package cn.com.jalrenia.polly;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;

import cn.com.jalrenia.polly.util.Constant;
import cn.com.jalrenia.polly.util.T;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import com.example.soundtouchdemo.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
	/**
	 * Samples per second, used for the fake microphone, its sleep timing and the written test
	 * tone.
	 */
	static final int RATE = 16000;
	Application app;
	File raw;
	File changed;
	ActivityController<Home> controller;
	Home home;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Constant.APP_SERVER_URL = Robo.NO_SERVER;
		// Stored before Home is built so that Home finds it at start-up.
		T.putSP(app, "AD_DIALOG_SHOW", "ad_dialog_show", "false");
		String dir = Utils.getLocalExternalPath(app);
		raw = new File(dir + "/ouo/ouo/ouo_save.wav");
		changed = new File(dir + "/ouo_change.wav");
		// Gives the changed file a 1000 ms duration in ShadowMediaPlayer; speakThenIdle waits 1200
		// ms so playback can finish.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(changed.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The microphone hears a 440 Hz tone, in real time; the offset keeps a chunk's sum off zero,
		// which RecordingThread takes for silence.
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			long n;

			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++, n++) {
					buffer[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / RATE) + 1);
				}
				try {
					// Sleeps for as long as the chunk would take to record, for example 1600
					// samples * 1000 / 16000 = 100 ms.
					Thread.sleep(size * 1000L / RATE);
				} catch (InterruptedException e) {
					// An interrupted read returns 0 samples.
					return 0;
				}
				return size;
			}
		});
		controller = Robolectric.buildActivity(Home.class).setup();
		home = controller.get();
		// Lets Home's start-up work settle before any test touches it.
		Robo.idle(1500);
	}

	@After
	public void tearDown() {
		ShadowAudioRecord.clearSource();
	}

	void grant() {
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	void touch(int action) {
		// The event has down time 0, event time 0, coordinates (0, 0) and meta state 0; only the
		// action matters here.
		home.home_polly.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	boolean listening() {
		// The listening bubble is a four-frame AnimationDrawable background.
		return home.home_qipao.getBackground() instanceof AnimationDrawable
				&& ((AnimationDrawable) home.home_qipao.getBackground()).getNumberOfFrames() == 4;
	}

	boolean speaking() {
		return home.home_qipao.getVisibility() == View.GONE && !home.home_btn_replay.isEnabled();
	}

	boolean idle() {
		return home.home_qipao.getVisibility() == View.VISIBLE && home.home_btn_replay.isEnabled();
	}

	/** Waits for the speaking state, then for the end of the 1 s playback and the idle state. */
	void speakThenIdle() {
		Robo.idleUntil(this::speaking);
		Robo.idle(1200);
		assertTrue(idle());
	}

	static short[] samples(File file, int skip) throws IOException {
		byte[] bytes = Files.readAllBytes(file.toPath());
		// skip is the number of leading header bytes; each 16-bit sample takes 2 bytes, so a
		// 44-byte header on 32044 bytes leaves 16000 samples.
		short[] samples = new short[(bytes.length - skip) / 2];
		// Samples are read little-endian, the byte order Utils.shortToByteSmall uses when the test
		// writes its tone.
		ByteBuffer.wrap(bytes, skip, bytes.length - skip).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
		return samples;
	}

	static double zeroCrossingRate(short[] s) {
		int crossings = 0;
		for (int i = 1; i < s.length; i++) {
			if ((s[i - 1] < 0) != (s[i] < 0)) {
				crossings++;
			}
		}
		// Counts sign changes per sample. A 440 Hz tone at 16000 Hz crosses about 880 times a
		// second, about 0.055 per sample; raising the pitch raises this ratio by the same factor.
		return crossings / (double) s.length;
	}

	@Test
	public void holdRecordsThenPlaysChangedVoiceAndReturnsToIdle() throws Exception {
		grant();
		touch(MotionEvent.ACTION_DOWN);
		Robo.idle(10);
		assertTrue(listening());
		// Holds for 2.1 s, past the 2 s minimum named in the short-press toast, so no warning
		// appears.
		Thread.sleep(2100);
		touch(MotionEvent.ACTION_UP);
		assertNull(ShadowToast.getLatestToast());
		speakThenIdle();

		short[] in = samples(raw, 0);
		// The raw file is read without a header; the changed file is read skipping its 44-byte
		// header.
		short[] out = samples(changed, 44);
		assertTrue(in.length > RATE);
		// polly: rate +30 % and tempo +10 % shorten it; rate and +5 semitones raise the pitch
		assertEquals(in.length / 1.43, out.length, in.length * 0.05);
		// Expected pitch ratio: 1.3 * 2^(5/12) ≈ 1.3 * 1.335 ≈ 1.74, within 0.15.
		assertEquals(1.3 * Math.pow(2, 5 / 12.0), zeroCrossingRate(out) / zeroCrossingRate(in), 0.15);
	}

	@Test
	public void shortPressWarnsAndStillPlays() {
		grant();
		touch(MotionEvent.ACTION_DOWN);
		Robo.idle(300);
		touch(MotionEvent.ACTION_UP);
		assertEquals("分享说话视频到朋友圈需长按波利录音2秒以上", ShadowToast.getTextOfLatestToast());
		speakThenIdle();
	}

	@Test
	public void voiceButtonsAndReplayReuseTheRecording() throws Exception {
		grant();
		// Two seconds of a clean 440 Hz tone (32000 samples), written as headerless PCM to the raw
		// path, so no recording is needed.
		short[] tone = new short[RATE * 2];
		for (int i = 0; i < tone.length; i++) {
			tone[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / RATE));
		}
		raw.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(raw)) {
			out.write(Utils.shortToByteSmall(tone));
		}
		Robo.tap(home.home_yinxiao_jielade);
		speakThenIdle();
		// jielade: rate +80 %, tempo +20 %
		assertEquals(tone.length / 2.16, samples(changed, 44).length, tone.length * 0.05);

		Robo.tap(home.home_btn_replay);
		Robo.idleUntil(this::speaking);
		// Pausing and stopping Home during playback must release the player and return the UI to
		// idle.
		controller.pause().stop();
		assertNull(ReflectionHelpers.getField(home.soundTouchClient, "mediaPlayer"));
		assertTrue(idle());
	}

	@Test
	public void replayBeforeAnyRecordingAsksForOne() {
		grant();
		// No recording exists yet, so the effect button shows the toast and playback never starts.
		Robo.tap(home.home_yinxiao_tudou);
		Robo.idle(100);
		assertEquals("请先长按动物开始录音", ShadowToast.getTextOfLatestToast());
		assertTrue(idle());
	}

	@Test
	public void withoutPermissionsPressAsksAndRecordsNothing() {
		// Permissions are not granted here, so the press brings up the permission dialog and no
		// raw file is written.
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_UP);
		Robo.idle(500);
		assertNotNull(Robo.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "使用过程中请允许以下权限"));
		assertFalse(raw.exists());
		assertTrue(idle());
	}
}
