/*
 * AdClickManager exposes a single shared instance whose openAd sends an ACTION_VIEW intent for the
 * ad's url, letting the system pick the app that handles it.
 */
package com.brimetia.qidu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens a tapped ad: its link, in the app that shows such links.
 */
public class AdClickManager {
    private static final AdClickManager INSTANCE = new AdClickManager();

    public static AdClickManager getInstance() {
        return INSTANCE;
    }

    public void openAd(Context context, int id, int type, String url) {
        // A null or empty url returns quietly, without starting anything.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Outside an Activity, such as from the application context, the intent needs a new task
        // before it can be started.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
