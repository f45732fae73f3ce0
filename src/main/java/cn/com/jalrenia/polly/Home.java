/*
 * Runs the main screen, where the user holds home_polly to capture audio (the gesture requires
 * RECORD_AUDIO), and then plays the result back through SoundTouchClient with a pitch, rate and
 * tempo chosen per voice, while frame animations show waiting, listening and speaking. A touch on
 * home_polly starts soundTouchClient and posts code 1 to soundHandler. That handler, which
 * SoundTouchClient also receives, then moves the screen from listening, to an optional screen
 * recording, to playback, and back to idle. The field yinxiao_type is the shared selection: the
 * six selector buttons and playYinXiao set it, and setData, the touch handler and every animation
 * method read it. Screen recording goes through srHelper, which also gets this Activity's
 * permission and activity results, and is skipped on Android Q and above or after a press under
 * 2000 ms. The lifecycle methods rebuild the SoundPool on each resume, stop sound and recording on
 * each stop, and query a server for an update on each start.
 */
package cn.com.jalrenia.polly;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.carbs.android.library.MDDialog;
import cn.com.jalrenia.polly.dialog.CustomDialog;
import cn.com.jalrenia.polly.dialog.UpdateDialog;
import cn.com.jalrenia.polly.util.AD;
import cn.com.jalrenia.polly.util.Constant;
import cn.com.jalrenia.polly.util.FindYouHttpPost;
import cn.com.jalrenia.polly.util.T;

import com.example.soundtouchdemo.SoundTouchClient;
import com.example.soundtouchdemo.SoundTouchThread;
import com.example.soundtouchdemo.Utils;
import com.guaju.screenrecorderlibrary.RecordService;
import com.guaju.screenrecorderlibrary.ScreenRecorderHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.json.JSONObject;

/**
 * Keeps all screen state in instance fields; self and app are static, so anonymous listeners and
 * the BrowserActivity launch (through Home.self) can reach them.
 */
public class Home extends Activity {

	/**
	 * Assigned in onCreate and used as the Context by every listener and dialog, so it always
	 * points at the most recently created Home.
	 */
	static Context self;
	
	/**
	 * Obtained from the application in onCreate and bound to this Activity there;
	 * startRecordScreen, stopRecordScreen, onActivityResult and onRequestPermissionsResult all go
	 * through it.
	 */
	ScreenRecorderHelper srHelper;

	/**
	 * Cast from getApplication in onCreate; only its isSound flag is read here, and that flag
	 * gates every click sound.
	 */
	static Tuotuoapp app;

	ImageView home_floor;
	ImageView home_shafa;
	ImageView home_bihua;
	ImageView home_polly;
	ImageView home_qipao;
	ImageView home_btn_replay;
	ImageView home_btn_share;
	ImageView home_btn_kan;
	ImageView home_yinxiao_xiaoji;
	ImageView home_yinxiao_zhubaba;
	ImageView home_yinxiao_jielade;
	ImageView home_yinxiao_polly;
	ImageView home_yinxiao_lingyang;
	ImageView home_yinxiao_tudou;
	ImageView home_yinxiao_jinjin;
	ImageView home_setting;

	/**
	 * Current voice: polly, zhubaba, jielade, tudou, jinjin or xiaoji. Any other value falls into
	 * the xiaoji branches of setData and of the animation methods. It starts as polly.
	 */
	String yinxiao_type;
	/**
	 * Set on each release of home_polly: false for a press under 2000 ms, true otherwise.
	 * startRecordScreen reads it to choose between recording the screen and plain playback. It
	 * starts true.
	 */
	boolean isStartRecord;

	/**
	 * Created in onCreate with soundHandler, which it receives in its constructor.
	 */
	SoundTouchClient soundTouchClient;
	/**
	 * True from a touch down that started soundTouchClient until the matching release, so start
	 * runs once per press and stop only ever follows a start.
	 */
	boolean passed = false;

	/**
	 * Static and replaced on every onResume; Constant.playSound always receives it together with
	 * soundPoolMap.
	 */
	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;
	/**
	 * Written by the update-check thread in onStart and read by a later one, hence volatile. While
	 * it is non-null and showing, no second update dialog opens.
	 */
	private volatile UpdateDialog updateDialog;
	
