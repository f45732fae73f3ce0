/*
 * Shows a promotional dialog whose body and close control both dismiss it, with a checkbox that
 * opts out of future showings. A click on the body first passes a fixed package name to
 * T.installApp. On either click, when the box is checked, "false" is written through T.putSP under
 * "AD_DIALOG_SHOW"/"ad_dialog_show", and an empty message with what 0 goes to the Handler given at
 * construction so the owner can react.
 */
package cn.com.jalrenia.polly.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalrenia.polly.R;
import cn.com.jalrenia.polly.util.T;

public class AdDialog extends Dialog {
    public Context context;
    public Handler handler;

    public AdDialog(Context context, int theme, Handler handler) {
        super(context, theme);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_ad);

        RelativeLayout dialog_ad_rl = findViewById(R.id.dialog_ad_rl);
        TextView dialog_ad_close = findViewById(R.id.dialog_ad_close);
        CheckBox dialog_ad_cb = findViewById(R.id.dialog_ad_cb);

        dialog_ad_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception here is only printed, and because dismiss() comes last, a failure
                // earlier in the click leaves the dialog open.
                try {
                    T.installApp(context, "cn.com.jalrenia.xuexiyouxi");
                    if (dialog_ad_cb.isChecked()) {
                        T.putSP(context, "AD_DIALOG_SHOW", "ad_dialog_show", "false");
                        handler.sendEmptyMessage(0);
                    }
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog_ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // This is the same opt-out step as the body click, but without the install
                    // call, so closing never triggers an install.
                    if (dialog_ad_cb.isChecked()) {
                        T.putSP(context, "AD_DIALOG_SHOW", "ad_dialog_show", "false");
                        handler.sendEmptyMessage(0);
                    }
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
