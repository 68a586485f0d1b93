/*
 * Base view for stream playback. The constructor adds a single VideoView, setLiveStream keeps the
 * stream and starts playing its URL, and exitStream stops playback and then finishes the host
 * activity. The owning LiveStreamFragment is handed in through setLiveStreamFragment and calls
 * adapterInitialized once its adapter exists. The abstract methods leave controller layout, the
 * seekbar, the pause button, progress display and auto-hide to subclasses.
 */
package com.zalsatix.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.zalsatix.eventbrowser.chat.FloatingChatFragment;
import com.zalsatix.eventbrowser.livestream.LiveStreamFragment;
import com.zalsatix.model.LiveStream;

public abstract class IliBaseVideoView extends FrameLayout {

    /**
     * Public so the fragment can read the report-abuse URL; it stays null until setLiveStream
     * runs.
     */
    public LiveStream liveStream;
    protected LiveStreamFragment liveStreamFragment;
    protected FloatingChatFragment chatFragment;
    /**
     * Added in the constructor before any subclass child, so it is child 0.
     */
    private final VideoView videoView;

    public IliBaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView);
    }

    /**
     * Keeps the stream first, then points the VideoView at its URL and starts playback
     * immediately.
     */
    public void setLiveStream(LiveStream liveStream) {
        this.liveStream = liveStream;
        videoView.setVideoURI(Uri.parse(liveStream.getUrl()));
        videoView.start();
    }

    public void setLiveStreamFragment(LiveStreamFragment liveStreamFragment) {
        this.liveStreamFragment = liveStreamFragment;
    }

    /**
     * Does nothing here; the fragment calls it right after assigning its adapter.
     */
    public void adapterInitialized() {
    }

    public void destroyThisVideo() {
        videoView.stopPlayback();
    }

    /**
     * Playback is stopped before finishing, and the context must be an Activity or the cast
     * throws.
     */
    public void exitStream() {
        destroyThisVideo();
        ((Activity) getContext()).finish();
    }

    public abstract void bringControllersToFront();
    public abstract ImageView getDragVideo();
    public abstract RelativeLayout getMediaControllers();
    public abstract void initializeControllers();
    public abstract void updatePauseButtonLayout(boolean toPause);
    public abstract void updateSeekbarTiming();
    public abstract void updateSeekViews(boolean enable);
    public abstract void initializeControllerHandler();
    public abstract void refreshPauseStartButton();
    public abstract void initializeControllerListeners();
    public abstract void nameController(LiveStream liveStream);
    public abstract void showProgressBar(boolean shouldShow);
    public abstract void showNonStaticControllers(boolean show);
    public abstract void showControllersWithAutoHide();
}
