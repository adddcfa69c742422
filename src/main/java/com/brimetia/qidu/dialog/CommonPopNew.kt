package com.brimetia.qidu.dialog

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.TextView

import com.brimetia.qidu.R

/**
 * A hint with a cancel button and an action button named btnText. Either closes it; callback gets 2 for
 * the action and 1 for cancel.
 */
open class CommonPopNew(context: Context?, hint: String, btnText: String, callback: (Int) -> Unit) :
    Dialog(context!!) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_common_pop)
        findViewById<TextView>(R.id.tvHint).text = hint
        val confirm = findViewById<TextView>(R.id.tvConfirm)
        confirm.text = btnText
        confirm.setOnClickListener {
            dismiss()
            callback(2)
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
            callback(1)
        }
    }
}
