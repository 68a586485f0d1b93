/*
 * Robolectric tests drive LiveStreamActivity against a local stub HTTP server, which is started
 * before each test on the port of server_url and stopped after it. Each test opens the activity
 * with a stream id, lets the background fetch reach the VideoView's shadow, and checks playback
 * state, control visibility, chat fragments, started intents or toasts.
 */
package com.zalsatix.eventbrowser.livestream

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import com.sun.net.httpserver.HttpServer
import com.zalsatix.datastructure.Node
import com.zalsatix.eventbrowser.R
import com.zalsatix.eventbrowser.chat.InAppStreamingFloatingChatFragment
import com.zalsatix.utils.constants.INTENT_IS_STREAMER
import org.junit.After
import org.junit.Assert.*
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

    /**
     * setup() takes the activity through creation and resume, so a viewer's fetch is already
     * running when this returns.
     */
    private fun open(streamId: String, intent: Intent = Intent()) = Robolectric.buildActivity(
        LiveStreamActivity::class.java, intent.putExtra(InAppStreamingActivity.STREAM_ID, streamId)
    ).setup().get()

    private fun LiveStreamActivity.fragment() = fragmentManager.findFragmentById(R.id.liveStreamFragment) as LiveStreamFragment

    private fun LiveStreamActivity.video() = shadowOf(fragment().fullVideoView.getChildAt(0) as VideoView)

    private fun LiveStreamActivity.visible(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE

    /**
     * Polls up to 500 times, sleeping 10 ms and draining the main looper after each failed check,
     * so it waits about five seconds at most.
     */
    private fun waitFor(condition: () -> Boolean) = repeat(500) {
        if (!condition()) Thread.sleep(10).also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * A URI is set once the fetch result has reached setLiveStream.
     */
    private fun LiveStreamActivity.waitForVideo() = apply { waitFor { video().videoURIString != null } }

    @Test
    fun viewerWatchesStreamWithChat() = open("concert", Intent().putExtra(InAppStreamingActivity.CHAT_NODE, Node("Concert chat"))).waitForVideo().run {
        fragment().fullVideoView.adapterInitialized()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("http://localhost:18080/video/concert.mp4", video().videoURIString)
        assertEquals(ShadowVideoView.START, video().currentVideoState)
        assertTrue(visible(R.id.reportAbuse))
        assertFalse(visible(R.id.goLiveStreaming))
        assertTrue(visible(R.id.fullViewChat))
        // Expects exactly one child fragment, placed in fullViewChat and showing the Node name
        // passed as CHAT_NODE.
        val chat = fragment().childFragmentManager.fragments.single() as InAppStreamingFloatingChatFragment
        assertEquals(R.id.fullViewChat, chat.id)
        assertEquals("Concert chat", (chat.view as TextView).text)
    }

    @Test
    fun streamerGoesLive() = open("keynote", Intent().putExtra(INTENT_IS_STREAMER, true)).run {
        assertTrue(visible(R.id.goLiveStreaming))
        // Streamer mode skips the fetch in onCreate, so nothing plays before go-live.
        assertNull(video().videoURIString)

        // The click is expected to reach onStartRecordPressed through the fragment and start the
        // fetch that waitForVideo then waits on.
        findViewById<View>(R.id.goLiveStreaming)!!.performClick()

        assertEquals("http://localhost:18080/video/keynote.mp4", waitForVideo().video().videoURIString)
        assertFalse(visible(R.id.reportAbuse))
    }

    @Test
    fun viewerWithoutChatNodeReportsAbuseAndLeaves() = open("concert").waitForVideo().run {
        // Without CHAT_NODE, no chat fragment is added.
        assertTrue(fragment().childFragmentManager.fragments.isEmpty())

        findViewById<View>(R.id.reportAbuse)!!.performClick()
        val report = shadowOf(this).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, report.action)
        assertEquals("http://localhost:18080/report/concert", report.dataString)

        // Cancel is expected to take the exitStream path, with playback stopped, controllers gone
        // and the activity finishing.
        findViewById<View>(R.id.cancelStream)!!.performClick()
        assertEquals(ShadowVideoView.STOP, video().currentVideoState)
        assertNull(fragment().fullVideoView.getMediaControllers())
        assertTrue(isFinishing)
    }

    @Test
    fun unknownStreamShowsErrorToast() = open("missing").run {
        // The stub does not hold this id, so it answers 404, readText throws and onError shows the
        // toast.
        waitFor { ShadowToast.getTextOfLatestToast() != null }

        assertNotNull(ShadowToast.getTextOfLatestToast())
        assertNull(video().videoURIString)
    }
}
