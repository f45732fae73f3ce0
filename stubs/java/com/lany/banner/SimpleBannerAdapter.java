/*
 * Stand-in for the com.lany.banner library (not served): the items of a BannerView and what is
 * done with them.
 */
package com.lany.banner;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public abstract class SimpleBannerAdapter<T> {
    final List<T> items;

    public SimpleBannerAdapter(List<T> items) {
        this.items = items;
    }

    public abstract void bindTitle(TextView title, T item);

    public abstract void bindImage(ImageView imageView, T item);

    public abstract void onItemClicked(int position, T item);
}
