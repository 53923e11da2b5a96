/*
 * Plays a YouTube video with a list of related videos below it, and keeps the two in step over an
 * EventBus. The first video comes from the launch intent. Each later change, from a fetched video,
 * a change request or the end of playback, does the same things: it updates currentVideo, loads it
 * if the player exists, hides the list behind the loading indicator and asks for videos related to
 * it. The response rebuilds the list with the current video first. Player fullscreen, screen
 * orientation and the back button together choose between the full-screen layout and the portrait
 * layout.
 */
package com.torterex.hotvideos2017;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.torterex.hotvideos2017.myadapter.BottomViewAdapter;
import com.torterex.hotvideos2017.myevent.ChangePlayVideoRequestEvent;
import com.torterex.hotvideos2017.myevent.GetRelativeVideoRequestEvent;
import com.torterex.hotvideos2017.myevent.GetRelativeVideoResponseEvent;
import com.torterex.hotvideos2017.myevent.GetVideoFromYoutubeResponseEvent;
import com.torterex.hotvideos2017.mymodel.Video;
import com.torterex.hotvideos2017.myservice.MyYoutubeService;
import com.wang.avi.AVLoadingIndicatorView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyPlayVideoDetailActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnFullscreenListener, YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener {

    /**
     * Below Gingerbread the sensor-driven portrait value does not exist, so the fixed portrait
     * value is used; the landscape constant further down makes the same choice.
     */
    @SuppressLint("InlinedApi")
    private static final int PORTRAIT_ORIENTATION = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

    /**
     * Intent extra key under which the launching code must put a parcelable Video;
     * loadVideoFromIntent reads it.
     */
    public final static String PLAYED_VIDEO_KEY = "video_id";

    @Bind(R.id.video_list_draggable_rvBottomView)
    RecyclerView bottomRecyclerView;

    @Bind(R.id.video_player_view)
    YouTubePlayerView playerView;

    @Bind(R.id.progress_loadMore)
    AVLoadingIndicatorView loadingIndicator;


    /**
     * Last fullscreen state reported by the player; the back button uses it to leave fullscreen
     * instead of leaving the screen.
     */
    private boolean fullscreen;
    /**
     * Null until onInitializationSuccess, so code that can run before then checks it first.
     */
    private YouTubePlayer player;
    private Video currentVideo;

    /**
     * Entry 0 is the current video and the related videos start at index 1; each related-video
     * response replaces this list, and the new list may be null.
     */
    List<Video> relatedVideos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);

        ButterKnife.bind(this);//Bind butter knife

        // Registering makes the onEventMainThread methods receive events on the main thread;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        loadVideoFromIntent(getIntent());

    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    @SuppressLint("InlinedApi")
    private static final int LANDSCAPE_ORIENTATION = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
            ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    /**
     * Works only when the view sits in a LinearLayout, because its layout params are cast to
     * LinearLayout.LayoutParams; setting them again makes the view lay out again.
     */
    private static void applyLayoutParams(View view, int width, int height,
                                          int gravity) {
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) view
                .getLayoutParams();
        linearLayoutParams.width = width;
        linearLayoutParams.height = height;
        linearLayoutParams.gravity = gravity;
        view.setLayoutParams(linearLayoutParams);
    }

    private void loadVideoFromIntent(Intent intent) {
        // The extra must hold a Video, because setupPlayer reads its link at once.
        currentVideo = intent.getParcelableExtra(PLAYED_VIDEO_KEY);
        setupPlayer();
    }

    private void setupPlayer() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        bottomRecyclerView.setLayoutManager(linearLayoutManager);

        // The list stays hidden behind the indicator until a GetRelativeVideoResponseEvent
        // arrives.
        loadingIndicator.setVisibility(View.VISIBLE);
        bottomRecyclerView.setVisibility(View.GONE);

        // Initialize the Youtube player
        playerView.initialize(MyYoutubeService.YOUTUBE_API_KEY, this);

        // Request related videos
        EventBus.getDefault().post(new GetRelativeVideoRequestEvent(currentVideo.getLink()));
    }

    /**
     * A response without a video is ignored and changes nothing.
     */
    public void onEventMainThread(GetVideoFromYoutubeResponseEvent event) {
        if (event.getVideo() != null) {
            currentVideo = event.getVideo();
            // Without a player yet, onInitializationSuccess loads currentVideo.
            if (player != null) player.loadVideo(currentVideo.getLink());
            // Show loading indicator to view
            loadingIndicator.setVisibility(View.VISIBLE);
            bottomRecyclerView.setVisibility(View.GONE);
            EventBus.getDefault().post(new GetRelativeVideoRequestEvent(currentVideo.getLink()));
        }
    }

    public void onEventMainThread(GetRelativeVideoResponseEvent event) {
        loadingIndicator.setVisibility(View.GONE);
        bottomRecyclerView.setVisibility(View.VISIBLE);
        // If the new list is null, the previous adapter, if any, stays in place.
        relatedVideos = event.getVideoList();
        if (relatedVideos != null) {
            // Puts the playing video first, so the list must be mutable; for example, a response
            // of [A, B] becomes [current, A, B].
            relatedVideos.add(0, currentVideo);
            BottomViewAdapter bottomViewAdapter = new BottomViewAdapter(this, relatedVideos);
            bottomRecyclerView.setAdapter(bottomViewAdapter);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        // Unregistering stops the bus from delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFullscreen(boolean isFullscreen) {
        // The player calls this. Going fullscreen forces landscape, hides the list and lets the
        // player fill its parent; leaving fullscreen restores portrait, the list and a
        // wrap-content height.
        fullscreen = isFullscreen;

        if (isFullscreen) {
            setRequestedOrientation(LANDSCAPE_ORIENTATION);
            bottomRecyclerView.setVisibility(View.GONE);
            applyLayoutParams(playerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.TOP | Gravity.LEFT);
        } else {
            setRequestedOrientation(PORTRAIT_ORIENTATION);
            bottomRecyclerView.setVisibility(View.VISIBLE);
            applyLayoutParams(playerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation drives the player: landscape asks it for fullscreen and portrait for the normal
        // view; any other orientation does nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (player != null) player.setFullscreen(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (player != null) player.setFullscreen(false);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        player = youTubePlayer;
        youTubePlayer.setOnFullscreenListener(this);
        youTubePlayer.setPlayerStateChangeListener(this);
        // With this flag the player goes fullscreen whenever the device is in landscape.
        youTubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);
        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);

        // If we weren't restored, load the video
        if (!wasRestored) {
            youTubePlayer.loadVideo(currentVideo.getLink());
        }
        // Starts playback if the loaded or restored video is not already playing.
        resumePlayback();
    }

    private void pausePlayback() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    private void resumePlayback() {
        if (player != null && !player.isPlaying()) {
            player.play();
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // A recoverable error gets the platform dialog with request code 1; any other error only
        // shows a long toast with the reason.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, 1).show();
        } else {
            Toast.makeText(this, String.format("There was an error initializing the YouTubePlayer (%1$s)", errorReason.toString()),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onLoaded(String s) {

    }

    @Override
    public void onAdStarted() {

    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoEnded() {
        // Moves on to index 1, the first related video, only when at least two related videos
        // follow the current one: [current, A, B] plays A, while [current, A] stops.
        if (relatedVideos != null && relatedVideos.size() > 2) {
            currentVideo = relatedVideos.get(1);
            player.loadVideo(currentVideo.getLink());
            // Show loading indicator to view
            loadingIndicator.setVisibility(View.VISIBLE);
            bottomRecyclerView.setVisibility(View.GONE);
            EventBus.getDefault().post(new GetRelativeVideoRequestEvent(currentVideo.getLink()));
        }
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {

    }

    /**
     * Same steps as the fetched-video handler but with no null check, so the event must carry a
     * video.
     */
    public void onEventMainThread(ChangePlayVideoRequestEvent event) {
        currentVideo = event.getVideo();
        if (player != null) player.loadVideo(currentVideo.getLink());
        // Show loading indicator to view
        loadingIndicator.setVisibility(View.VISIBLE);
        bottomRecyclerView.setVisibility(View.GONE);
        EventBus.getDefault().post(new GetRelativeVideoRequestEvent(currentVideo.getLink()));
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    private void handleBackPress() {
        // In fullscreen, back only returns to the portrait layout and tells the player to leave
        // fullscreen.
        if (fullscreen) {
            setRequestedOrientation(PORTRAIT_ORIENTATION);
            bottomRecyclerView.setVisibility(View.VISIBLE);
            if (player != null) player.setFullscreen(false);
            applyLayoutParams(playerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
        } else {
            // When this screen is the only one in its task, back opens the video list for the
            // first channel, which must exist, then finishes this screen.
            if (isTaskRoot()) {
                startActivity(new Intent(this, MyVideoListActivity.class)
                        .putExtra(MyVideoListActivity.CHANNEL_KEY, MyApplication.channelItemList.get(0)));
                finish();
            } else {
                super.onBackPressed();
            }
            // The slide transition applies to both ways of leaving.
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
    }

}
