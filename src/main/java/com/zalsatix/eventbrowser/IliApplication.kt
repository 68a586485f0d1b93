package com.zalsatix.eventbrowser

import android.app.Application
import com.zalsatix.network.IliRequester

class IliApplication : Application() {

    private lateinit var iliRequester: IliRequester

    override fun onCreate() {
        super.onCreate()
        instance = this
        iliRequester = IliRequester(getString(R.string.server_url))
    }

    fun getIliRequester() = iliRequester

    companion object {

        private lateinit var instance: IliApplication

        fun getInstance() = instance
    }
}
