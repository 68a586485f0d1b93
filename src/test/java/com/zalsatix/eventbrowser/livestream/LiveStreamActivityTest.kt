package com.zalsatix.eventbrowser.livestream

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.VideoView
import com.sun.net.httpserver.HttpServer
import com.zalsatix.datastructure.Node
import com.zalsatix.eventbrowser.R
import com.zalsatix.eventbrowser.chat.InAppStreamingFloatingChatFragment
import com.zalsatix.utils.constants.INTENT_IS_STREAMER
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView
import stubs.StubServer
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class LiveStreamActivityTest {

    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        server = StubServer.start(URI(RuntimeEnvironment.getApplication().getString(R.string.server_url)).port)
    }

    @After
    fun stopServer() = server.stop(0)

    private fun open(intent: Intent) = Robolectric.buildActivity(LiveStreamActivity::class.java, intent).setup().get()

    private fun fragmentOf(activity: LiveStreamActivity) =
        activity.fragmentManager.findFragmentById(R.id.liveStreamFragment) as LiveStreamFragment

    private fun videoOf(activity: LiveStreamActivity) = shadowOf(fragmentOf(activity).fullVideoView.getChildAt(0) as VideoView)

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun openAndWait(intent: Intent) = open(intent).also { activity -> waitFor { videoOf(activity).videoURIString != null } }

    private fun visibilityOf(activity: LiveStreamActivity, id: Int) = activity.findViewById<View>(id)!!.visibility

    @Test
    fun viewerWatchesStream() {
        val activity = openAndWait(
            Intent().putExtra(InAppStreamingActivity.STREAM_ID, "concert")
                .putExtra(InAppStreamingActivity.CHAT_NODE, Node("Concert chat"))
        )

        assertEquals("http://localhost:18080/video/concert.mp4", videoOf(activity).videoURIString)
        assertEquals(View.VISIBLE, visibilityOf(activity, R.id.reportAbuse))
        assertEquals(View.GONE, visibilityOf(activity, R.id.goLiveStreaming))
        fragmentOf(activity).fullVideoView.adapterInitialized()
        shadowOf(Looper.getMainLooper()).idle()
        val chat = activity.findViewById<FrameLayout>(R.id.fullViewChat)!!
        assertEquals(View.VISIBLE, chat.visibility)
        assertEquals(1, chat.childCount)
        val chatFragment = fragmentOf(activity).childFragmentManager.findFragmentById(R.id.fullViewChat)
        assertTrue(chatFragment is InAppStreamingFloatingChatFragment)
        assertEquals("Concert chat", (chatFragment.view as TextView).text)
    }

    @Test
    fun streamerGoesLive() {
        val activity = open(Intent().putExtra(InAppStreamingActivity.STREAM_ID, "keynote").putExtra(INTENT_IS_STREAMER, true))
        assertEquals(View.VISIBLE, visibilityOf(activity, R.id.goLiveStreaming))
        assertNull(videoOf(activity).videoURIString)

        activity.findViewById<View>(R.id.goLiveStreaming)!!.performClick()
        waitFor { videoOf(activity).videoURIString != null }

        assertEquals("http://localhost:18080/video/keynote.mp4", videoOf(activity).videoURIString)
        assertEquals(View.GONE, visibilityOf(activity, R.id.reportAbuse))
    }

    @Test
    fun reportAbuseOpensUrlAndCancelLeavesStream() {
        val activity = openAndWait(Intent().putExtra(InAppStreamingActivity.STREAM_ID, "concert"))

        activity.findViewById<View>(R.id.reportAbuse)!!.performClick()
        val report = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, report.action)
        assertEquals("http://localhost:18080/report/concert", report.dataString)

        activity.findViewById<View>(R.id.cancelStream)!!.performClick()
        assertEquals(ShadowVideoView.STOP, videoOf(activity).currentVideoState)
        assertNull(fragmentOf(activity).fullVideoView.getMediaControllers())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unknownStreamShowsErrorToast() {
        val activity = open(Intent().putExtra(InAppStreamingActivity.STREAM_ID, "missing"))
        waitFor { ShadowToast.getTextOfLatestToast() != null }

        assertNotNull(ShadowToast.getTextOfLatestToast())
        assertNull(videoOf(activity).videoURIString)
    }

    @Test
    fun streamWithoutChatNodeShowsNoChat() {
        val activity = openAndWait(Intent().putExtra(InAppStreamingActivity.STREAM_ID, "concert"))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("http://localhost:18080/video/concert.mp4", videoOf(activity).videoURIString)
        assertEquals(0, activity.findViewById<FrameLayout>(R.id.fullViewChat)!!.childCount)
    }
}
