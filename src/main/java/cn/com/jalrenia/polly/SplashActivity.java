/*
 * Startup screen that first gates the app on consent to the user agreement and privacy policy,
 * stored in the "is_agree_yingsi" preference. After consent it initialises the SDKs, asks the app
 * server whether ads are on, and then either shows a splash ad or goes straight to Home. The
 * server call runs on a worker thread, writes its answer to preferences and posts message 0 to
 * handler, which reads the "ad" preference back on the main thread. jump is the single exit to
 * Home. The ad's dismiss and failure callbacks and a ten-second timer all lead into it, guarded by
 * hasPaused.
 */
package cn.com.jalrenia.polly;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.carbs.android.library.MDDialog;
import cn.carbs.android.library.MDDialog.OnMultiClickListener;
import cn.com.jalrenia.polly.util.Constant;
import cn.com.jalrenia.polly.util.FindYouHttpPost;
import cn.com.jalrenia.polly.util.T;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;

import org.json.JSONObject;

public class SplashActivity extends Activity {
	private static final String TAG = "SplashActivity";
	/**
	 * Ten seconds in milliseconds. The timeout message is posted this long after loadSplashAd
	 * starts a load.
	 */
	private static final int AD_TIMEOUT = 10 * 1000;
	private static final int MSG_AD_TIMEOUT = 1001;
	Context self;
	static Tuotuoapp app;
	private SplashView splashView;
	/**
	 * True means jump must not start Home. It is set by each launch, by onStop, and by onRestart
	 * while consent is outstanding. Consent clears it, and so does onRestart once consent is
	 * stored.
	 */
	private boolean hasPaused = false;// 判断是否需要跳转
	/**
	 * Set when the user opens an agreement page from the consent dialog, so returning from that
	 * page does not move past the splash screen.
	 */
	private boolean isGoYinSi = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		self = this;
		app = (Tuotuoapp) this.getApplication();
		// This check decides the whole flow. With stored consent it calls getServerIsAd at once;
		// otherwise nothing more runs until the dialog's positive button is pressed.
		initYingSiDialog(self);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (splashView != null) {
			// 开屏广告返回后继续展示时，需要调用此接口。
			splashView.resumeView();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (splashView != null) {
			// 开屏广告展示时若应用置后台，需要调用此接口。
			splashView.pauseView();
		}
	}

