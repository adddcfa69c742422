package com.brimetia.qidu

import android.app.Activity
import android.os.Looper

import apistub.ApiServer
import app.shared.core.net.HttpApi
import app.shared.core.util.UserManager

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Runs each test against a fresh API stand-in on this machine, as a user that is not VIP.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class ApiTest {
    lateinit var api: ApiServer

    @Before
    fun startApi() {
        api = ApiServer()
        HttpApi.baseUrl = api.start(0)
        UserManager.getInstance().user.is_vip = false
    }

    @After
    fun stopApi() = api.stop()

    /** Runs the main looper, where replies arrive from another thread, until done() holds. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Gives a request that should not have been sent the time to come back. */
    fun settle() {
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Starts the activity that the app asked for last, checking that it is of class cls. */
    fun <T : Activity> started(cls: Class<T>): T {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }
}
