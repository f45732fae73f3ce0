/*
 * A dialog drawn from three asset images (background, confirm, cancel) whose names come from the
 * constructor. It never dismisses itself: each button forwards to OnCloseListener with confirm set
 * to true or false, and the listener decides what happens to the dialog. Touches outside the
 * dialog do not cancel it.
 */
package cn.com.jalrenia.polly.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.com.jalrenia.polly.R;
import cn.com.jalrenia.polly.util.T;

public class CustomDialog extends Dialog {
    public Context context;
    public String iv_bg;
    public String iv_confirm;
    public String iv_cancel;
    public OnCloseListener listener;
    ImageView dialog_custom_btn_confirm;

    public CustomDialog(Context context, int theme, String iv_bg, String iv_confirm, String iv_cancel, OnCloseListener listener) {
        super(context, theme);
        this.context = context;
        this.iv_bg = iv_bg;
        this.iv_confirm = iv_confirm;
        this.iv_cancel = iv_cancel;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_custom);

        this.setCanceledOnTouchOutside(false);

        ImageView dialog_custom_bg = findViewById(R.id.dialog_custom_bg);
        dialog_custom_btn_confirm = findViewById(R.id.dialog_custom_btn_confirm);
        ImageView dialog_custom_btn_cancel = findViewById(R.id.dialog_custom_btn_cancel);

        // Images are fetched once in onCreate, so the asset names must be set before the dialog is
        // first shown; changing the public fields later does not change the views.
        dialog_custom_bg.setBackgroundDrawable(T.getImageFromAssets(context, iv_bg));
        dialog_custom_btn_confirm.setBackgroundDrawable(T.getImageFromAssets(context, iv_confirm));
        dialog_custom_btn_cancel.setBackgroundDrawable(T.getImageFromAssets(context, iv_cancel));

        dialog_custom_btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps on either button do nothing, and the dialog can only be
                // closed by back or from code.
                if (listener != null) {
                    listener.onClick(CustomDialog.this, v, true);
                }
            }
        });

        dialog_custom_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CustomDialog.this, v, false);
                }
            }
        });
    }

    /**
     * Replaces only the confirm button's image with a fixed asset name. The button field is
     * assigned in onCreate, so calling this before the dialog has been created throws a
     * NullPointerException.
     */
    public void setBtnLoadFinish() {
        dialog_custom_btn_confirm.setBackgroundDrawable(T.getImageFromAssets(context, "videoad_dialog_btn_confirm.dll"));
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, View view, boolean confirm);
    }
}
