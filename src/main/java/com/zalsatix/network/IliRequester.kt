/*
 * Fetches stream details on a background thread and delivers the outcome on the main thread
 * through a NetworkResponseHandler.
 */
package com.zalsatix.network

import android.os.Handler
import android.os.Looper
import com.zalsatix.model.jsonobjects.InAppStreamDetails
import org.json.JSONObject
import java.net.URL
import kotlin.concurrent.thread

class IliRequester(private val serverUrl: String) {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun getInAppLiveStreaming(streamId: String?, handler: NetworkResponseHandler<InAppStreamDetails>) {
        thread {
            val result = runCatching {
                // Connection errors, HTTP error statuses that make readText throw, and JSON errors
                // are all captured here instead of escaping the worker thread.
                InAppStreamDetails(JSONObject(URL("$serverUrl/inAppLiveStreaming/$streamId").readText()))
            }
            // Exactly one of onResult or onError runs, on the main looper, so handlers can touch
            // views.
            mainHandler.post { result.fold(handler::onResult, handler::onError) }
        }
    }
}
