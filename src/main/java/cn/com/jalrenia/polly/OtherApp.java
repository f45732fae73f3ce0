/*
 * Lists related apps as tappable rows, each of which passes its own fixed package name to
 * T.installApp with this activity as the context. Back does more than close the screen: it starts
 * Home and then finishes. Home therefore comes to the front whether or not it was beneath this
 * activity. The static self field is set in onCreate, and both the row listeners and the back
 * handler use it.
 */
package cn.com.jalrenia.polly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import cn.com.jalrenia.polly.util.T;

public class OtherApp extends Activity {
	/**
	 * Static, so the anonymous listeners and onKeyDown share one context. It refers to the most
	 * recently created instance.
	 */
	static Context self;
	Tuotuoapp app;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_app);
		self = this;
		app = (Tuotuoapp) getApplication();
		
		// Each id looked up here must exist in other_app, or setOnClickListener is called on null.
		// Adding a row means adding both a view to the layout and a block like this one with its
		// package name.
		RelativeLayout tuotuo = findViewById(R.id.tuotuo);
		tuotuo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				T.installApp(self, "cn.com.jalrenia.tuotuo");
			}
		});
		
		RelativeLayout tuotuo2 = findViewById(R.id.tuotuo2);
		tuotuo2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				T.installApp(self, "cn.com.jalrenia.tuotuo2");
			}
		});
		
		RelativeLayout tutule = findViewById(R.id.tutule);
		tutule.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				T.installApp(self, "cn.com.jalrenia.tutule");
			}
		});

		RelativeLayout xuehanzi = findViewById(R.id.xuehanzi);
		xuehanzi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				T.installApp(self, "cn.com.jalrenia.xuehanzi");
			}
		});

		RelativeLayout shengshengle = findViewById(R.id.shengshengle);
		shengshengle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				T.installApp(self, "cn.com.jalrenia.shengshengle");
			}
		});

		RelativeLayout pingping = findViewById(R.id.pingping);
		pingping.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				T.installApp(self, "cn.com.jalrenia.pingping");
			}
		});

		RelativeLayout xueyingyu = findViewById(R.id.xueyingyu);
		xueyingyu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				T.installApp(self, "cn.com.jalrenia.xueyingyu");
			}
		});

		RelativeLayout zhaozhaole = findViewById(R.id.zhaozhaole);
		zhaozhaole.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				T.installApp(self, "cn.com.jalrenia.zhaozhaole");
			}
		});

		RelativeLayout kidplayer = findViewById(R.id.kidplayer);
		kidplayer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				T.installApp(self, "cn.com.jalrenia.kidplayer");
			}
		});

		RelativeLayout happystudypark = findViewById(R.id.happystudypark);
		happystudypark.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				T.installApp(self, "cn.com.jalrenia.happystudypark");
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back press is consumed on key-down, so the default back handling never runs for it.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent();
			// This flag stops the onUserLeaveHint callback from firing on this activity while Home
			// is brought to the front.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			intent.setClass(self, Home.class);
			self.startActivity(intent);
			// Finishing after startActivity replaces this screen with Home instead of leaving it
			// beneath Home.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop(){
		super.onStop();
	}
}
