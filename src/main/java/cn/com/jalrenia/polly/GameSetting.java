/*
 * Settings screen whose rows each open another screen. The two agreement rows and the about row
 * pass an HTML string under the "html" extra to GameSettingDetail, which renders it. The feedback
 * row opens Feedback, and the report row hands a web address to whichever app handles a VIEW
 * intent. The about text is built once in onCreate from the package's version name and label, and
 * its click listener captures it. The static self field, set in onCreate, is the context every
 * listener uses to launch.
 */
package cn.com.jalrenia.polly;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import cn.com.jalrenia.polly.util.Constant;

public class GameSetting extends Activity {
	/**
	 * Assigned in onCreate before any listener is attached, so every click handler below can use
	 * it as the launching context.
	 */
	public static GameSetting self;
	static Tuotuoapp app;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_setting);
		self = this;
		app = (Tuotuoapp) self.getApplication();

		RelativeLayout setting_yonghuxieyi = findViewById(R.id.setting_yonghuxieyi);
		setting_yonghuxieyi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(self, GameSettingDetail.class);
				intent.putExtra("html", Constant.yonghuxieyi);
				startActivity(intent);
			}
		});

		RelativeLayout setting_yingsi = findViewById(R.id.setting_yingsi);
		setting_yingsi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(self, GameSettingDetail.class);
				intent.putExtra("html", Constant.yingsi);
				startActivity(intent);
			}
		});
		
		RelativeLayout setting_feedback = findViewById(R.id.setting_feedback);
		setting_feedback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(self, Feedback.class);
				startActivity(intent);
			}
		});
		
		RelativeLayout setting_jubao = findViewById(R.id.setting_jubao);
		setting_jubao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is an implicit intent, so the system chooses which installed app opens the
				// page.
				Intent viewIntent = new Intent("android.intent.action.VIEW",
						Uri.parse("https://www.gdjubao.cn/jb/mindex.html"));
				startActivity(viewIntent);
			}
		});
		// These empty defaults stay in the about text if the package lookup fails, because the
		// catch only logs.
		String app_name = "";
		String app_version = "";
		try {
			app_version = self.getPackageManager().getPackageInfo(
					self.getPackageName(), 0).versionName;
			// labelRes is the string resource id of the application label, and getString turns it
			// into the displayed name.
			int labelRes = self.getPackageManager().getPackageInfo(
					self.getPackageName(), 0).applicationInfo.labelRes;
			app_name = self.getResources().getString(labelRes);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Built before the about listener is set and declared final so the anonymous listener can
		// capture it. GameSettingDetail passes it through Html.fromHtml, so the br and h4 tags
		// become line breaks and a heading.
		final String aboutus = "<br><h4>" + app_name + "</h4>" + "版本：V"
				+ app_version + "<br>" + "开发商：示例软件公司" + "<br>"
				+ "邮箱：support@mail.example" + "<br>"
				+ "地址：示例省示例市示例路1号";
		
		RelativeLayout setting_about = findViewById(R.id.setting_about);
		setting_about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(self, GameSettingDetail.class);
				intent.putExtra("html", aboutus);
				startActivity(intent);
			}
		});
		
	}
	
	@Override
	protected void onStop(){
		super.onStop();
	}
	
	/**
	 * Back finishes this screen directly and consumes the key-down. Any other key falls through to
	 * the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