	@Override
	protected void onStop() {
		// Cancels any pending timeout so it cannot fire while the screen is stopped. Setting
		// hasPaused also keeps a late ad callback from opening Home in the background.
		timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
		hasPaused = true;
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("TAG1", "onRestart");
		// Until the user has agreed, the consent dialog is still open, whether or not they left to
		// read an agreement; returning must not skip past it.
		if (isGoYinSi || T.getSP(self, "IS_AGREE_YINGSI", "is_agree_yingsi", "false").equals("false")) {
			hasPaused = true;
		} else {
			hasPaused = false;
		}
		// Once consent is stored, hasPaused is cleared above, so this call opens Home when the
		// user comes back. While consent is pending it does nothing.
		jump();
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "SplashActivity onDestroy.");
		super.onDestroy();
		if (splashView != null) {
			// 停止展示开屏广告。
			splashView.destroyView();
		}
	}

	/**
	 * Jump to the main screen
	 */
	private void jump() {
		// This guard lets jump launch Home once. The timeout, the ad dismissal and the ad failure
		// can each call it, and only the first call made while hasPaused is false opens Home.
		if (!hasPaused) {
			hasPaused = true;
			Intent intent = new Intent(this, Home.class);
			startActivity(intent);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					SplashActivity.this.finish();
				}
			}, 1000);
		}
	}

	public void getServerIsAd() {
		// SDK initialisation runs here, after consent or when consent is already stored, not in
		// Tuotuoapp.onCreate.
		Tuotuoapp.appInit(self);
		initView();
		// The network fetch runs off the main thread. Its result reaches the UI only through
		// preferences and handler.
		new Thread() {
			@Override
			public void run() {
				try {
					PackageInfo packInfo = self.getPackageManager().getPackageInfo(self.getPackageName(), 0);
					int versionCode = packInfo.versionCode;
					JSONObject getJsonObject = FindYouHttpPost.get(Constant.APP_SERVER_URL);
					if (getJsonObject != null) {
						// Ads are turned off when this install's versionCode equals the server's
						// noadvalue, even if ad is "true". For example, ad "true" with noadvalue
						// 12 stores "false" when versionCode is 12 and "true" when it is 13.
						int noAdValue = T.intValue(getJsonObject.optString("noadvalue"), 0);
						String ad = getJsonObject.optString("ad");
						// When T.isBlank reports the field blank, the stored ad flag is left as it
						// was.
						if (!T.isBlank(ad)) {
							if ("true".equals(ad)) {
								if (versionCode == noAdValue) {
									T.putSP(self, "AD", "ad", "false");
								} else {
									T.putSP(self, "AD", "ad", "true");
								}
							} else {
								T.putSP(self, "AD", "ad", "false");
							}
						}
						String showCpu = getJsonObject.optString("show_cpu");
						if (!T.isBlank(showCpu)) {
							T.putSP(self, "SHOW_CPU", "show_cpu", showCpu);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This is sent after the try block, so a failed request or an exception still
				// moves the screen on to howToShowSplash.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	public void howToShowSplash() {
		// With no stored answer, the default "true" means the ad is attempted.
		if (T.getSP(self, "AD", "ad", "true").equals("true")) {
			loadSplashAd();
		} else {
			jump();
		}
	}

	/**
	 * Created by a field initialiser on the main thread, so howToShowSplash runs on the UI thread
	 * even though the message comes from the worker.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				howToShowSplash();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Load a splash ad.
	 */
	public void loadSplashAd() {
		// 设置拉屏广告请求参数。
		AdParam adParam = new AdParam.Builder().build();

		// splashView is first assigned here, so onResume, onPause and onDestroy touch the ad view
		// only after a load has started.
		splashView = findViewById(R.id.splash_ad_view);

		// (可选)为开屏广告设置广告事件监听器。
		splashView.setAdDisplayListener(new SplashAdDisplayListener() {

			@Override
			public void onAdShowed() {
				// 用来回调广告展示事件。
				Log.i(TAG, "SplashAdDisplayListener onAdShowed.");
			}

			@Override
			public void onAdClick() {
				// 用来回调广告点击事件。
				Log.i(TAG, "SplashAdDisplayListener onAdClick.");
			}
		});

		// 设置开屏广告的Logo展示区域。
		splashView.setLogo(findViewById(R.id.logo_area));

		// 设置广告展示时，与其它音频的互斥模式。
		splashView.setAudioFocusType(1);

		// 拉取并展示开屏广告。
		// LOCATION_ID: 开屏广告位id。
		// AD_TYPE_ID: 广告位id对应的广告类型id，开屏广告类型id为1。
		splashView.load(Constant.HW_SPLASH_SID, 1, adParam, new SplashView.SplashAdLoadListener() {
			@Override
			public void onAdLoaded() {
				// 用来回调广告加载成功事件。
				Log.i(TAG, "SplashAdLoadListener onAdLoaded.");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// 用来回调广告加载失败事件。
				Log.i(TAG, "SplashAdLoadListener onAdFailedToLoad, errorCode: " + errorCode);
				// A load failure goes to Home at once instead of waiting for the timeout.
				jump();
			}

			@Override
			public void onAdDismissed() {
				// 用来回调广告消失事件。
				Log.i(TAG, "SplashAdLoadListener onAdDismissed.");
				jump();
			}
		});

		// Any earlier timeout message is dropped before a fresh ten-second one is queued. If the
		// ad neither dismisses nor fails within AD_TIMEOUT, the timer moves the screen on.
		timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
		timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT);
	}

	private Handler timeoutHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			// The timer jumps only while this window has focus. Otherwise the message is dropped,
			// and the next jump has to come from an ad callback or from onRestart.
			if (SplashActivity.this.hasWindowFocus()) {
				jump();
			}
			// Returning false also lets the Handler's own handleMessage run, and that does nothing
			// here.
			return false;
		}
	});

	public void initView() {
		
	}
	
	// 用户协议和隐私政策弹窗
	public void initYingSiDialog(final Context self) {
		// Only the literal "false" counts as no consent, and it is also the default when the
		// preference is unset. Any other stored value skips the dialog.
		if (T.getSP(self, "IS_AGREE_YINGSI", "is_agree_yingsi","false").equals("false")) {
			final MDDialog dialog = new MDDialog.Builder(self)
					.setContentView(R.layout.dialog_yingsi)
					.setContentViewOperator(new MDDialog.ContentViewOperator() {

						@Override
						public void operate(Dialog dialog, View contentView) {
							// The dialog is not cancellable, so the user has to pick one of the
							// two buttons.
							dialog.setCancelable(false);
							final TextView dialog_yingsi_txt = contentView.findViewById(R.id.dialog_yingsi_txt);
							String primary = "欢迎和感谢下载使用我们的app，我们公司非常重视对用户的隐私保护和个人信息保护，在使用本软件前请用户先认真阅读《用户协议》和《隐私政策》中的全部条款，如您同意，请点击“同意”并接受全部条款，开始使用我们的软件。";
							SpannableStringBuilder style = new SpannableStringBuilder();
							style.append(primary);
							
							ClickableSpan span_yonghuxieyi = new ClickableSpan() {
								public void onClick(View widget) {
									// Tells onRestart that the user left for a document, so coming
									// back keeps hasPaused set.
									isGoYinSi = true;
									Intent intent = new Intent();
									intent.setClass(self, GameSettingDetail.class);
									intent.putExtra("html", Constant.yonghuxieyi);
									self.startActivity(intent);
								};

								public void updateDrawState(TextPaint paint) {
									super.updateDrawState(paint);
									paint.setColor(Color.parseColor("#3698fd"));
									paint.setUnderlineText(false);
									paint.bgColor = Color.parseColor("#FFFFFF");
								};
							};
							ClickableSpan span_yingsi = new ClickableSpan() {
								public void onClick(View widget) {
									isGoYinSi = true;
									Intent intent = new Intent();
									intent.setClass(self, GameSettingDetail.class);
									intent.putExtra("html", Constant.yingsi);
									self.startActivity(intent);
								};

								public void updateDrawState(TextPaint paint) {
									super.updateDrawState(paint);
									paint.setColor(Color.parseColor("#3698fd"));
									paint.setUnderlineText(false);
									paint.bgColor = Color.parseColor("#FFFFFF");
								};
							};

							// These offsets are character indexes into primary. Any edit to that
							// text must move them so each clickable range still covers the title
							// it opens.
							style.setSpan(span_yonghuxieyi, 55, 61,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							style.setSpan(span_yingsi, 62, 68,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							// LinkMovementMethod is what delivers taps to the ClickableSpans;
							// without it the titles would not respond.
							dialog_yingsi_txt.setMovementMethod(LinkMovementMethod.getInstance());
							dialog_yingsi_txt.setText(style);
						}
					})
					.setTitle("用户协议和隐私政策")
					.setNegativeButton("暂不使用", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					})
					.setPositiveButton("同意使用", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					}).setPositiveButtonMultiListener(new OnMultiClickListener() {

						// Consent is stored before getServerIsAd, so a later onRestart sees it.
						// hasPaused is cleared within the same main-thread callback, before the
						// server's message can be handled, so the later jump is free to open Home.
						@Override
						public void onClick(Dialog dialog, View which, View contentView) {
							dialog.dismiss();
							T.putSP(self, "IS_AGREE_YINGSI", "is_agree_yingsi", "true");
							getServerIsAd();
							isGoYinSi = false;
							hasPaused = false;
						}
					}).setNegativeButtonMultiListener(new OnMultiClickListener() {

						// Declining closes both the dialog and the splash screen and leaves
						// consent unset, so the dialog appears again on the next launch.
						@Override
						public void onClick(Dialog dialog, View which, View contentView) {
							dialog.dismiss();
							finish();
						}
					}).setWidthMaxDp(600).setShowTitle(true).setShowButtons(true).setCancelable(false).create();
			dialog.show();
		} else {
			getServerIsAd();
		}
	}
	
}
