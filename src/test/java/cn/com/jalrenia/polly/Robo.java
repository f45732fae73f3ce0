package cn.com.jalrenia.polly;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.jalrenia.polly.util.Constant;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: the main looper, taps through the click animation, view lookup by text and a
 * local config server.
 */
final class Robo {
	/** A loopback port where nothing listens: the config fetch fails at once. */
	static final String NO_SERVER = "http://127.0.0.1:1/config.json";

	/**
	 * Advances the main looper's clock and runs everything due within ms.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper until done holds; background threads post to it meanwhile. */
	static void idleUntil(BooleanSupplier done) {
		// A wall-clock limit, since the awaited work runs on real background threads.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			shadowOf(Looper.getMainLooper()).idle();
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// A short real sleep lets background threads make progress between looper runs.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Clicks and lets the click animation end, which starts the action. */
	static void tap(View view) {
		view.performClick();
		// 1000 ms covers the click animation; the action starts when it ends.
		idle(1000);
	}

	/**
	 * Depth-first; returns the first TextView whose text equals text exactly, or null when none
	 * does.
	 */
	static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Serves body (with the status) on loopback and points the app's config URL at it. */
	static HttpServer serve(int status, String body) throws Exception {
		// Port 0 takes any free port; the port actually bound goes into APP_SERVER_URL below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		server.createContext("/", exchange -> {
			// Every path gets the same status and body, and the exchange closes after each
			// response.
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		Constant.APP_SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/config.json";
		return server;
	}
}
