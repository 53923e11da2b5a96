package com.torterex.hotvideos2017;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torterex.hotvideos2017.myservice.MyYoutubeService;
import com.torterex.hotvideos2017.mymodel.Video;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shared by the job tests: the data they give the stand-in servers, and the person's moves on the
 * app's screens. Channel 0 holds Clip 0..21 (two pages), channel 1 Music 0..2, and 52 videos
 * "Funny baby N" (the search channel's query) share playlist "funny".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The playlist that data() fills with Clip 0..21; tests open channel position 0 and expect
     * these videos.
     */
    static final String CHANNEL_0 = "PL8fVUTBmJhHJDAtZwiIOooPRurN0hna-j";

    @Before
    public void serveTestData() throws Exception {
        serve(data());
        // Statics outlive a test in the same JVM, so the key goes back to k1, the first of
        // apiKeys, and keyList is cleared so no rotation happens until the backend's list arrives.
        MyYoutubeService.YOUTUBE_API_KEY = "k1";
        MyYoutubeService.keyList = null;
        MyVideoListActivity.SHOW_ADX_AD = true;
    }

    @After
    public void forgetTheBus() {
        // Runs queued main-thread work first, so callbacks from this test do not land in the next
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        Host.launched.clear();
        // With the default instance gone, EventBus.getDefault() builds a new bus, dropping every
        // subscriber this test registered.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    static JsonObject data() {
        JsonObject d = parse("{keys: {k1: 1000, k2: 1000}, apiKeys: [k1, k2], showAdx: true, apps: [],"
                + " playlists: {}, videos: {}}").getAsJsonObject();
        // 22 videos fill one page of 20 and two more; 52 fill the search channel's first page of
        // 50 and two more.
        playlist(d, CHANNEL_0, "Clip", 22);
        playlist(d, "PLiCvVJzBupKnKoAJR3T8NxXwA5mPeBD8W", "Music", 3);
        playlist(d, "funny", "Funny baby", 52);
        return d;
    }

    /** Videos "name i" with ids like "Funnybaby7", published a minute apart, lasting i min 5 s (0: none). */
    static void playlist(JsonObject d, String id, String name, int count) {
        JsonArray ids = new JsonArray();
        for (int i = 0; i < count; i++) {
            // For name "Funny baby" and i = 7 the id is "Funnybaby7".
            String videoId = name.replace(" ", "") + i;
            ids.add(videoId);
            // The minute is i, so count must stay at 60 or less; i = 1 gives duration PT1M5S,
            // shown as 1:05, and i = 0 gives P0D, which the tile hides.
            d.getAsJsonObject("videos").add(videoId, parse(String.format("{title: '%s %d', channelTitle: 'By %s',"
                    + " publishedAt: '2017-01-01T00:%02d:00Z', duration: '%s', viewCount: 5, likeCount: 4,"
                    + " dislikeCount: 1}", name, i, name, i, i == 0 ? "P0D" : "PT" + i + "M5S")));
        }
        d.getAsJsonObject("playlists").add(id, ids);
    }

    static com.google.gson.JsonElement parse(String json) {
        return new JsonParser().parse(json);
    }

    static void serve(JsonObject data) throws Exception {
        Host.serve(0, data.toString());
    }

    static MyVideoListActivity openChannel(int position, int videos) throws Exception {
        // The channel comes from MyApplication.channelItemList, so the application must already
        // have filled it; the wait fails the test unless the grid reaches exactly that many
        // videos.
        MyVideoListActivity list = Host.launch(MyVideoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyVideoListActivity.class)
                        .putExtra(MyVideoListActivity.CHANNEL_KEY, MyApplication.channelItemList.get(position)));
        assertTrue(Host.idleUntil(() -> list.gridView.getCount() == videos));
        return list;
    }

    /** Picks a channel in the spinner's drop-down, which leaves the selected entry out. */
    static void pick(MyVideoListActivity list, int position) {
        // With channel 0 selected, pick(list, 4) clicks drop-down row 3; positions before the
        // selected one keep their index.
        list.spinner.getListView().performItemClick(null,
                position > list.spinner.getSelectedIndex() ? position - 1 : position, 0);
    }

    static void refresh(MyVideoListActivity list) {
        // Calls the layout's private listener directly, as a finished pull would, without any
        // touch events.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(list.swipeRefreshLayout, "mListener")
                .onRefresh();
    }

    /** Scrolls the grid to its last video and lets it come to rest. */
    static void scrollToEnd(GridView grid) {
        grid.setSelection(grid.getCount() - 1);
        // Lets the selection take effect before the listener is told the scroll came to rest, as
        // the end of a fling would.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        ReflectionHelpers.<AbsListView.OnScrollListener>getField(grid, "mOnScrollListener")
                .onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static Video video(GridView grid, int position) {
        return (Video) grid.getItemAtPosition(position);
    }

    static View tile(GridView grid, int position) {
        // Binds a fresh view on each call (no convertView), independent of what the grid has on
        // screen.
        return grid.getAdapter().getView(position, null, grid);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static long interstitialsShown() {
        // Interstitials are counted from the app's log lines tagged Ads, so a change in that
        // message changes these counts.
        return ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.startsWith("interstitial shown")).count();
    }

    static MyPlayVideoDetailActivity play(String id, String title) {
        // Only the fields these tests read are set; published 0 is the epoch.
        Video video = new Video();
        video.setLink(id);
        video.setTitle(title);
        video.setSharerName("sharer");
        video.setPublished(0L);
        return Host.launch(MyPlayVideoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyPlayVideoDetailActivity.class)
                        .putExtra(MyPlayVideoDetailActivity.PLAYED_VIDEO_KEY, video));
    }

    /** The video the stand-in player has loaded. */
    static String playing(MyPlayVideoDetailActivity activity) {
        // Reads the activity's private player field, then that player's videoId.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "player"), "videoId");
    }

    static boolean relatedShown(MyPlayVideoDetailActivity activity, String currentTitle) {
        RecyclerView.Adapter<?> adapter = activity.bottomRecyclerView.getAdapter();
        // 21 holds when relatedVideos keeps the playing video at index 0, followed by one page of
        // 20 related results, each in its own row.
        return adapter != null && adapter.getItemCount() == 21 && activity.relatedVideos.size() == 21
                && currentTitle.equals(activity.relatedVideos.get(0).getTitle());
    }

    /** The row the related list shows at that position. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View row(MyPlayVideoDetailActivity activity, int position) {
        RecyclerView.Adapter adapter = activity.bottomRecyclerView.getAdapter();
        // Creates and binds a holder the way RecyclerView would, so the row is built even when the
        // list has not laid it out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(activity.bottomRecyclerView,
                adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
