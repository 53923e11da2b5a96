/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView (a player that can't be had
 * here): initialize hands the listener a player that plays nothing but keeps the loaded video,
 * the playing and fullscreen state, and calls its listeners as a player would; an empty key fails.
 * It shows as a dark area, 16:9 of its width unless its height is exact.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Imitates the YouTube player view without playing video: initialize answers its listener inside
 * the call, where the real view connects to the YouTube app's service and answers later, and the
 * player handed out only records its video, playing and fullscreen state and calls its listeners.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x21, 0x21, 0x21));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = MeasureSpec.getSize(widthMeasureSpec) * 9 / 16;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.isEmpty()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        } else {
            listener.onInitializationSuccess(this, new StandInPlayer(), false);
        }
    }

    static class StandInPlayer implements YouTubePlayer {
        String videoId;
        boolean playing;
        boolean fullscreen;
        OnFullscreenListener fullscreenListener;
        PlayerStateChangeListener stateListener;

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        /**
         * The flags are ignored in this stub, unlike the real player, which applies them.
         */
        @Override
        public void setFullscreenControlFlags(int flags) {
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
        }

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            playing = false;
            Log.i("YouTubePlayer", "loadVideo " + videoId);
            if (stateListener != null) {
                stateListener.onLoading();
                stateListener.onLoaded(videoId);
            }
            play();
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void play() {
            if (videoId == null || playing) {
                return;
            }
            playing = true;
            if (stateListener != null) {
                stateListener.onVideoStarted();
            }
        }

        @Override
        public void pause() {
            playing = false;
        }

        @Override
        public void release() {
            playing = false;
        }
    }
}
