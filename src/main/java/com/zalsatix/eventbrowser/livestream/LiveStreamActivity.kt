/*
 * Hosts the live stream screen, fetches stream details and hands the result to the
 * LiveStreamFragment, or shows the failure as a long toast. Viewers fetch as soon as the activity
 * is created, while streamers fetch only when the go-live action reaches onStartRecordPressed.
 */
package com.zalsatix.eventbrowser.livestream

import android.os.Bundle
import android.widget.Toast
import com.zalsatix.eventbrowser.R
import com.zalsatix.model.jsonobjects.InAppStreamDetails
import com.zalsatix.network.NetworkResponseHandler
import com.zalsatix.utils.constants.INTENT_IS_STREAMER

class LiveStreamActivity : InAppStreamingActivity(), InAppStreamingActivity.OnInAppLiveStream,
    NetworkResponseHandler<InAppStreamDetails> {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing streamer flag defaults to false, so such an intent is treated as a viewer.
        if (!intent.getBooleanExtra(INTENT_IS_STREAMER, false)) getStreamingDetail(this)
    }

    override fun onStartRecordPressed() {
        getStreamingDetail(this)
    }

    /**
     * If no fragment has that id, the null-safe call drops the result.
     */
    override fun onResult(result: InAppStreamDetails) {
        (fragmentManager.findFragmentById(R.id.liveStreamFragment) as LiveStreamFragment?)
            ?.showLiveStream(result.liveStream, chatNode)
    }

    override fun onError(error: Throwable) {
        Toast.makeText(this, error.toString(), Toast.LENGTH_LONG).show()
    }
}
