/*
 * Stand-in for the com.lany.banner library (not served): a working carousel with the members this
 * app calls. It shows one item at a time, moves on every delay while auto-play is on and the view
 * is attached, and a tap reports the item shown.
 */
package com.lany.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class BannerView extends FrameLayout {
    private final ImageView image;
    private final TextView title;
    private SimpleBannerAdapter adapter;
    private int position;
    private int delayTime = 3000;
    private boolean autoPlay;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show(position + 1);
            postDelayed(this, delayTime);
        }
    };

    public BannerView(Context context) {
        super(context);
        image = new ImageView(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && !adapter.items.isEmpty()) {
                    adapter.onItemClicked(position, adapter.items.get(position));
                }
            }
        });
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Indicator style; this stand-in draws no indicator.
     */
    public void setStyle(int style) {
    }

    public void setAdapter(SimpleBannerAdapter adapter) {
        this.adapter = adapter;
        show(0);
    }

    @SuppressWarnings("unchecked")
    private void show(int index) {
        if (adapter == null || adapter.items.isEmpty()) {
            return;
        }
        position = index % adapter.items.size();
        adapter.bindImage(image, adapter.items.get(position));
        adapter.bindTitle(title, adapter.items.get(position));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            postDelayed(next, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
