/*
 * Robolectric tests for the secondary screens: the settings rows and the detail pages they open,
 * the feedback mail, the browser's stored URL and back handling, OtherApp's store rows, and the
 * file provider. Each test builds an activity, clicks views directly and reads the resulting
 * intents from the application shadow. detailText feeds an intent captured from settings into a
 * fresh GameSettingDetail and returns the text it renders.
 */
package cn.com.jalrenia.polly;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.com.jalrenia.polly.util.T;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Each call consumes one started intent, so calls must follow the launches in order.
	 */
	Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	String detailText(Intent intent) {
		GameSettingDetail detail = Robolectric.buildActivity(GameSettingDetail.class, intent).setup().get();
		return ((TextView) detail.findViewById(R.id.yingsi_html)).getText().toString();
	}

	/**
	 * Sends both down and up, as a real key press does; BrowserActivity acts on the down event
	 * through onKeyDown.
	 */
	static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void settingsRowsOpenTheirPages() {
		GameSetting setting = Robolectric.buildActivity(GameSetting.class).setup().get();
		setting.findViewById(R.id.setting_yonghuxieyi).performClick();
		String agreement = detailText(next());
		// The placeholder in Constant's texts must be replaced by the app name before display.
		assertTrue(agreement.startsWith("波利变声用户协议"));
		assertFalse(agreement.contains("$$$$$$$"));
		setting.findViewById(R.id.setting_yingsi).performClick();
		assertTrue(detailText(next()).startsWith("波利变声隐私政策"));
		setting.findViewById(R.id.setting_about).performClick();
		// The about page shows the name, a blank line, then the version V2.0, the same text Home
		// shows.
		assertTrue(detailText(next()).contains("波利变声\n\n版本：V2.0"));
		setting.findViewById(R.id.setting_feedback).performClick();
		assertEquals(Feedback.class.getName(), next().getComponent().getClassName());
		setting.findViewById(R.id.setting_jubao).performClick();
		assertEquals("https://www.gdjubao.cn/jb/mindex.html", next().getDataString());
	}

	@Test
	public void feedbackRefusesEmptyAndMailsMessage() {
		Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
		EditText content = feedback.findViewById(R.id.feedback_content);
		// Whitespace-only text counts as blank, so only the toast appears and no intent is
		// started.
		content.setText("  ");
		feedback.findViewById(R.id.feedback_send).performClick();
		assertEquals("请先填写反馈内容", ShadowToast.getTextOfLatestToast());
		assertNull(next());

		content.setText("变声很好玩");
		feedback.findViewById(R.id.feedback_send).performClick();
		Intent mail = next();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@mail.example", mail.getDataString());
		assertEquals("变声很好玩", mail.getStringExtra(Intent.EXTRA_TEXT));
		// Feedback finishes itself once the mail intent has been handed over.
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void browserShowsStoredPageAndBackGoesBackThenCloses() {
		// Stored before the activity is built, because onCreate reads the URL only once.
		T.putSP(app, "CPU_URL", "cpu_url", "http://127.0.0.1/cpu");
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
		WebView web = browser.findViewById(R.id.browser_webview);
		assertEquals("http://127.0.0.1/cpu", shadowOf(web).getLastLoadedUrl());
		// With history, back calls goBack once and keeps the screen open; without it, back falls
		// through to the default handling, which finishes.
		shadowOf(web).setCanGoBack(true);
		pressBack(browser);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(browser.isFinishing());
		shadowOf(web).setCanGoBack(false);
		pressBack(browser);
		assertTrue(browser.isFinishing());
	}

	@Test
	public void otherAppRowsOpenStorePagesAndBackReturnsHome() {
		OtherApp other = Robolectric.buildActivity(OtherApp.class).setup().get();
		// rows and apps are parallel arrays: the row at index i must open the store page of the
		// package named at index i.
		int[] rows = {R.id.tuotuo, R.id.tuotuo2, R.id.tutule, R.id.xuehanzi, R.id.shengshengle, R.id.pingping,
				R.id.xueyingyu, R.id.zhaozhaole, R.id.kidplayer, R.id.happystudypark};
		String[] apps = {"tuotuo", "tuotuo2", "tutule", "xuehanzi", "shengshengle", "pingping", "xueyingyu",
				"zhaozhaole", "kidplayer", "happystudypark"};
		for (int i = 0; i < rows.length; i++) {
			other.findViewById(rows[i]).performClick();
			assertEquals("market://details?id=cn.com.jalrenia." + apps[i], next().getDataString());
		}
		// Back on OtherApp launches Home and finishes itself.
		pressBack(other);
		assertEquals(Home.class.getName(), next().getComponent().getClassName());
		assertTrue(other.isFinishing());
	}

	@Test
	public void rootFileProviderServesFiles() throws Exception {
		File file = new File(app.getFilesDir(), "shared.txt");
		try (FileWriter writer = new FileWriter(file)) {
			writer.write("polly");
		}
		// The authority names the app's provider; the content URI it returns must read back
		// exactly the bytes written above.
		Uri uri = FileProvider.getUriForFile(app, "cn.com.jalrenia.polly.fileprovider", file);
		assertEquals("content", uri.getScheme());
		try (InputStream in = app.getContentResolver().openInputStream(uri)) {
			assertEquals("polly", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
