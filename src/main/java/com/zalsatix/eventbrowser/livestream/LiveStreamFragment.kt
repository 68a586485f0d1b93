/*
 * Places a full-screen video view and links it both ways: the view gets this fragment, and its
 * go-live and report-abuse callbacks come back here. showLiveStream loads a fetched stream and
 * keeps its chat node in a new adapter.
 */
package com.zalsatix.eventbrowser.livestream

import android.app.Fragment
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalsatix.datastructure.Node
import com.zalsatix.model.LiveStream
import com.zalsatix.utils.constants.INTENT_IS_STREAMER
import com.zalsatix.view.IliFullVideoView

class LiveStreamFragment : Fragment(), IliFullVideoView.FullVideoViewCallbacks {

    var liveStreamAdapter: LiveStreamAdapter? = null

    lateinit var fullVideoView: IliFullVideoView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Streamer mode comes from the host activity's intent and is false if the flag is absent.
        fullVideoView = IliFullVideoView(activity, null, activity.intent.getBooleanExtra(INTENT_IS_STREAMER, false))
        fullVideoView.setLiveStreamFragment(this)
        return fullVideoView
    }

    /**
     * Must run after onCreateView, since fullVideoView is lateinit. The adapter is assigned before
     * adapterInitialized so the view can already see it.
     */
    fun showLiveStream(liveStream: LiveStream, chatNode: Node?) {
        fullVideoView.setLiveStream(liveStream)
        liveStreamAdapter = LiveStreamAdapter(chatNode)
        fullVideoView.adapterInitialized()
    }

    /**
     * The host activity must implement OnInAppLiveStream, or this cast throws.
     */
    override fun onGoLiveClicked() {
        (activity as InAppStreamingActivity.OnInAppLiveStream).onStartRecordPressed()
    }

    /**
     * Needs showLiveStream to have set the view's liveStream first.
     */
    override fun onReportAbuseClicked() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fullVideoView.liveStream.reportAbuseUrl)))
    }
}
