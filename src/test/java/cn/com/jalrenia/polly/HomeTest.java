/*
 * Robolectric tests that start Home and check its scene, the config-driven update dialog, sharing,
 * buttons, the click sound, the ad carousel, the promotion dialog and the exit path. setUp points
 * the config URL at a closed loopback port, so the fetch fails quickly unless a test serves JSON
 * through Robo.serve. startWithoutPromotion stores the preference that suppresses the promotion
 * dialog, so the dialog under test becomes the latest one. Process exits are caught by
 * assertExits, which swaps in a security manager for the duration of the call.
 */
package cn.com.jalrenia.polly;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.jalrenia.polly.dialog.AdDialog;
import cn.com.jalrenia.polly.dialog.CustomDialog;
import cn.com.jalrenia.polly.dialog.UpdateDialog;
import cn.com.jalrenia.polly.util.AD;
import cn.com.jalrenia.polly.util.Constant;
import cn.com.jalrenia.polly.util.T;

import com.guaju.screenrecorderlibrary.RecordService;
import com.huawei.hms.ads.banner.BannerView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Runs before each test, so each one starts from a failing fetch; tests that need a config
		// replace the URL through Robo.serve.
		Constant.APP_SERVER_URL = Robo.NO_SERVER;
	}

	Home start() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		// Advances the main looper by 1500 ms so messages Home posted with delays up to that point
		// run before the test inspects it.
		Robo.idle(1500);
		return home;
	}

	Home startWithoutPromotion() {
		// Written before start so it is already stored when Home starts; T.initOtherApp returns
		// early when this value is "false".
		T.putSP(app, "AD_DIALOG_SHOW", "ad_dialog_show", "false");
		return start();
	}

	String nextStartedData() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		// Yields null when nothing was started since the last poll, so a missing launch fails the
		// equality check instead of throwing.
		return intent == null ? null : intent.getDataString();
	}

	/** Runs action, which must end the process; a security manager turns the exit into an exception. */
	static void assertExits(Runnable action) {
		// checkPermission is overridden to do nothing so that installing and later removing this
		// manager is allowed; only checkExit throws.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			action.run();
			// Reached only if the action returned without calling System.exit.
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit", e.getMessage());
		} finally {
			// Removed in finally so a failing assertion does not leave exits blocked for later
			// tests.
			System.setSecurityManager(null);
		}
	}

	@Test
	public void sceneShowsIdleCharacterAndVersion() {
		Home home = start();
		assertEquals("V2.0", home.jalrenia.getText().toString());
		assertTrue(((AnimationDrawable) home.home_polly.getBackground()).isRunning());
		assertEquals(View.VISIBLE, home.home_btn_share.getVisibility());
		assertEquals(View.VISIBLE, home.home_yinxiao_zhubaba.getVisibility());
		assertEquals(View.GONE, home.home_yinxiao_lingyang.getVisibility());
	}

	@Test
	public void momoyuChannelHidesShare() {
		// The channel meta-data is set before the activity is built, because T.isChannel reads it
		// from the package manager.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("UMENG_CHANNEL", "momoyu");
		assertEquals(View.GONE, start().home_btn_share.getVisibility());
	}

	@Test
	public void adsOffHidesAdsAndStorePainting() {
		// With the ad preference set to "false", the promotion dialog, the painting's store link
		// and the banner all stay off, and genGuessYouLike exits instead of offering the store as
		// it does in guessYouLikeOffersStore.
		T.putSP(app, "AD", "ad", "false");
		Home home = start();
		assertFalse(ShadowDialog.getLatestDialog() instanceof AdDialog);
		assertEquals(View.GONE, home.home_yinxiao_zhubaba.getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.jalrenia_ad_rl).getVisibility());
		AD.genBanner(home);
		assertEquals(View.GONE, home.findViewById(R.id.adview_layout).getVisibility());
		Robo.tap(home.home_bihua);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertExits(home::genGuessYouLike);
	}

	@Test
	public void newerVersionOnServerOffersUpdate() throws Exception {
		// Value 11 is above the 10 that the same-version test treats as current, which should
		// trigger the update offer; the URL fields are what Home is expected to store.
		HttpServer server = Robo.serve(200, "{\"value\":\"11\",\"versionName\":\"2.1\",\"channel\":\"http://127.0.0.1/dl\","
				+ "\"cpu_url\":\"http://127.0.0.1/cpu\",\"show_cpu\":\"true\"}");
		try {
			startWithoutPromotion();
			// Home shows the dialog on its own thread; isShowing() holds once its onCreate has run.
			Robo.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog
					&& ShadowDialog.getLatestDialog().isShowing());
			// Read only after the wait, because the dialog is shown from the background fetch.
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(app.getString(R.string.dialog_msg_updateapp) + app.getString(R.string.dialog_msg_updateapp_version_name)
					+ "2.1", ((TextView) dialog.findViewById(R.id.dialog_confirm_content)).getText().toString());
			assertEquals("http://127.0.0.1/cpu", T.getSP(app, "CPU_URL", "cpu_url", null));
			assertEquals("http://127.0.0.1/dl", T.getSP(app, "CHANNEL", "channel", null));
			// Registers a fake activity that handles market VIEW intents so the market button
			// resolves; the dialog wraps that intent in a chooser.
			ComponentName store = new ComponentName("store", "store.Main");
			IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
			market.addCategory(Intent.CATEGORY_DEFAULT);
			market.addDataScheme("market");
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, market);
			dialog.findViewById(R.id.dialog_update_market).performClick();
			Intent chooser = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			assertEquals("market://details?id=cn.com.jalrenia.polly",
					((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
			// From here, starts without a matching activity fail, and the webpage button must
			// answer with the installmarket toast.
			shadowOf(app).checkActivities(true);
			dialog.findViewById(R.id.dialog_update_webpage).performClick();
			assertEquals(app.getString(R.string.dialog_msg_installmarket), ShadowToast.getTextOfLatestToast());
		} finally {
			// Stopped in finally so the server is shut down even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void sameVersionOnServerOffersNoUpdate() throws Exception {
		// Value 10 matches the build, so no dialog is expected; waiting for the stored channel
		// proves the config arrived before its absence is checked.
		HttpServer server = Robo.serve(200, "{\"value\":\"10\",\"channel\":\"c\"}");
		try {
			startWithoutPromotion();
			Robo.idleUntil(() -> T.getSP(app, "CHANNEL", "channel", null) != null);
			// Extra looper time for a dialog that might follow the channel being stored.
			Robo.idle(500);
			assertNull(ShadowDialog.getLatestDialog());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void shareConfirmOpensMessengerOrToasts() {
		Home home = startWithoutPromotion();
		Robo.tap(home.home_btn_share);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CustomDialog);
		Robo.tap(dialog.findViewById(R.id.dialog_custom_btn_confirm));
		// The first launch resolves because activity checking is off by default; the intent
		// targets this package.
		assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		assertFalse(dialog.isShowing());

		Robo.tap(home.home_btn_share);
		// With activity checking on, the same confirm cannot launch, and the toast takes its
		// place.
		shadowOf(app).checkActivities(true);
		Robo.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_btn_confirm));
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buttonsOpenBrowserStoreAndSettings() {
		Home home = startWithoutPromotion();
		Robo.tap(home.home_btn_kan);
		assertEquals(BrowserActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		Robo.tap(home.home_bihua);
		assertEquals("market://details?id=cn.com.jalrenia.xuexiyouxi", nextStartedData());
		Robo.tap(home.home_setting);
		assertEquals(GameSetting.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void clickSoundPlaysOnlyWithSoundOn() {
		Home home = startWithoutPromotion();
		Robo.tap(home.home_setting);
		// soundPool is a static field of Home, read by reflection.
		SoundPool pool = ReflectionHelpers.getStaticField(Home.class, "soundPool");
		String path = new File(app.getCacheDir(), "box_click.wav").getPath();
		// Simulates the load finishing, which fires the listener Constant.playSound set; the path
		// is where playSound copied box_click.wav.
		shadowOf(pool).notifyPathLoaded(path, true);
		assertTrue(shadowOf(pool).wasPathPlayed(path));

		shadowOf(pool).clearPlayed();
		// The sample is already in the map, so a play here could only come from Home ignoring the
		// sound setting.
		Home.app.setSound(false);
		Robo.tap(home.home_setting);
		assertFalse(shadowOf(pool).wasPathPlayed(path));
	}

	@Test
	public void carouselRotatesClosesAndAsksForInterstitial() {
		Home home = startWithoutPromotion();
		ViewGroup carousel = home.findViewById(R.id.jalrenia_ad_rl);
		assertEquals(View.VISIBLE, carousel.getVisibility());
		ViewGroup banner = (ViewGroup) carousel.getChildAt(0);
		// Pixel (90,10) of the first banner's bitmap acts as a fingerprint of the shown image;
		// after 5 s of looper time it must have changed.
		int before = ((BitmapDrawable) banner.getChildAt(0).getBackground()).getBitmap().getPixel(90, 10);
		Robo.idle(5000);
		assertNotEquals(before, ((BitmapDrawable) banner.getChildAt(0).getBackground()).getBitmap().getPixel(90, 10));
		banner.performClick();
		Robo.idle(100);
		assertFalse(AD.interstitialAd.isLoaded());
		carousel.getChildAt(1).performClick();
		// The close child hides the carousel with INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, carousel.getVisibility());

		// With ads on, genBanner adds a BannerView, unlike the ad-off test, where the container is
		// hidden.
		AD.genBanner(home);
		assertTrue(((ViewGroup) home.findViewById(R.id.adview_layout)).getChildAt(0) instanceof BannerView);
	}

	@Test
	public void promotionDialogOpensStoreAndCanBeTurnedOff() {
		start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AdDialog);
		((CheckBox) dialog.findViewById(R.id.dialog_ad_cb)).setChecked(true);
		dialog.findViewById(R.id.dialog_ad_rl).performClick();
		assertEquals("market://details?id=cn.com.jalrenia.xuexiyouxi", nextStartedData());
		assertFalse(dialog.isShowing());
		// Reset so that the assertNull below sees only dialogs from the second start.
		ShadowDialog.reset();
		start();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void guessYouLikeOffersStore() {
		Home home = startWithoutPromotion();
		home.genGuessYouLike();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(Robo.find(dialog.getWindow().getDecorView(), "佩奇玩的儿童学习游戏"));
		Robo.find(dialog.getWindow().getDecorView(), "去应用市场下载").performClick();
		assertEquals("market://details?id=cn.com.jalrenia.xuexiyouxi", nextStartedData());
		// Choosing the store also stops the recording service and finishes Home.
		assertEquals(RecordService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void backStopsRecordServiceAndExits() {
		Home home = startWithoutPromotion();
		// Back exits the process; the stopped service is checked afterwards, because it was
		// stopped before the exit.
		assertExits(() -> home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(RecordService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
