/*
 * Presents update text with two ways to reach the new build: a store page for a fixed package id,
 * chosen through a chooser, or a web address supplied as the channel string. Each button dismisses
 * the dialog only after its activity has started. Any failure shows the same long toast and leaves
 * the dialog open for another try.
 */
package cn.com.jalrenia.polly.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.jalrenia.polly.R;

public class UpdateDialog extends Dialog {
    public Context context;
    public String content;
    public String channel;
    public Handler handler;

    public UpdateDialog(Context context, int theme, String content, String channel) {
        super(context, theme);
        this.context = context;
        this.content = content;
        this.channel = channel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_update);
        TextView dialog_content = findViewById(R.id.dialog_confirm_content);
        dialog_content.setText(this.content);

        Button dialog_update_market = findViewById(R.id.dialog_update_market);
        Button dialog_update_webpage = findViewById(R.id.dialog_update_webpage);

        dialog_update_market.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A market URI resolves only if a store app is installed; when none resolves,
                    // the toast is shown instead and the dialog stays open.
                    Uri uri = Uri.parse("market://details?id=cn.com.jalrenia.polly");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // FLAG_ACTIVITY_NO_USER_ACTION keeps this launch from counting as a user
                    // action, so the current activity does not receive onUserLeaveHint.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    intent.setData(uri);
                    // Checking resolution first turns "no store app" into an exception, because a
                    // chooser built with no targets would open showing no choices rather than
                    // throw.
                    if (intent.resolveActivity(context.getPackageManager()) == null) {
                        throw new ActivityNotFoundException();
                    }
                    // The chooser title comes from a string resource, and the user picks among the
                    // installed apps that can open the store URI.
                    Intent chooser = Intent.createChooser(intent, context.getString(R.string.dialog_msg_download_market));
                    context.startActivity(chooser);
                    dismiss();
                } catch (Exception e) {
                    Toast.makeText(context, R.string.dialog_msg_installmarket, Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog_update_webpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // channel is used as given; if no installed app can open it, startActivity
                    // throws ActivityNotFoundException, which reaches the catch and shows the
                    // toast.
                    Uri uri = Uri.parse(channel);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                    dismiss();
                } catch (Exception e) {
                    Toast.makeText(context, R.string.dialog_msg_installmarket, Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
