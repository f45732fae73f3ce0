/*
 * Shows one HTML document, passed in the "html" intent extra, in a scrollable TextView, after
 * putting the app_name string resource in place of the "$$$$$$$" marker. A SoundPool and an empty
 * name-to-id map are created on every resume and handed to Constant.destroySound on every pause.
 * They therefore live only while the screen is in the foreground.
 */
package cn.com.jalrenia.polly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.com.jalrenia.polly.util.Constant;

import java.util.HashMap;
import java.util.Map;

public class GameSettingDetail extends Activity {
	static Context self;
	static Tuotuoapp app;
	private static SoundPool soundPool;// 缓冲池
	private static Map<String, Integer> soundPoolMap;// 加载文件池
	
	String html;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_setting_detail);
		self = this;
		app = (Tuotuoapp) this.getApplication();

		Intent intent = getIntent();
		if (intent != null) {
			// initView calls replace on this value directly, so the extra must be present.
			// GameSetting and SplashActivity both set it before launching this screen.
			html = intent.getStringExtra("html");
			initView(html);
		}
	}
	
	protected void onResume() {
		super.onResume();
		// Up to four streams play at once on the music stream. The last argument is the
		// sample-rate quality, which the platform ignores.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<>();
	}

	protected void onPause() {
		super.onPause();
		Constant.destroySound(soundPool, soundPoolMap);
	}
	
	public void initView(String html) {
		// String.replace matches the literal marker rather than a regex, and swaps every
		// occurrence, so the dollar signs need no escaping.
		String value = html.replace("$$$$$$$", self.getString(R.string.app_name));
		TextView yingsi_html = findViewById(R.id.yingsi_html);
		//设置tv可滚动
		yingsi_html.setMovementMethod(ScrollingMovementMethod.getInstance());
		yingsi_html.setText(Html.fromHtml(value));
	}

	@Override
	protected void onStop(){
		super.onStop();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
