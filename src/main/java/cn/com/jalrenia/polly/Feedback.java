/*
 * Collects a feedback message and hands it to a mail app through a mailto SENDTO intent, with the
 * app name in the subject. Blank input only shows a toast. The screen closes once a mail app has
 * taken the message.
 */
package cn.com.jalrenia.polly;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.jalrenia.polly.util.T;

/**
 * Feedback screen: the message goes out as an email to the support address named in the about
 * text.
 */
public class Feedback extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		final EditText feedback_content = findViewById(R.id.feedback_content);
		findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = feedback_content.getText().toString();
				// T.isBlank treats null and whitespace-only text alike, so input such as two
				// spaces is refused before any intent is built.
				if (T.isBlank(content)) {
					Toast.makeText(Feedback.this, "请先填写反馈内容", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example"));
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " 意见反馈");
				intent.putExtra(Intent.EXTRA_TEXT, content);
				try {
					startActivity(intent);
					// finish runs only after startActivity has returned normally; when no app
					// handles mailto, the catch leaves the screen open with the typed text intact.
					finish();
				} catch (ActivityNotFoundException e) {
					Toast.makeText(Feedback.this, "没有找到可以发送邮件的应用", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
