/*
 * Robolectric tests of the splash screen's first-launch flow: the consent dialog, what agreeing or
 * declining does, the two agreement links, and how a config reply from a local server turns ads
 * off or leaves them on. Each test launches SplashActivity with the launcher intent, finds the
 * dialog through ShadowDialog.getLatestDialog, clicks by visible text through Robo.find, and waits
 * on the main looper until the next activity start is queued. The helpers consent and awaitStarted
 * assume launch has already run.
 */
package cn.com.jalrenia.polly;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import cn.com.jalrenia.polly.util.Constant;
import cn.com.jalrenia.polly.util.T;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Constant.APP_SERVER_URL is a static field, so it keeps its value between tests in the
		// same JVM; resetting it before each test means no test inherits the address another one
		// used.
		Constant.APP_SERVER_URL = Robo.NO_SERVER;
	}

	SplashActivity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup drives the activity through create, start and resume, so the consent dialog has
		// already been shown when this returns.
		return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
	}

	Dialog consent() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(Robo.find(dialog.getWindow().getDecorView(), "用户协议和隐私政策"));
		return dialog;
	}

	String awaitStarted() {
		// peekNextStartedActivity leaves the queued intent in place, so the following
		// getNextStartedActivity still finds it and removes it.
		Robo.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void agreeStoresConsentAndReachesHomeAfterFailedSplashAd() {
		SplashActivity splash = launch();
		Robo.find(consent().getWindow().getDecorView(), "同意使用").performClick();
		// The consent flag is stored as the string "true" under key is_agree_yingsi in the
		// IS_AGREE_YINGSI preferences.
		assertEquals("true", T.getSP(app, "IS_AGREE_YINGSI", "is_agree_yingsi", null));
		assertEquals(Home.class.getName(), awaitStarted());
		// The splash ad view is still in the layout even though the stubbed ad load reports
		// failure, and Home has already been started.
		assertNotNull(splash.findViewById(R.id.splash_ad_view));
		// Advancing the looper by one second lets the activity finish after it has handed off to
		// Home.
		Robo.idle(1000);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void declineFinishes() {
		SplashActivity splash = launch();
		Robo.find(consent().getWindow().getDecorView(), "暂不使用").performClick();
		assertTrue(splash.isFinishing());
		// Declining starts nothing: the queue of started activities stays empty.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void returningFromBackgroundKeepsConsentDialog() {
		// Built without the launcher intent; the dialog appears all the same.
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		Dialog dialog = consent();
		// A full background-and-return cycle; the test then checks that the dialog is still
		// showing, that no activity was started and that the splash is not finishing.
		controller.pause().stop().restart().start().resume();
		Robo.idle(1000);
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(controller.get().isFinishing());
	}

	@Test
	public void linksOpenAgreementAndPrivacy() {
		launch();
		TextView text = consent().findViewById(R.id.dialog_yingsi_txt);
		Spanned spanned = (Spanned) text.getText();
		// The spans come back in text order: the first covers the user agreement and the second
		// the privacy policy.
		ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
		assertEquals("《用户协议》", spanned.subSequence(spanned.getSpanStart(spans[0]), spanned.getSpanEnd(spans[0])).toString());
		spans[0].onClick(text);
		// getNextStartedActivity removes the intent it returns, so the call after spans[1] sees
		// only the second start.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(GameSettingDetail.class.getName(), intent.getComponent().getClassName());
		assertEquals(Constant.yonghuxieyi, intent.getStringExtra("html"));
		spans[1].onClick(text);
		assertEquals(Constant.yingsi, shadowOf(app).getNextStartedActivity().getStringExtra("html"));
	}

	@Test
	public void serverTurnsAdsOffForItsNoAdVersion() throws Exception {
		// The test expects noadvalue 10 to match this build, so the app stores ad and show_cpu as
		// "false" even though the reply sends ad "true"; serverKeepsAdsForOtherVersions sends 9
		// and expects ad to stay "true".
		HttpServer server = Robo.serve(200, "{\"ad\":\"true\",\"noadvalue\":\"10\",\"show_cpu\":\"false\"}");
		try {
			// Consent is stored before launch, so no dialog appears and the flow goes straight to
			// Home.
			T.putSP(app, "IS_AGREE_YINGSI", "is_agree_yingsi", "true");
			SplashActivity splash = launch();
			assertNull(ShadowDialog.getLatestDialog());
			assertEquals(Home.class.getName(), awaitStarted());
			assertEquals("false", T.getSP(app, "AD", "ad", null));
			assertEquals("false", T.getSP(app, "SHOW_CPU", "show_cpu", null));
			// With ads off, the activity never assigns its private splashView field.
			assertNull(org.robolectric.util.ReflectionHelpers.getField(splash, "splashView"));
		} finally {
			// Stopping the server in finally releases its port even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void serverKeepsAdsForOtherVersions() throws Exception {
		HttpServer server = Robo.serve(200, "{\"ad\":\"true\",\"noadvalue\":\"9\"}");
		try {
			T.putSP(app, "IS_AGREE_YINGSI", "is_agree_yingsi", "true");
			launch();
			awaitStarted();
			assertEquals("true", T.getSP(app, "AD", "ad", null));
		} finally {
			server.stop(0);
		}
	}
}
