package com.brimetia.qidu.util

import android.app.Activity
import android.app.Dialog
import android.content.Context

object DialogUtil {

    /** Shows dialog unless its page is closing. */
    fun showDialog(context: Context?, dialog: Dialog?) {
        if (dialog == null || (context as? Activity)?.isFinishing == true) return
        dialog.show()
    }
}
