/*
 * Reads a stream id and an optional serialized chat Node from the launching intent, sets the
 * streaming layout, and, only when a node arrived, builds a floating chat fragment whose arguments
 * carry that node under "node". getStreamingDetail passes the stored streamId to the application's
 * requester, so it must run after onCreate; before that the id is still null.
 */
package com.zalsatix.eventbrowser.livestream

import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import com.zalsatix.datastructure.Node
import com.zalsatix.eventbrowser.IliActivity
import com.zalsatix.eventbrowser.IliApplication
import com.zalsatix.eventbrowser.R
import com.zalsatix.eventbrowser.chat.InAppStreamingFloatingChatFragment
import com.zalsatix.model.jsonobjects.InAppStreamDetails
import com.zalsatix.network.NetworkResponseHandler

open class InAppStreamingActivity : IliActivity() {

    protected var chatNode: Node? = null
    protected var streamId: String? = null
    protected var floatingChatFragment: InAppStreamingFloatingChatFragment? = null

    companion object {

        const val CHAT_NODE = "chatNode"
        const val STREAM_ID = "streamId"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_app_streaming)
        streamId = intent?.getStringExtra(STREAM_ID)
        val extras = getIntent()?.getExtras()
        // A missing extra gives null, while an extra of any other type fails this cast at runtime.
        chatNode = extras?.get(CHAT_NODE) as Node?

        Log.d("InAppStreamingActivity", "")

        if (chatNode != null) {
            // The fragment is only created and given arguments here; onCreate never adds it to a
            // fragment manager.
            floatingChatFragment = InAppStreamingFloatingChatFragment()

            floatingChatFragment?.let {
                val arg = Bundle()
                arg.putSerializable("node", chatNode)
                it.setArguments(arg)
            }
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    protected fun getStreamingDetail(networkResponseHandler: NetworkResponseHandler<InAppStreamDetails>) {
        IliApplication.getInstance().getIliRequester().getInAppLiveStreaming(
            streamId,
            networkResponseHandler
        )
    }


    interface OnInAppLiveStream {

        fun onStartRecordPressed()
    }
}
