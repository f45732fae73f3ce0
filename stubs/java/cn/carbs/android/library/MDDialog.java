/*
 * Stand-in for the MDDialog library (not served by any registry): a working replacement with the
 * members this app calls. A dialog with a title, the inflated content and two buttons; a click
 * reaches the button's plain listener and its multi-click listener.
 */
package cn.carbs.android.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a white, vertical dialog from the Builder's settings: an optional title, the inflated
 * content layout, and an optional row of equal-width negative and positive buttons. Each button
 * click calls the plain listener first and then the multi-click listener. The content operator
 * runs after the content view is set, and the window width is the smaller of widthMaxDp in pixels
 * and the screen width.
 */
public class MDDialog extends Dialog {

    public interface ContentViewOperator {
        void operate(Dialog dialog, View contentView);
    }

    public interface OnMultiClickListener {
        void onClick(Dialog dialog, View clickedView, View contentView);
    }

    private MDDialog(final Builder b) {
        super(b.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(16);
        if (b.showTitle) {
            TextView title = new TextView(b.context);
            title.setText(b.title);
            title.setTextSize(18);
            title.setTextColor(Color.BLACK);
            title.setPadding(pad, pad, pad, 0);
            root.addView(title);
        }
        final View content = LayoutInflater.from(b.context).inflate(b.contentLayout, root, false);
        root.addView(content);
        if (b.showButtons) {
            LinearLayout buttons = new LinearLayout(b.context);
            buttons.setPadding(pad, 0, pad, pad);
            root.addView(buttons);
            addButton(buttons, b.negativeText, b.negativeListener, b.negativeMulti, content);
            addButton(buttons, b.positiveText, b.positiveListener, b.positiveMulti, content);
        }
        setContentView(root);
        setCancelable(b.cancelable);
        if (b.operator != null) {
            b.operator.operate(this, content);
        }
        int width = Math.min(dp(b.widthMaxDp), b.context.getResources().getDisplayMetrics().widthPixels);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void addButton(LinearLayout row, CharSequence text, final View.OnClickListener listener,
                           final OnMultiClickListener multi, final View content) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (multi != null) {
                    multi.onClick(MDDialog.this, v, content);
                }
            }
        });
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }

    public static class Builder {
        private final Context context;
        private int contentLayout;
        private ContentViewOperator operator;
        private CharSequence title;
        private CharSequence negativeText;
        private CharSequence positiveText;
        private View.OnClickListener negativeListener;
        private View.OnClickListener positiveListener;
        private OnMultiClickListener negativeMulti;
        private OnMultiClickListener positiveMulti;
        private int widthMaxDp = 600;
        private boolean showTitle = true;
        private boolean showButtons = true;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(int layoutId) {
            contentLayout = layoutId;
            return this;
        }

        public Builder setContentViewOperator(ContentViewOperator operator) {
            this.operator = operator;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButtonMultiListener(OnMultiClickListener listener) {
            negativeMulti = listener;
            return this;
        }

        public Builder setPositiveButtonMultiListener(OnMultiClickListener listener) {
            positiveMulti = listener;
            return this;
        }

        public Builder setWidthMaxDp(int dp) {
            widthMaxDp = dp;
            return this;
        }

        public Builder setShowTitle(boolean show) {
            showTitle = show;
            return this;
        }

        public Builder setShowButtons(boolean show) {
            showButtons = show;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MDDialog create() {
            return new MDDialog(this);
        }
    }
}
