/*
 * Robolectric tests of the util helpers. They cover the preference round trip with its default,
 * the manifest channel check, the market intent with its toast fallback, int parsing with a
 * default, blank checks, and FindYouHttpPost.get against a local HttpServer that returns JSON,
 * HTML or a 500 error.
 */
package cn.com.jalrenia.polly.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.com.jalrenia.polly.R;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void preferencesRoundTripAndDefault() {
		// Nothing has been stored yet, so the default comes back.
		assertEquals("true", T.getSP(app, "AD", "ad", "true"));
		T.putSP(app, "AD", "ad", "false");
		assertEquals("false", T.getSP(app, "AD", "ad", "true"));
		// The same key name in another preferences file is still unset, so each file is kept
		// separate.
		assertEquals("x", T.getSP(app, "SHOW_CPU", "ad", "x"));
	}

	@Test
	public void channelComesFromManifest() {
		// The channel is read from the test manifest; huawei matches and any other name does not.
		assertTrue(T.isChannel(app, "huawei"));
		assertFalse(T.isChannel(app, "momoyu"));
	}

	@Test
	public void installAppOpensStoreOrToasts() {
		T.installApp(app, "cn.com.jalrenia.tuotuo");
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=cn.com.jalrenia.tuotuo", intent.getDataString());
		// With checkActivities(true), Robolectric's startActivity throws ActivityNotFoundException
		// when no activity resolves the intent, so the second call has no store to open and shows
		// the toast instead.
		shadowOf(app).checkActivities(true);
		T.installApp(app, "cn.com.jalrenia.tuotuo");
		assertEquals(app.getString(R.string.dialog_msg_installmarket), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void intValueFallsBackToDefault() {
		// Surrounding spaces are trimmed, while empty, decimal and null input give the default.
		assertEquals(11, T.intValue(" 11 ", 0));
		assertEquals(0, T.intValue("", 0));
		assertEquals(0, T.intValue("1.5", 0));
		assertEquals(7, T.intValue(null, 7));
		assertTrue(T.isBlank(" "));
		assertTrue(T.isBlank(null));
		assertFalse(T.isBlank("a"));
	}

	@Test
	public void getReadsJsonAndGivesNullOnFailure() throws Exception {
		// Port 0 lets the system pick a free port; the test reads it back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// /html returns a body that is not JSON and /gone returns status 500; get returns null
			// for both.
			byte[] body = (path.equals("/html") ? "<html/>" : "{\"value\":\"11\"}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(path.equals("/gone") ? 500 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			JSONObject config = FindYouHttpPost.get(base + "/config.json");
			assertEquals("11", config.optString("value"));
			assertNull(FindYouHttpPost.get(base + "/html"));
			assertNull(FindYouHttpPost.get(base + "/gone"));
		} finally {
			server.stop(0);
		}
		// Once the server is stopped the connection fails, and get returns null instead of
		// throwing.
		assertNull(FindYouHttpPost.get(base + "/config.json"));
	}
}
