/*
 * A full-screen video view that inflates its own controller overlay. It shows the go-live button
 * only for streamers and the report-abuse button only when the stream has a report URL, and it
 * forwards those clicks to the attached LiveStreamFragment through FullVideoViewCallbacks. The
 * constructor inflates and adds the overlay and then wires its listeners, so the buttons exist
 * before any setter runs. When adapterInitialized runs, it attaches a floating chat fragment to
 * the fragment's child manager, building one from the adapter's chat node if none is cached. The
 * base seek, pause and progress hooks are left empty here.
 */
package com.zalsatix.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.zalsatix.eventbrowser.R
import com.zalsatix.eventbrowser.chat.FloatingChatFragment
import com.zalsatix.eventbrowser.chat.InAppStreamingFloatingChatFragment
import com.zalsatix.eventbrowser.livestream.LiveStreamFragment
import com.zalsatix.model.LiveStream

class IliFullVideoView : IliBaseVideoView {

    private val TAG = "iliFullVideoView"

    /**
     * Holds every control; after destroyThisVideo it is null, so bringControllersToFront does
     * nothing and getMediaControllers returns null.
     */
    private var mRootLayout: RelativeLayout? = null

    /**
     * Only the three-argument constructor sets this; the two shorter ones pass false.
     */
    private var isStreamer = false

    private var fullVideoListener: FullVideoViewCallbacks? = null

    interface FullVideoViewCallbacks {
        fun onGoLiveClicked()

        fun onReportAbuseClicked()
    }

    override fun setLiveStreamFragment(liveStreamFragment: LiveStreamFragment?) {
        super.setLiveStreamFragment(liveStreamFragment)
        // A null fragment leaves no listener, so go-live and report-abuse clicks do nothing.
        this.fullVideoListener = liveStreamFragment
    }

    override fun bringControllersToFront() {
        mRootLayout?.bringToFront()
    }

    override fun destroyThisVideo() {
        super.destroyThisVideo()
        mRootLayout = null
    }

    /**
     * The full view has no drag thumbnail.
     */
    override fun getDragVideo(): ImageView? {
        return null
    }

    override fun getMediaControllers(): RelativeLayout? = mRootLayout

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, false)

    constructor(context: Context?, attrs: AttributeSet?, isStreamer: Boolean)
            : super(context, attrs) {
        // Assigned before initializeControllers runs, because that method reads it.
        this.isStreamer = isStreamer

        // Inflating with this view as parent but attachToRoot false keeps the layout params from
        // the XML; the explicit addView below then attaches it.
        mRootLayout = (getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.media_controller_full_view, this, false) as RelativeLayout

        addView(mRootLayout)

        initializeControllers()

        // showNonStaticControllers is empty in this class, so this call has no effect.
        showNonStaticControllers(false)
    }

    override fun initializeControllers() {
        // findViewById searches the overlay added above; the safe call skips a layout that lacks
        // the id.
        if (!isStreamer) {
            findViewById<ImageView>(R.id.goLiveStreaming)?.visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.goLiveStreaming)?.visibility = View.VISIBLE
        }
        initializeControllerListeners()
    }

    override fun setLiveStream(liveStream: LiveStream?) {
        // Visibility is recomputed on every new stream, so switching streams updates the button.
        super.setLiveStream(liveStream)
        initializeReportAbuse()
    }

    private fun initializeReportAbuse() {
        // Both a null URL and an empty URL hide the button.
        if (liveStream.reportAbuseUrl.isNullOrEmpty())
            findViewById<ImageView>(R.id.reportAbuse)?.visibility = View.GONE
        else findViewById<ImageView>(R.id.reportAbuse)?.visibility = View.VISIBLE
    }

    override fun adapterInitialized() {
        super.adapterInitialized()
        showChat()
    }

    /**
     * The tag lookup means repeated calls add the chat fragment at most once per child manager;
     * the container is still made visible when there is no fragment.
     */
    private fun showChat() {
        getChatFragment()?.let {
            if (liveStreamFragment.childFragmentManager.findFragmentByTag(
                            InAppStreamingFloatingChatFragment::class.java.simpleName
                    ) == null) {

                liveStreamFragment.childFragmentManager.beginTransaction()
                        .add(
                                R.id.fullViewChat,
                                it,
                                InAppStreamingFloatingChatFragment::class.java.simpleName
                        ).commit()
            }
        }

        findViewById<FrameLayout>(R.id.fullViewChat)?.visibility = View.VISIBLE
    }

    /**
     * Example: the stream has chat, no fragment is cached yet, and the adapter holds node N, so a
     * new fragment with "node" = N is cached and returned, and the next call returns that same
     * instance. If the stream has no chat, or the adapter or its node is null, the result is null.
     */
    private fun getChatFragment(): FloatingChatFragment? =
            if (liveStream.hasChat())
                this.chatFragment
                        ?: liveStreamFragment.liveStreamAdapter?.chatNodeInAdapter?.let { chatNode ->
                            this.chatFragment = InAppStreamingFloatingChatFragment()
                            val arg = Bundle()
                            arg.putSerializable("node", chatNode)
                            this.chatFragment.setArguments(arg)
                            this.chatFragment
                        }
            else null

    override fun updatePauseButtonLayout(toPause: Boolean) {
    }

    override fun updateSeekbarTiming() {
    }

    override fun updateSeekViews(enable: Boolean) {
    }

    override fun initializeControllerHandler() {

    }

    override fun refreshPauseStartButton() {

    }

    /**
     * Each listener reads fullVideoListener at click time, so a fragment attached after
     * construction still receives the clicks.
     */
    override fun initializeControllerListeners() {

        findViewById<ImageView>(R.id.goLiveStreaming)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                fullVideoListener?.onGoLiveClicked()
            }

        })

        findViewById<ImageView>(R.id.reportAbuse)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                fullVideoListener?.onReportAbuseClicked()
            }
        })

        // Cancel calls exitStream directly, whether or not a listener is set.
        findViewById<ImageView>(R.id.cancelStream)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                exitStream()
            }

        })
    }

    override fun nameController(liveStream: LiveStream?) {

    }

    override fun showProgressBar(shouldShow: Boolean) {
    }

    override fun showNonStaticControllers(show: Boolean) {
    }

    override fun showControllersWithAutoHide() {
    }
}
