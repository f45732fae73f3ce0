package cn.com.jalrenia.polly.util;

import android.content.Context;
import android.media.SoundPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * App-wide settings, texts and the click-sound helpers.
 */
public class Constant {

	/**
	 * Where the app fetches its config; by default the config-server stand-in on this machine.
	 */
	public static String APP_SERVER_URL = "http://127.0.0.1:8765/config.json";

	public static final String HW_SPLASH_SID = "polly_splash";
	public static final String HW_BANNER_SID = "polly_banner";
	public static final String HW_INTER_SID = "polly_interstitial";

	/**
	 * User agreement; $$$$$$$ stands for the app's name.
	 */
	public static final String yonghuxieyi = "<h3>$$$$$$$用户协议</h3>"
			+ "<p>$$$$$$$是一款儿童变声娱乐应用：长按卡通角色录下您的声音，再用所选角色的声音播放出来。</p>"
			+ "<p>使用本应用即表示您同意：录音只用于变声播放；本应用会从网络获取配置信息，并展示广告。</p>"
			+ "<p>请在监护人的陪同下使用本应用。</p>";

	/**
	 * Privacy policy; $$$$$$$ stands for the app's name.
	 */
	public static final String yingsi = "<h3>$$$$$$$隐私政策</h3>"
			+ "<p>麦克风：仅在您长按角色时录音，用于变声播放。</p>"
			+ "<p>存储：录音和变声后的音频保存在本应用的存储目录中，不会上传。</p>"
			+ "<p>网络：本应用从服务器获取配置信息（是否展示广告、版本更新等）。</p>"
			+ "<p>统计与广告：本应用使用统计服务了解使用情况，并通过广告服务展示广告。</p>";

	/**
	 * Plays the named sound from the assets (name.wav); the first use loads it into the pool and
	 * the map, and it plays once loaded.
	 */
	public static void playSound(Context context, SoundPool soundPool, Map<String, Integer> soundPoolMap, String name) {
		// A name already in the map has a pool id, so it plays at once without another copy or
		// load.
		Integer soundId = soundPoolMap.get(name);
		if (soundId != null) {
			soundPool.play(soundId, 1, 1, 0, 0, 1);
			return;
		}
		// The asset is copied into the cache dir because the load below takes a file path.
		File file = new File(context.getCacheDir(), name + ".wav");
		try (InputStream in = context.getAssets().open(name + ".wav"); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// After a failed copy nothing is loaded or stored, so the next call for this name
			// tries again.
			return;
		}
		final int loadId = soundPool.load(file.getPath(), 1);
		// The id is stored at once, so later calls for this name go straight to play().
		soundPoolMap.put(name, loadId);
		// A pool keeps one load listener, so this replaces any earlier one; it plays only the
		// sample loaded here, and only on status 0.
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool pool, int sampleId, int status) {
				if (sampleId == loadId && status == 0) {
					pool.play(sampleId, 1, 1, 0, 0, 1);
				}
			}
		});
	}

	/**
	 * The map is cleared together with the pool because its ids belong to that pool; neither can
	 * be used for playing afterwards.
	 */
	public static void destroySound(SoundPool soundPool, Map<String, Integer> soundPoolMap) {
		soundPool.release();
		soundPoolMap.clear();
	}
}
