package app.shared.core.net

import android.os.Handler
import android.os.Looper

import com.lzy.okgo.model.HttpParams

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import java.io.IOException

/**
 * The app's API calls. Each posts its parameters as a form to baseUrl + path and hands the reply to
 * its HttpCallback on the main thread.
 */
object HttpApi {

    /** The API's address: the setting qidu.api, this machine by default. */
    var baseUrl: String = System.getProperty("qidu.api", "http://127.0.0.1:8080")

    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun getAiCharacterDetail(id: Int, callback: HttpCallback) =
        post("/api/character/detail", callback, mapOf("id" to id))

    /** free 1 spends one of the character's free unlocks, 0 its coin price. */
    fun unlockCharacter(id: Int, free: Int, callback: HttpCallback) =
        post("/api/character/unlock", callback, mapOf("id" to id, "free" to free))

    fun getSignRule(type: Int, callback: HttpCallback) = post("/api/sign/rule", callback, mapOf("type" to type))

    /** isResign 1 signs a missed entry, paid for by prepareResign. */
    fun sign(type: Int, id: Int, isResign: Int, callback: HttpCallback) =
        post("/api/sign/sign", callback, mapOf("type" to type, "id" to id, "resign" to isResign))

    fun prepareResign(callback: HttpCallback) = post("/api/sign/prepare_resign", callback, emptyMap())

    fun getList(url: String, params: HttpParams, callback: HttpCallback) = post(url, callback, params.urlParamsMap)

    private fun post(path: String, callback: HttpCallback, params: Map<String, Any>): Call {
        val form = FormBody.Builder()
        params.forEach { (key, value) -> form.add(key, value.toString()) }
        val call = client.newCall(Request.Builder().url(baseUrl + path).post(form.build()).build())
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = deliver(call, callback, null, e.toString())

            override fun onResponse(call: Call, response: Response) =
                deliver(call, callback, response.use { it.body?.string() }, "HTTP ${response.code}")
        })
        return call
    }

    private fun deliver(call: Call, callback: HttpCallback, body: String?, failure: String) {
        mainHandler.post { if (!call.isCanceled()) callback.onReply(body, failure) }
    }
}
