/*
 * Hands ResourceUtil the application context as soon as the process starts.
 */
package com.brimetia.qidu

import android.app.Application

import app.shared.core.util.ResourceUtil

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        ResourceUtil.init(this)
    }
}
