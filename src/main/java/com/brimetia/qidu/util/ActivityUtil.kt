/*
 * Starts an activity by its class, with optional extras.
 */
package com.brimetia.qidu.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

object ActivityUtil {

    fun startActivity(context: Context?, cls: Class<*>) = startActivityWithBundle(context, cls, null)

    fun startActivityWithBundle(context: Context?, cls: Class<*>, bundle: Bundle?) {
        // A null context returns here, before an intent is built, so nothing starts.
        val intent = Intent(context ?: return, cls)
        if (bundle != null) intent.putExtras(bundle)
        // Android requires a new task when an activity is started from a non-Activity context such
        // as the application.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
