package app.shared.core.net

import android.content.Context

import com.alibaba.fastjson.JSON
import com.brimetia.qidu.bean.RespJsonBean
import com.luck.picture.lib.utils.ToastUtils
import com.lzy.okgo.model.Response

/**
 * Takes one API reply on the main thread. isReError: a failure's message is toasted; isReSuccess: so is
 * the message of a success.
 */
open class HttpCallback(
    val context: Context?,
    private val isReError: Boolean,
    private val isReSuccess: Boolean = false
) {
    private var reply: RespJsonBean? = null

    /** The reply's body, or null when none came, and what to tell when it is no success. */
    fun onReply(body: String?, failure: String) {
        val bean = try {
            JSON.parseObject(body, RespJsonBean::class.java)
        } catch (e: Exception) {
            null
        }
        reply = bean
        val isSuccess = bean != null && bean.code == 0
        val msg = bean?.msg ?: failure
        // A failure hands on its message in place of data, so a parser of the data fails too.
        onData(if (isSuccess) bean!!.data else msg, msg, isSuccess, bean != null)
    }

    open fun onData(response: String?, errorMsg: String?, isSuccess: Boolean, isJson: Boolean) {
        if (isSuccess) {
            onSuccess(Response(reply))
            onSuccess(response, errorMsg, isReError, isReSuccess)
        } else if (isReError) {
            toast(errorMsg)
        }
    }

    open fun onSuccess(response: Response<RespJsonBean>?) {
    }

    open fun onSuccess(data: String?, msg: String?, isReError: Boolean, isReSuccess: Boolean) {
        if (isReSuccess) toast(msg)
    }

    private fun toast(msg: String?) {
        if (context != null && !msg.isNullOrEmpty()) ToastUtils.showToast(context, msg)
    }
}
