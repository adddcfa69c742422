package app.shared.core.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {

    /**
     * Loads url into view, showing placeholder until it arrives and when it can't be had.
     */
    public static void load(ImageView view, String url, int placeholder) {
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view);
    }
}