	/**
	 * Millisecond timestamps from System.currentTimeMillis; on release their difference is the
	 * press length compared with 2000.
	 */
	long pollyTouchDownTime;
	long pollyTouchUpTime;

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the Activity, so
	 * every case runs on the UI thread and may touch views. This class posts only code 1 on touch
	 * down and code 4 after recording starts; codes 0, 2, 3 and 8 are not sent anywhere in this
	 * file.
	 */
	Handler soundHandler = new Handler() {

		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				// 等待动画
				waitAni();
				break;

			case 1:
				// 录音中
				luyinzhong();
				break;

			case 2:
				// 开始录屏
				startRecordScreen();
				break;

			case 3:
				// 结束录屏
				stopRecordScreen();
				break;
				
			case 4:
				// 播放中
				bofangzhong();
				break;

			// Playback requests disable the controls before they reach soundTouchClient, so this
			// case has to enable them again; without it the screen would stay unresponsive.
			case 8:
				Toast.makeText(self, "请先长按动物开始录音", Toast.LENGTH_SHORT).show();
				setAllViewCanClick(true);
				break;
			}

		}

	};

	/**
	 * "V" plus versionName, set in initView. Recording errors append a note to it in the label,
	 * and a successful recording start puts the plain value back.
	 */
	String appTitle;
	TextView jalrenia;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.home);

		// Must be set first, because SoundTouchClient, initView and T.initOtherApp below all
		// receive self.
		self = this;

		app = (Tuotuoapp) getApplication();
		srHelper = Tuotuoapp.getApp().getSRHelper();
		// Binds the recorder helper to this Activity before any recording can be requested.
		srHelper.initRecordService(this);

		soundTouchClient = new SoundTouchClient(self, soundHandler);

		// Initial state: the polly voice, no press timed yet, and recording allowed until a short
		// press clears the flag.
		yinxiao_type = "polly";
		pollyTouchDownTime = 0;
		pollyTouchUpTime = 0;
		isStartRecord = true;

		// initView only looks up and dresses the views. Listeners come later from initGame, so
		// touches and clicks do nothing until handler code 0 runs one second from now.
		initView();

		handler.sendEmptyMessageDelayed(0, 1000);
		T.initOtherApp(self);

	}

	/**
	 * Kept separate from soundHandler. Code 0 runs initGame, and code 1 plays the voice named by
	 * msg.obj, which must be a String or the cast throws. Only code 0 is sent in this file.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				initGame();
				break;
			case 1:
				playYinXiao((String) msg.obj);
				break;
			}
		}
	};

	/**
	 * Fetches every view and sets its starting background from T.getImageFromAssets. The selector
	 * starts with polly in its _down image and the rest in _over, matching the initial
	 * yinxiao_type.
	 */
	public void initView() {

		home_floor = findViewById(R.id.home_floor);
		home_shafa = findViewById(R.id.home_shafa);
		home_bihua = findViewById(R.id.home_bihua);
		home_polly = findViewById(R.id.home_polly);
		home_qipao = findViewById(R.id.home_qipao);
		home_btn_replay = findViewById(R.id.home_btn_replay);
		home_btn_share = findViewById(R.id.home_btn_share);
		home_btn_kan = findViewById(R.id.home_btn_kan);
		home_yinxiao_xiaoji = findViewById(R.id.home_yinxiao_xiaoji);
		home_yinxiao_zhubaba = findViewById(R.id.home_yinxiao_zhubaba);
		home_yinxiao_jielade = findViewById(R.id.home_yinxiao_jielade);
		home_yinxiao_polly = findViewById(R.id.home_yinxiao_polly);
		home_yinxiao_lingyang = findViewById(R.id.home_yinxiao_lingyang);
		home_yinxiao_tudou = findViewById(R.id.home_yinxiao_tudou);
		home_yinxiao_jinjin = findViewById(R.id.home_yinxiao_jinjin);

		home_floor.setBackgroundDrawable(T.getImageFromAssets(self, "home_floor.dll"));
		home_shafa.setBackgroundDrawable(T.getImageFromAssets(self, "home_shafa.dll"));
		home_bihua.setBackgroundDrawable(T.getImageFromAssets(self, "home_bihua_balei.dll"));
		home_polly.setBackgroundDrawable(T.getImageFromAssets(self, "home_polly_eye_open.dll"));
		home_qipao.setBackgroundDrawable(T.getImageFromAssets(self, "home_qipao_wait.dll"));
		home_btn_replay.setBackgroundDrawable(T.getImageFromAssets(self, "home_btn_replay.dll"));
		home_btn_share.setBackgroundDrawable(T.getImageFromAssets(self, "home_btn_share.dll"));
		home_btn_kan.setBackgroundDrawable(T.getImageFromAssets(self, "home_btn_kan.dll"));
		home_yinxiao_xiaoji.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_xiaoji_over.dll"));
		home_yinxiao_zhubaba.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_zhubaba_over.dll"));
		home_yinxiao_polly.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_polly_down.dll"));
		home_yinxiao_lingyang.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_lingyang_over.dll"));
		home_yinxiao_tudou.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_tudou_over.dll"));
		home_yinxiao_jielade.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_jielade_over.dll"));
		home_yinxiao_jinjin.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_jinjin_over.dll"));

		home_setting = findViewById(R.id.home_setting);

		// Read once here. "false" hides home_yinxiao_zhubaba in both channel branches, and any
		// other value shows it.
		String ad = T.getSP(self, "AD", "ad", "true");

		// The channel test only decides home_btn_share: it is hidden when T.isChannel returns true
		// for "momoyu" and visible otherwise.
		if (T.isChannel(self, "momoyu")) {
			home_btn_share.setVisibility(View.GONE);

			if (ad.equals("false")) {
				home_yinxiao_zhubaba.setVisibility(View.GONE);
			} else {
				home_yinxiao_zhubaba.setVisibility(View.VISIBLE);
			}
		} else {
			home_btn_share.setVisibility(View.VISIBLE);

			if (ad.equals("false")) {
				home_yinxiao_zhubaba.setVisibility(View.GONE);
			} else {
				home_yinxiao_zhubaba.setVisibility(View.VISIBLE);
			}
		}
		// Hidden regardless of channel or ad value, and initGame gives it no listener.
		home_yinxiao_lingyang.setVisibility(View.GONE);

		jalrenia = findViewById(R.id.jalrenia);
		// For example, versionName 1.2 gives the label "V1.2". If the package lookup throws, the
		// label keeps its layout text and appTitle stays null.
		try {
			String versionName = self.getPackageManager()
					.getPackageInfo(self.getPackageName(), 0).versionName;
			jalrenia.setText("V" + versionName);

			appTitle = "V" + versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Starts the idle animations and attaches every listener; it runs once, from handler code 0.
	 * Each button plays the click sound when app.isSound() is true, runs R.anim.click, and acts
	 * only in onAnimationEnd, so its action fires after the animation ends.
	 */
	public void initGame() {

		bihuaAni();

		waitAni();

		// 波莉说话
		home_polly.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// getAction is compared without masking, so a second finger's pointer events carry
				// index bits and match no case.
				int action = event.getAction();

				switch (action) {
				case MotionEvent.ACTION_DOWN:

					// 判断权限
					if (ContextCompat.checkSelfPermission(self, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
						showPermissionDialog();
						break;
					}
					if (ContextCompat.checkSelfPermission(self, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						showPermissionDialog();
						break;
					}

					// Timed before starting, so the release measures the whole hold.
					pollyTouchDownTime = System.currentTimeMillis();

					// 声音播放启动
					if (!passed) {
						setData(yinxiao_type);
						soundTouchClient.start();
						passed = true;

						soundHandler.sendEmptyMessage(1);
					}

					break;
				case MotionEvent.ACTION_UP:

					// 松手后
					pollyTouchUpTime = System.currentTimeMillis();
					// Example: down at 10000 ms and up at 11500 ms gives 1500, which is under
					// 2000, so recording is turned off and the voice's still frame comes back. Up
					// at 12400 gives 2400 and leaves isStartRecord true.
					long touchTime = pollyTouchUpTime - pollyTouchDownTime;

					if (touchTime < 2000) {
						isStartRecord = false;
						Toast.makeText(self, "分享说话视频到朋友圈需长按波利录音2秒以上", Toast.LENGTH_SHORT).show();

						// Puts back a single still frame per voice in place of the listening
						// animation; any unlisted value gets the xiaoji frame.
						if ("polly".equals(yinxiao_type)) {
							home_polly.setBackgroundDrawable(T.getImageFromAssets(self, "home_polly_eye_open.dll"));
						} else if ("zhubaba".equals(yinxiao_type)) {
							home_polly.setBackgroundDrawable(T.getImageFromAssets(self, "home_zhubaba_wait_1.dll"));
						} else if ("jielade".equals(yinxiao_type)) {
							home_polly.setBackgroundDrawable(T.getImageFromAssets(self, "home_jielade_wait_1.dll"));
						} else if ("jinjin".equals(yinxiao_type)) {
							home_polly.setBackgroundDrawable(T.getImageFromAssets(self, "home_jinjin_wait_1.dll"));
						} else if ("tudou".equals(yinxiao_type)) {
							home_polly.setBackgroundDrawable(T.getImageFromAssets(self, "home_tudou_wait_1.dll"));
						} else {
							home_polly.setBackgroundDrawable(T.getImageFromAssets(self, "home_xiaoji_wait_0.dll"));
						}
						home_qipao.setBackgroundDrawable(T.getImageFromAssets(self, "home_qipao_wait.dll"));
					} else {
						isStartRecord = true;
					}

					// stop runs only after a start from this same press. passed is cleared either
					// way, so the next down can start again.
					if (passed) {
						soundTouchClient.stop();
					}
					passed = false;

					break;

				case MotionEvent.ACTION_MOVE:
					break;
				}

				// Returning true consumes every event, which the framework requires in order to
				// keep delivering MOVE and UP after DOWN.
				return true;
			}

		});

		// 波莉
		home_yinxiao_polly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "box_click");
				}

				home_yinxiao_xiaoji.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_xiaoji_over.dll"));
				home_yinxiao_zhubaba.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_zhubaba_over.dll"));
				home_yinxiao_jielade.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_jielade_over.dll"));
				home_yinxiao_polly.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_polly_down.dll"));
				home_yinxiao_tudou.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_tudou_over.dll"));
				home_yinxiao_jinjin.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_jinjin_over.dll"));

				Animation shakeAnimation = AnimationUtils.loadAnimation(self, R.anim.click);
				home_yinxiao_polly.startAnimation(shakeAnimation);

				shakeAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						playYinXiao("polly");
					}

				});

			}

		});

		// 猪爸爸
		home_yinxiao_zhubaba.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "box_click");
				}

				home_yinxiao_xiaoji.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_xiaoji_over.dll"));
				home_yinxiao_zhubaba.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_zhubaba_down.dll"));
				home_yinxiao_jielade.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_jielade_over.dll"));
				home_yinxiao_polly.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_polly_over.dll"));
				home_yinxiao_tudou.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_tudou_over.dll"));
				home_yinxiao_jinjin.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_jinjin_over.dll"));

				Animation shakeAnimation = AnimationUtils.loadAnimation(self, R.anim.click);
				home_yinxiao_zhubaba.startAnimation(shakeAnimation);

				shakeAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {

						String ad = T.getSP(self, "AD", "ad", "true");
						
						if ("false".equals(ad)) {
							playYinXiao("zhubaba");
						} else {
							playYinXiao("zhubaba");
						}
						
					}

				});

			}

		});
		
		// 杰拉德
		home_yinxiao_jielade.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "box_click");
				}

				home_yinxiao_xiaoji.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_xiaoji_over.dll"));
				home_yinxiao_zhubaba.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_zhubaba_over.dll"));
				home_yinxiao_jielade.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_jielade_down.dll"));
				home_yinxiao_polly.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_polly_over.dll"));
				home_yinxiao_tudou.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_tudou_over.dll"));
				home_yinxiao_jinjin.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_jinjin_over.dll"));

				Animation shakeAnimation = AnimationUtils.loadAnimation(self, R.anim.click);
				home_yinxiao_jielade.startAnimation(shakeAnimation);

				shakeAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						String ad = T.getSP(self, "AD", "ad", "true");
						
						if ("false".equals(ad)) {
							playYinXiao("jielade");
						} else {
							playYinXiao("jielade");
						}
					}

				});
			}

		});

		// 土豆
		home_yinxiao_tudou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "box_click");
				}

				home_yinxiao_xiaoji.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_xiaoji_over.dll"));
				home_yinxiao_zhubaba.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_zhubaba_over.dll"));
				home_yinxiao_jielade.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_jielade_over.dll"));
				home_yinxiao_polly.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_polly_over.dll"));
				home_yinxiao_tudou.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_tudou_down.dll"));
				home_yinxiao_jinjin.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_jinjin_over.dll"));

				Animation shakeAnimation = AnimationUtils.loadAnimation(self, R.anim.click);
				home_yinxiao_tudou.startAnimation(shakeAnimation);

				shakeAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						String ad = T.getSP(self, "AD", "ad", "true");
						
						if ("false".equals(ad)) {
							playYinXiao("tudou");
						} else {
							playYinXiao("tudou");
						}
					}

				});
			}

		});

		// 小吉
		home_yinxiao_xiaoji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "box_click");
				}

				home_yinxiao_xiaoji.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_xiaoji_down.dll"));
				home_yinxiao_zhubaba.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_zhubaba_over.dll"));
				home_yinxiao_jielade.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_jielade_over.dll"));
				home_yinxiao_polly.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_polly_over.dll"));
				home_yinxiao_tudou.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_tudou_over.dll"));
				home_yinxiao_jinjin.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_jinjin_over.dll"));

				Animation shakeAnimation = AnimationUtils.loadAnimation(self, R.anim.click);
				home_yinxiao_xiaoji.startAnimation(shakeAnimation);

				shakeAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						
						String ad = T.getSP(self, "AD", "ad", "true");
						
						if ("false".equals(ad)) {
							playYinXiao("xiaoji");
						} else {
							playYinXiao("xiaoji");
						}
					}

				});
			}

		});

		// 进进
		home_yinxiao_jinjin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "box_click");
				}

				home_yinxiao_xiaoji.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_xiaoji_over.dll"));
				home_yinxiao_zhubaba.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_zhubaba_over.dll"));
				home_yinxiao_jielade.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_jielade_over.dll"));
				home_yinxiao_polly.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_polly_over.dll"));
				home_yinxiao_tudou.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_tudou_over.dll"));
				home_yinxiao_jinjin.setBackgroundDrawable(T.getImageFromAssets(self, "home_yinxiao_jinjin_down.dll"));

				Animation shakeAnimation = AnimationUtils.loadAnimation(self, R.anim.click);
				home_yinxiao_jinjin.startAnimation(shakeAnimation);

				shakeAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						
						String ad = T.getSP(self, "AD", "ad", "true");
						
						if ("false".equals(ad)) {
							playYinXiao("jinjin");
						} else {
							playYinXiao("jinjin");
						}

					}

				});
			}

		});

		// Replays the current yinxiao_type without changing it. Both permissions are checked
		// before any sound or animation, and at the end the controls are disabled and setData
		// reapplies the voice's values before playOld.
		home_btn_replay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 判断权限
				if (ContextCompat.checkSelfPermission(self, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
					showPermissionDialog();
					return;
				}
				if (ContextCompat.checkSelfPermission(self, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					showPermissionDialog();
					return;
				}

				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "box_click");
				}

				Animation shakeAnimation = AnimationUtils.loadAnimation(self, R.anim.click);
				home_btn_replay.startAnimation(shakeAnimation);

				shakeAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						
						setAllViewCanClick(false);
						setData(yinxiao_type);
						soundTouchClient.playOld();
					}

				});
			}

		});

		// 分享
		home_btn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "box_click");
				}

				Animation shakeAnimation = AnimationUtils.loadAnimation(self, R.anim.click);
				home_btn_share.startAnimation(shakeAnimation);

				shakeAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {

						openShareDialog(self);

					}

				});
			}

		});

		// 打开显示
		home_btn_kan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "box_click");
				}

				Animation shakeAnimation = AnimationUtils.loadAnimation(self, R.anim.click);
				home_btn_kan.startAnimation(shakeAnimation);

				shakeAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Intent intent = new Intent();
						// FLAG_ACTIVITY_NO_USER_ACTION stops onUserLeaveHint from being called on
						// this Activity for this switch.
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
						intent.setClass(Home.self, BrowserActivity.class);
						Home.self.startActivity(intent);
					}

				});
			}

		});

		// 跳转学习游戏
		home_bihua.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Read on every click. With "false" the click is ignored entirely, with no sound
				// and no animation.
				String ad = T.getSP(self, "AD", "ad", "true");

				if (ad.equals("false")) {
					return;
				}

				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "box_click");
				}

				Animation shakeAnimation = AnimationUtils.loadAnimation(self, R.anim.click);
				home_bihua.startAnimation(shakeAnimation);

				shakeAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						T.installApp(self, "cn.com.jalrenia.xuexiyouxi");
					}

				});
			}

		});

		// 跳转设置
		home_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "box_click");
				}

				Animation shakeAnimation = AnimationUtils.loadAnimation(self, R.anim.click);
				home_setting.startAnimation(shakeAnimation);

				shakeAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Intent intent = new Intent();
						intent.setClass(self, GameSetting.class);
						startActivity(intent);
					}

				});

			}

		});

	}

	/**
	 * Writes voice parameters into static fields of SoundTouchThread, so they are shared by every
	 * user of that class and must be set before each start or playOld; each caller in this file
	 * does so. The sample rate of 16000 and the single channel are the same for every voice. The
	 * parameter shadows the field, so only the argument matters here.
	 */
	public void setData(String yinxiao_type) {
		
		SoundTouchThread.sampleRate = 16000;
		SoundTouchThread.channel = 1;
		

		if ("polly".equals(yinxiao_type)) {
			
			SoundTouchThread.newPitch = 5;
			SoundTouchThread.newRate = 30.0f;
			SoundTouchThread.newTempo = 10.0f;
			
		} else if ("zhubaba".equals(yinxiao_type)) {
			
			SoundTouchThread.newPitch = -11;
			SoundTouchThread.newRate = 10.0f;
			SoundTouchThread.newTempo = 20.0f;
			
		} else if ("jielade".equals(yinxiao_type)) {
			
			SoundTouchThread.newPitch = 4;
			SoundTouchThread.newRate = 80.0f;
			SoundTouchThread.newTempo = 20.0f;

		} else if ("tudou".equals(yinxiao_type)) {
			
			SoundTouchThread.newPitch = -5;
			SoundTouchThread.newRate = 80.0f;
			SoundTouchThread.newTempo = 5.0f;
			
		} else if ("jinjin".equals(yinxiao_type)) {
			
			SoundTouchThread.newPitch = -10;
			SoundTouchThread.newRate = 120.0f;
			SoundTouchThread.newTempo = 50.0f;
			
		} else{
			
			SoundTouchThread.newPitch = 30;
			SoundTouchThread.newRate = 30.0f;
			SoundTouchThread.newTempo = 10.0f;
			
		}

	}

	/**
	 * A refused permission opens the dialog and returns without changing the selection. Otherwise
	 * the field is set before setData and before the state messages, which pick their frames from
	 * it, and controls stay disabled until waitAni or code 8.
	 */
	public void playYinXiao(String yinxiao_type) {

		// 判断权限
		if (ContextCompat.checkSelfPermission(self, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			showPermissionDialog();
			return;
		}
		if (ContextCompat.checkSelfPermission(self, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			showPermissionDialog();
			return;
		}

		setAllViewCanClick(false);

		this.yinxiao_type = yinxiao_type;
		
		setData(this.yinxiao_type);

		soundTouchClient.playOld();
	}

	/**
	 * Pulses home_bihua around its centre from scale 1.0 to 1.1, repeating without end.
	 */
	public void bihuaAni() {

		// 创建ScaleAnimation对象
		ScaleAnimation mScaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		// 动画持续时间
		mScaleAnimation.setDuration(200);
		// 设置动画执行的次数
		mScaleAnimation.setRepeatCount(Animation.INFINITE);
		// 动画的重复模式
		mScaleAnimation.setRepeatMode(Animation.RESTART);
		// 设置开始偏移-->设置第1次放大的动画时间
		mScaleAnimation.setStartOffset(3000);

		home_bihua.startAnimation(mScaleAnimation);

	}

	/**
	 * Idle state: enables the controls again, puts back the still bubble, and gives home_polly a
	 * looping frame animation for yinxiao_type. A cycle lasts the sum of its frame times: polly
	 * 800+500+1000+500+500+300+1000 = 4600 ms, jielade 2200 ms, xiaoji 2500 ms, jinjin 3000 ms. It
	 * is reached from soundHandler code 0, from initGame, and after each playback through
	 * finishbofang.
	 */
	public void waitAni() {

		setAllViewCanClick(true);

		home_qipao.setVisibility(View.VISIBLE);
		home_qipao.clearAnimation();
		home_qipao.setBackgroundDrawable(T.getImageFromAssets(self, "home_qipao_wait.dll"));

		home_polly.clearAnimation();
		AnimationDrawable animationDrawable = new AnimationDrawable();

		if ("polly".equals(yinxiao_type)) {
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_polly_eye_open.dll"), 800);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_polly_eye_close.dll"), 500);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_polly_eye_open.dll"), 1000);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_polly_eye_close.dll"), 500);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_polly_eye_open.dll"), 500);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_polly_eye_close.dll"), 300);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_polly_eye_open.dll"), 1000);
		} else if ("zhubaba".equals(yinxiao_type)) {
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_zhubaba_wait_1.dll"), 300);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_zhubaba_wait_2.dll"), 300);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_zhubaba_wait_3.dll"), 300);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_zhubaba_wait_4.dll"), 300);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_zhubaba_wait_5.dll"), 300);
		} else if ("jielade".equals(yinxiao_type)) {
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jielade_wait_1.dll"), 700);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jielade_wait_2.dll"), 100);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jielade_wait_3.dll"), 100);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jielade_wait_4.dll"), 100);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jielade_wait_5.dll"), 900);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jielade_wait_4.dll"), 100);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jielade_wait_3.dll"), 100);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jielade_wait_2.dll"), 100);
		} else if ("tudou".equals(yinxiao_type)) {
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_tudou_wait_1.dll"), 300);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_tudou_wait_2.dll"), 300);
		} else if ("jinjin".equals(yinxiao_type)) {
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jinjin_wait_1.dll"), 300);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jinjin_wait_2.dll"), 300);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jinjin_wait_3.dll"), 300);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jinjin_wait_4.dll"), 300);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jinjin_wait_5.dll"), 300);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jinjin_wait_6.dll"), 300);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jinjin_wait_7.dll"), 300);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jinjin_wait_8.dll"), 300);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jinjin_wait_9.dll"), 300);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jinjin_wait_10.dll"), 300);
		} else {
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_xiaoji_wait_0.dll"), 300);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_xiaoji_wait_1.dll"), 300);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_xiaoji_wait_2.dll"), 300);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_xiaoji_wait_3.dll"), 200);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_xiaoji_wait_4.dll"), 100);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_xiaoji_wait_5.dll"), 1300);
		}

		animationDrawable.setOneShot(false);
		home_polly.setBackgroundDrawable(animationDrawable);
		// A newly built AnimationDrawable is not running, so start is always reached;
		// setOneShot(false) alone does not begin playback.
		if (!animationDrawable.isRunning()) {
			animationDrawable.start();
		}

	}

	/**
	 * Listening state from code 1. The bubble loops four 500 ms frames, 2000 ms per cycle. The
	 * character loops its listening frames, for example polly at 2800 ms, zhubaba and jielade at
	 * 100 ms, and tudou at 300 ms per cycle. The enabled state of the controls is left as it was.
	 */
	public void luyinzhong() {

		home_qipao.setVisibility(View.VISIBLE);
		AnimationDrawable animationDrawable_qipao = new AnimationDrawable();
		animationDrawable_qipao.addFrame(T.getImageFromAssets(self, "home_qipao_l0.dll"), 500);
		animationDrawable_qipao.addFrame(T.getImageFromAssets(self, "home_qipao_l1.dll"), 500);
		animationDrawable_qipao.addFrame(T.getImageFromAssets(self, "home_qipao_l2.dll"), 500);
		animationDrawable_qipao.addFrame(T.getImageFromAssets(self, "home_qipao_l3.dll"), 500);
		animationDrawable_qipao.setOneShot(false);
		home_qipao.setBackgroundDrawable(animationDrawable_qipao);
		if (!animationDrawable_qipao.isRunning()) {
			animationDrawable_qipao.start();
		}

		home_polly.clearAnimation();
		AnimationDrawable animationDrawable = new AnimationDrawable();
		if ("polly".equals(yinxiao_type)) {
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_polly_listen_open.dll"), 800);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_polly_listen_close.dll"), 500);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_polly_listen_open.dll"), 1000);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_polly_listen_close.dll"), 500);
		} else if ("zhubaba".equals(yinxiao_type)) {
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_zhubaba_listen_1.dll"), 50);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_zhubaba_listen_2.dll"), 50);
		} else if ("jielade".equals(yinxiao_type)) {
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jielade_listen_1.dll"), 50);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jielade_listen_2.dll"), 50);
		} else if ("tudou".equals(yinxiao_type)) {
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_tudou_listen_1.dll"), 50);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_tudou_listen_2.dll"), 50);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_tudou_listen_3.dll"), 50);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_tudou_listen_4.dll"), 50);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_tudou_listen_5.dll"), 50);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_tudou_listen_6.dll"), 50);
		} else if ("jinjin".equals(yinxiao_type)) {
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jinjin_listen_1.dll"), 300);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jinjin_listen_2.dll"), 300);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jinjin_listen_3.dll"), 300);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jinjin_listen_2.dll"), 300);
		} else {
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_xiaoji_listen_1.dll"), 100);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_xiaoji_listen_2.dll"), 100);
		}
		animationDrawable.setOneShot(false);
		home_polly.setBackgroundDrawable(animationDrawable);
		if (!animationDrawable.isRunning()) {
			animationDrawable.start();
		}

	}

	/**
	 * Playing state, reached from code 4 and from the paths that skip recording. It disables the
	 * controls, calls soundTouchClient.play, and hides the bubble. The character loops 200 ms
	 * speaking frames, for example 400 ms per cycle for polly and 1000 ms for jinjin. Controls
	 * stay disabled until waitAni or code 8 enables them.
	 */
	public void bofangzhong() {

		setAllViewCanClick(false);

		soundTouchClient.play(self);

		home_qipao.clearAnimation();
		home_qipao.setVisibility(View.GONE);

		home_polly.clearAnimation();
		AnimationDrawable animationDrawable = new AnimationDrawable();

		if ("polly".equals(yinxiao_type)) {
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_polly_eye_speak.dll"), 200);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_polly_eye_open.dll"), 200);
		} else if ("zhubaba".equals(yinxiao_type)) {
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_zhubaba_speak_1.dll"), 200);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_zhubaba_speak_2.dll"), 200);
		} else if ("jielade".equals(yinxiao_type)) {
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jielade_speak_1.dll"), 200);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jielade_speak_2.dll"), 200);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jielade_speak_3.dll"), 200);
		} else if ("tudou".equals(yinxiao_type)) {
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_tudou_speak_1.dll"), 200);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_tudou_speak_2.dll"), 200);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_tudou_speak_3.dll"), 200);
		} else if ("jinjin".equals(yinxiao_type)) {
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jinjin_speak_1.dll"), 200);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jinjin_speak_2.dll"), 200);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jinjin_speak_3.dll"), 200);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jinjin_speak_4.dll"), 200);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_jinjin_speak_5.dll"), 200);
		} else {
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_xiaoji_speak_1.dll"), 200);
			animationDrawable.addFrame(T.getImageFromAssets(self, "home_xiaoji_speak_2.dll"), 200);
		}

		animationDrawable.setOneShot(false);
		home_polly.setBackgroundDrawable(animationDrawable);
		if (!animationDrawable.isRunning()) {
			animationDrawable.start();
		}

	}

	/**
	 * Ends playback by returning to the idle state; stopRecordScreen calls it on every outcome.
	 */
	public void finishbofang() {
		waitAni();
	}

	/**
	 * Code 2. From Android Q on, no screen recording is tried and playback starts at once. Below
	 * Q, a long press asks srHelper to start recording, whose result returns through
	 * onActivityResult and leads to code 4 after 400 ms. A short press plays directly.
	 */
	public void startRecordScreen() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			bofangzhong();
			return;
		}

		if (isStartRecord) {
			srHelper.startRecord(this);
		} else {
			bofangzhong();
		}

	}

	/**
	 * Runs for code 3 and from onStop. The success callback, the failure callback and an exception
	 * thrown by stopRecord each end in finishbofang, so the screen always returns to idle.
	 */
	public void stopRecordScreen() {

		Log.i("TAG", "结束录屏");

		try {

			srHelper.stopRecord(new ScreenRecorderHelper.OnRecordStatusChangeListener() {
				@Override
				public void onChangeSuccess() {

					// Below Q only. It takes the first .mp4 that listFiles returns from the polly
					// folder under Utils.getLocalExternalPath, in no defined order, and passes it
					// to MediaScannerConnection so the media store indexes it. If no file is
					// found, a toast is shown instead.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

						File myDir = new File(Utils.getLocalExternalPath(self) + "/polly/");
						File mp4File = null;
						if (myDir.exists() && myDir.isDirectory()) {
							File[] files = myDir.listFiles();
							for (int i = 0; i < files.length; i++) {
								File file = files[i];
								if (file.isFile() && file.getName().endsWith(".mp4")) {
									mp4File = file;
									break;
								}
							}
						}

						if (mp4File != null && mp4File.exists()) {

							// The scan result is only logged; sharing does not wait for it.
							MediaScannerConnection.scanFile(self, new String[]{mp4File.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
								public void onScanCompleted(String path, Uri uri) {
									Log.i("ExternalStorage", "Scanned " + path + ":");
									Log.i("ExternalStorage", "-> uri=" + uri);
								}
							});

						} else {
							Toast.makeText(self, "找不到要分享的波利说话视频", Toast.LENGTH_SHORT).show();
						}

					}

					finishbofang();

				}

				@Override
				public void onChangeFailed() {
					// The note stays in the label until a later successful recording start
					// restores appTitle.
					jalrenia.setText(appTitle + " " + "结束录制屏幕视频不成功无法分享");
					finishbofang();
				}
			});

		} catch (Exception e) {

			finishbofang();

			e.printStackTrace();

		}

	}

	// 设置button的可不可点击
	public void setAllViewCanClick(boolean canClick) {
		// Covers nine views: home_polly, replay, share and the six selector buttons. home_btn_kan,
		// home_bihua, home_setting and the hidden lingyang button stay enabled. A disabled view
		// receives neither clicks nor OnTouchListener calls, which is what blocks a new press
		// during playback.
		home_polly.setEnabled(canClick);
		home_btn_replay.setEnabled(canClick);
		home_btn_share.setEnabled(canClick);
		home_yinxiao_xiaoji.setEnabled(canClick);
		home_yinxiao_zhubaba.setEnabled(canClick);
		home_yinxiao_jielade.setEnabled(canClick);
		home_yinxiao_polly.setEnabled(canClick);
		home_yinxiao_tudou.setEnabled(canClick);
		home_yinxiao_jinjin.setEnabled(canClick);

	}

	/**
	 * A new SoundPool and an empty sound map are made on every resume. They are released in
	 * onStop, or here when a pause did not stop, so each visible period has its own pool.
	 */
	protected void onResume() {
		super.onResume();

		// The new pool below allows four simultaneous streams on STREAM_MUSIC, and its map starts
		// empty.
		if (soundPool != null) {
			Constant.destroySound(soundPool, soundPoolMap);
		}
		// 声音池SDK
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		// Soud Map
		soundPoolMap = new HashMap<String, Integer>();

		MobclickAgent.onResume(this);

	}

	protected void onPause() {
		super.onPause();
	}

	/**
	 * Stops media and SoundTouch playback, releases the sound pool, and reports the pause to
	 * MobclickAgent. stopRecordScreen then returns the screen to idle through its callbacks.
	 * Coming back runs onStart and onResume, which repeat the update check and rebuild the pool.
	 */
	protected void onStop() {

		soundTouchClient.mediaPlayerStop();
		soundTouchClient.stop();

		Constant.destroySound(soundPool, soundPoolMap);

		MobclickAgent.onPause(this);

		stopRecordScreen();

		super.onStop();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Every result goes to srHelper, whatever its requestCode. On success the label goes back to
	 * appTitle, and code 4 is posted 400 ms later so playback begins just after recording starts.
	 * On failure the label gets a note and playback starts at once without recording.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		srHelper.onActivityResult(this, requestCode, resultCode, data, new ScreenRecorderHelper.OnRecordStatusChangeListener() {
			@Override
			public void onChangeSuccess() {
				Log.i("TAG", "开始录屏，开始播放动作");
				jalrenia.setText(appTitle);
				soundHandler.sendEmptyMessageDelayed(4, 400);
			}

			@Override
			public void onChangeFailed() {
				jalrenia.setText(appTitle + " " + "开始录制屏幕视频不成功无法分享");
				bofangzhong();
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// srHelper receives every permission result as well.
		srHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	/**
	 * Back on key down stops RecordService, tells MobclickAgent the process is ending, and calls
	 * System.exit(0), so the JVM ends without reaching onStop or onDestroy. Other keys get the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent service = new Intent(self, RecordService.class);
			self.stopService(service);
			MobclickAgent.onKillProcess(self);
			System.exit(0);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * With ad "false" it ends the process the same way as the back key. Otherwise it shows a
	 * non-cancelable MDDialog at most 320 dp wide. The content row and the positive multi-listener
	 * call T.installApp for cn.com.jalrenia.xuexiyouxi, stop RecordService and finish. The
	 * negative multi-listener only stops the service and finishes, and the plain button listeners
	 * are empty.
	 */
	public void genGuessYouLike() {

		String ad = T.getSP(self, "AD", "ad", "true");

		if (ad.equals("false")) {
			Intent service = new Intent(self, RecordService.class);
			self.stopService(service);
			MobclickAgent.onKillProcess(self);
			System.exit(0);
			return;
		}

		MDDialog mdDialog = new MDDialog.Builder(self).setContentView(R.layout.dialog_guessyoulike).setContentViewOperator(new MDDialog.ContentViewOperator() {

			@Override
			public void operate(final Dialog dialog, View contentView) {

				dialog.setCancelable(false);

				RelativeLayout rl = contentView.findViewById(R.id.ad_jld_rl);

				rl.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						T.installApp(self, "cn.com.jalrenia.xuexiyouxi");

						Intent service = new Intent(self, RecordService.class);
						self.stopService(service);
						MobclickAgent.onKillProcess(self);
						finish();

					}

				});

			}

		}).setTitle("佩奇玩的儿童学习游戏").setNegativeButton("残忍拒绝", new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}

		}).setPositiveButton("去应用市场下载", new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}

		}).setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {

			@Override
			public void onClick(Dialog dialog, View clickedView, View contentView) {

				dialog.dismiss();

				T.installApp(self, "cn.com.jalrenia.xuexiyouxi");

				Intent service = new Intent(self, RecordService.class);
				self.stopService(service);
				MobclickAgent.onKillProcess(self);
				finish();

			}

		}).setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {

			@Override
			public void onClick(Dialog dialog, View clickedView, View contentView) {

				dialog.dismiss();

				Intent service = new Intent(self, RecordService.class);
				self.stopService(service);
				MobclickAgent.onKillProcess(self);
				finish();

			}

		}).setWidthMaxDp(320).setShowTitle(true)
				.setShowButtons(true)
				.setCancelable(false).create();

		mdDialog.show();

	}

	/**
	 * Loads ad data, then checks the server on a background thread. Non-blank channel, show_cpu
	 * and cpu_url values are stored in preferences. An update dialog appears when the server's
	 * "value" parses to a version code above the installed one and no update dialog is showing yet,
	 * and a missing or unparsable value counts as 0.
	 */
	@Override
	protected void onStart() {

		// 获取广告数据
		AD.genAD(self);

		super.onStart();

		// A new thread is created on every onStart so the server request stays off the UI thread.
		Thread t = new Thread() {
			public void run() {
				try {

					// NameNotFoundException is the only exception caught here; when it is thrown,
					// the whole check is skipped.
					int versionCode = self.getPackageManager().getPackageInfo(self.getPackageName(), 0).versionCode;

					JSONObject params = FindYouHttpPost.get(Constant.APP_SERVER_URL);
					if (params != null) {

						String channel = params.optString("channel");
						if (!T.isBlank(channel)) {
							T.putSP(self, "CHANNEL", "channel", channel);
						}

						String showCpu = params.optString("show_cpu");
						if (!T.isBlank(showCpu)) {
							T.putSP(self, "SHOW_CPU", "show_cpu", showCpu);
						}

						String cpuUrl = params.optString("cpu_url");
						if (!T.isBlank(cpuUrl)) {
							T.putSP(self, "CPU_URL", "cpu_url", cpuUrl);
						}

						String newVersionCode = params.optString("value");

						String newVersionName = params.optString("versionName");

						// Example: value "12" with an installed code of 10 gives 12 > 10, so the
						// dialog opens; "10" or "abc" does not open it.
						int newVersion = T.intValue(newVersionCode, 0);

						if (newVersion > versionCode && (updateDialog == null || !updateDialog.isShowing())) {

							// A Dialog needs a Looper on the thread that shows it. This thread
							// prepares one and then blocks in Looper.loop until the dialog is
							// dismissed, which quits the Looper.
							Looper.prepare();

							String dialogMsg = getString(R.string.dialog_msg_updateapp) + getString(R.string.dialog_msg_updateapp_version_name) + newVersionName;

							// The dialog receives the composed message and the channel string from
							// the same response.
							UpdateDialog d = new UpdateDialog(self, R.style.dialog, dialogMsg, channel);
							d.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									Looper.myLooper().quit();
								}
							});
							d.show();
							// Stored before Looper.loop blocks, so a later onStart thread sees
							// this dialog as showing.
							updateDialog = d;
							Looper.loop();
						}

					}

				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		};

		t.start();

	}

	/**
	 * Shows a CustomDialog built from three asset names, with a single listener for both buttons;
	 * confirm tells which one was pressed.
	 */
	public void openShareDialog(final Context ctx) {

		CustomDialog.OnCloseListener idCloseListener = new CustomDialog.OnCloseListener() {

			@Override
			public void onClick(final Dialog dialog, View view, final boolean confirm) {

				if (app.isSound()) {
					Constant.playSound(ctx, soundPool, soundPoolMap, "box_click");
				}

				Animation shakeAnimation = AnimationUtils.loadAnimation(ctx, R.anim.click);
				view.startAnimation(shakeAnimation);

				shakeAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {

						// Confirm opens the launcher activity of com.tencent.mm through an
						// explicit ComponentName with NEW_TASK. If startActivity throws, for
						// example ActivityNotFoundException when that package is missing, a toast
						// is shown instead. After the animation the dialog is dismissed on either
						// button.
						if (confirm) {

							try {

								Intent intent = new Intent();
								ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
								intent.setAction(Intent.ACTION_MAIN);
								intent.addCategory(Intent.CATEGORY_LAUNCHER);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setComponent(cmp);
								Home.this.startActivity(intent);

							} catch (Exception e) {
								Toast.makeText(ctx, "请先安装微信", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}

						}

						dialog.dismiss();

					}

				});

			}

		};

		CustomDialog dialog = new CustomDialog(ctx, R.style.dialog, "home_share_dialog_bg.dll", "home_share_dialog_btn_confirm.dll", "home_share_dialog_btn_cancel.dll", idCloseListener);

		dialog.show();

	}

	/**
	 * Requests RECORD_AUDIO and WRITE_EXTERNAL_STORAGE together through HiPermission, the same
	 * pair every gesture checks. All four callbacks are empty, so nothing continues after a grant
	 * and the user has to repeat the touch or click.
	 */
	public void showPermissionDialog() {
		List<PermissionItem> permissonItems = new ArrayList<PermissionItem>();

		permissonItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "录音", R.drawable.permission_ic_micro_phone));
		permissonItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "文件存储", R.drawable.permission_ic_storage));

		HiPermission.create(self).title("使用过程中请允许以下权限").permissions(permissonItems).msg("录音：用于录制音频进行变声处理\n" + "录屏：用于录制屏幕录像视频分享朋友圈\n" + "文件存储：用于存放音频视频处理的临时文件").animStyle(R.style.PermissionAnimFade).style(R.style.PermissionDefaultBlueStyle).checkMutiPermission(new PermissionCallback() {
			@Override
			public void onClose() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onDeny(String permission, int position) {
			}

			@Override
			public void onGuarantee(String permission, int position) {
			}
		});

	}

}
