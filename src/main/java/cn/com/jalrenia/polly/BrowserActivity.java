package cn.com.jalrenia.polly;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.jalrenia.polly.util.T;

/**
 * Shows the page that the config server named in cpu_url; links stay inside this screen.
 */
public class BrowserActivity extends Activity {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser);
		webView = findViewById(R.id.browser_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Without a WebViewClient, a tapped link would leave for an outside browser; this one
		// keeps every link inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		// Until a cpu_url has been stored, the screen shows about:blank.
		webView.loadUrl(T.getSP(this, "CPU_URL", "cpu_url", "about:blank"));
	}

	/**
	 * Back steps back in the page's history, else closes the screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
