package d.j.a.a;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import d.j.a.a.d.a_2;

import java.util.List;

/**
 * Stand-in for an image previewer library that is not served. e(urls) starts a preview, a(loader) sets
 * how images load, g(position) picks the image, c(flag) is taken and changes nothing here, and
 * i(activity, view) shows the picked image full screen over the activity; a tap closes it.
 */
public class b_2 {
    private final List<String> urls;
    private a_2 loader = new a_2();
    private int position;

    private b_2(List<String> urls) {
        this.urls = urls;
    }

    public static b_2 e(List<String> urls) {
        return new b_2(urls);
    }

    public b_2 a(a_2 loader) {
        this.loader = loader;
        return this;
    }

    public b_2 g(int position) {
        this.position = position;
        return this;
    }

    public b_2 c(boolean flag) {
        return this;
    }

    public void i(Activity activity, View from) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(activity);
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        loader.a(image, urls.get(position));
        dialog.show();
    }
}
