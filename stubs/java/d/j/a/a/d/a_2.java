package d.j.a.a.d;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for the image previewer's loader (the library is not served): loads an image with Glide.
 */
public class a_2 {

    public void a(ImageView view, String url) {
        view.setContentDescription(url);
        Glide.with(view).load(url).into(view);
    }
}
