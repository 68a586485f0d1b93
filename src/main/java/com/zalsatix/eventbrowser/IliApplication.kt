/*
 * Keeps the running Application in a static field set in onCreate, and builds a network requester
 * for the configured server address on each call.
 */
package com.zalsatix.eventbrowser

import android.app.Application
import com.zalsatix.network.IliRequester

class IliApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    fun getIliRequester() = IliRequester(getString(R.string.server_url))

    companion object {

        private lateinit var instance: IliApplication

        // Reading this before onCreate has run throws, because instance is lateinit.
        fun getInstance() = instance
    }
}
