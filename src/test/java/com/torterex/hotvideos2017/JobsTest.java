/*
 * Each test starts the screen under test through Host with the intent Android would pass. It then
 * waits on the main looper until the expected state appears and checks what the person would see,
 * or what the app asked Android to start. Failure paths come from serving changed data mid-test,
 * such as a zeroed or missing key, and the checks that follow show how each screen copes. Counts
 * like 20, 22, 50 and 52 follow from the page sizes and the playlists built in AppTest.data().
 */
package com.torterex.hotvideos2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.gson.JsonObject;
import com.torterex.hotvideos2017.myevent.GetVideoInfoFromYouTubeRequestEvent;
import com.torterex.hotvideos2017.myservice.MyYoutubeService;
import com.torterex.hotvideos2017.mymodel.ChannelItem;
import com.torterex.hotvideos2017.mymodel.Video;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One test for each job of the app, started as Android starts it, against the stand-in servers. */
public class JobsTest extends AppTest {

    @Test
    public void splashOpensTheFirstChannel() throws Exception {
        GoMainSplashScreen splash = Host.launch(GoMainSplashScreen.class, null);
        // The splash hands over by finishing; the intent it started is read back and launched by
        // hand, since Robolectric only records it.
        assertTrue(Host.idleUntil(splash::isFinishing));
        Intent next = Host.nextStarted();
        assertEquals(MyVideoListActivity.class.getName(), next.getComponent().getClassName());
        // Position 0 means the first channel, which the list then shows selected among 9 channels,
        // with the search channel at index 4.
        assertEquals(0, ((ChannelItem) next.getParcelableExtra(MyVideoListActivity.CHANNEL_KEY)).getPosition());

        MyVideoListActivity list = Host.launch(MyVideoListActivity.class, next);
        assertEquals(0, list.spinner.getSelectedIndex());
        assertEquals(9, list.spinner.getItems().size());
        assertEquals("Funny Baby", list.spinner.getItems().get(4));
    }

    @Test
    public void playlistChannelShowsItsVideos() throws Exception {
        JsonObject data = data();
        // Clip2 gets one hour two minutes so the tile must show hours: PT1H2M becomes 1:02:00,
        // while Clip1's PT1M5S stays 1:05.
        data.getAsJsonObject("videos").getAsJsonObject("Clip2").addProperty("duration", "PT1H2M");
        serve(data);
        MyVideoListActivity list = openChannel(0, 20);
        assertEquals("1:02:00", text(tile(list.gridView, 2), R.id.suggest_video_item_tvDuration));
        View tile = tile(list.gridView, 1);
        assertEquals("Clip 1", text(tile, R.id.suggest_video_item_tvTitle));
        assertEquals("By Clip", text(tile, R.id.suggest_video_item_tvUploader));
        // Only the year is checked, so the test does not depend on the date format or time zone.
        assertTrue(text(tile, R.id.suggest_video_item_tvInfo).contains("2017"));
        assertEquals("1:05", text(tile, R.id.suggest_video_item_tvDuration));
        // Clip 0 has a zero duration, so its duration label is hidden.
        assertEquals(View.GONE, tile(list.gridView, 0).findViewById(R.id.suggest_video_item_tvDuration).getVisibility());
        assertEquals(Host.server.url() + "/thumbs/Clip1.jpg", video(list.gridView, 1).getThumbnail());
    }

    @Test
    public void spinnerReloadsEachChannelAndShowsEverySecondInterstitial() throws Exception {
        MyVideoListActivity list = openChannel(0, 20);
        // Waiting for the interstitial to load first makes the counts below depend only on the
        // channel switches.
        assertTrue(Host.idleUntil(() -> list.adxInterstitial != null));
        pick(list, 4);
        assertTrue(Host.idleUntil(() -> list.gridView.getCount() == 50));
        // The search channel lists the newest upload first: Funny baby 51 has the latest publish
        // minute.
        assertEquals("Funny baby 51", video(list.gridView, 0).getTitle());
        // The first switch shows no interstitial and the second shows one, so ads come on every
        // second switch.
        assertEquals(0, interstitialsShown());
        pick(list, 1);
        assertTrue(Host.idleUntil(() -> list.gridView.getCount() == 3));
        assertEquals("Music 0", video(list.gridView, 0).getTitle());
        assertEquals(1, interstitialsShown());
    }

    @Test
    public void pullToRefreshReloadsFromTheFirstPage() throws Exception {
        MyVideoListActivity list = openChannel(0, 20);
        // Reaching the end loads the second page, 22 in all; the refresh then goes back to one
        // page of 20 starting at Clip 0.
        scrollToEnd(list.gridView);
        assertTrue(Host.idleUntil(() -> list.gridView.getCount() == 22));
        refresh(list);
        assertTrue(Host.idleUntil(() -> list.gridView.getCount() == 20));
        assertEquals("Clip 0", video(list.gridView, 0).getTitle());
    }

    @Test
    public void pullToRefreshOnTheSearchChannelShowsItsFirstPage() throws Exception {
        // Position 4 is the search channel; its refresh must again yield the first 50, newest
        // first.
        MyVideoListActivity list = openChannel(4, 50);
        refresh(list);
        assertTrue(Host.idleUntil(() -> list.gridView.getCount() == 50));
        assertEquals("Funny baby 51", video(list.gridView, 0).getTitle());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        MyVideoListActivity list = openChannel(0, 20);
        scrollToEnd(list.gridView);
        // The two extra Clips are appended after the first 20, keeping the playlist order.
        assertTrue(Host.idleUntil(() -> list.gridView.getCount() == 22));
        assertEquals("Clip 21", video(list.gridView, 21).getTitle());

        pick(list, 4);
        assertTrue(Host.idleUntil(() -> list.gridView.getCount() == 50));
        scrollToEnd(list.gridView);
        assertTrue(Host.idleUntil(() -> list.gridView.getCount() == 52));
        // On the search channel the appended page holds the oldest videos, so Funny baby 0 ends
        // the list at index 51.
        assertEquals("Funny baby 0", video(list.gridView, 51).getTitle());
    }

    @Test
    public void backendFlagPicksAdmobAndAVideoTapShowsItsInterstitial() throws Exception {
        JsonObject data = data();
        // With showAdx false the screen uses the AdMob banner and interstitial and hides the AdX
        // banner.
        data.addProperty("showAdx", false);
        serve(data);
        MyVideoListActivity list = openChannel(0, 20);
        assertTrue(Host.idleUntil(() -> list.admobInterstitial != null));
        assertEquals(View.VISIBLE, list.admobBanner.getVisibility());
        assertEquals(View.GONE, list.adxBanner.getVisibility());

        list.gridView.performItemClick(null, 3, 0);
        // Counted right after the tap without idling, so the interstitial is shown before the
        // player starts.
        assertEquals(1, interstitialsShown());
        Intent next = Host.nextStarted();
        // The player gets the tapped video as a parcelable extra.
        assertEquals("Clip 3", ((Video) next.getParcelableExtra(MyPlayVideoDetailActivity.PLAYED_VIDEO_KEY)).getTitle());
    }

    @Test
    public void backendKeysReplaceTheListAndA403SwitchesToTheNextKey() throws Exception {
        MyVideoListActivity list = openChannel(0, 20);
        // keyList stays null, as serveTestData leaves it, until the backend's apiKeys arrive.
        assertTrue(Host.idleUntil(() -> MyYoutubeService.keyList != null));
        assertEquals(Arrays.asList("k1", "k2"), MyYoutubeService.keyList);

        JsonObject data = data();
        data.getAsJsonObject("keys").addProperty("k1", 0);
        serve(data);
        refresh(list);
        assertTrue(Host.idleUntil(() -> list.gridView.getCount() == 20));
        assertEquals("k2", MyYoutubeService.YOUTUBE_API_KEY);
    }

    @Test
    public void everySecondBackShowsTheOtherApps() throws Exception {
        JsonObject data = data();
        // The entry with this app's own package is left out of the dialog, which therefore holds
        // one row.
        data.add("apps", parse("[{name: Jokes, package: com.example.jokes}, {name: Self, package: com.torterex.hotvideos2017}]"));
        serve(data);
        MyVideoListActivity first = openChannel(0, 20);
        // The first back finishes; a second activity is opened so the next back is the one that
        // shows the dialog.
        first.onBackPressed();
        assertTrue(first.isFinishing());

        MyVideoListActivity second = openChannel(0, 20);
        assertTrue(Host.idleUntil(() -> second.appList != null));
        // Waiting for appList makes sure the backend's apps arrived before back is pressed.
        second.onBackPressed();
        assertFalse(second.isFinishing());
        ListView apps = ShadowDialog.getLatestDialog().findViewById(R.id.custom_list);
        assertEquals(1, apps.getCount());
        View row = apps.getAdapter().getView(0, null, apps);
        assertEquals("Jokes", text(row, R.id.link_app_tvName));
        row.performClick();
        // Robolectric records the store intent without resolving it, so the market scheme is used
        // and the web fallback is not reached.
        assertEquals("market://details?id=com.example.jokes", Host.nextStarted().getDataString());
    }

    @Test
    public void backWithoutOtherAppsLeaves() throws Exception {
        // The stored count stands for one earlier back, so this back would show the dialog; with
        // no other apps served, it leaves instead.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(MyVideoListActivity.SHOW_OTHER_APP, 1).commit();
        MyVideoListActivity list = openChannel(0, 20);
        assertTrue(Host.idleUntil(() -> list.appList != null));
        list.onBackPressed();
        assertTrue(list.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateButtonOpensTheStorePage() throws Exception {
        MyVideoListActivity list = openChannel(0, 20);
        list.findViewById(R.id.ivRating).performClick();
        // The rate button opens the store page of the app's own package.
        assertEquals("market://details?id=com.torterex.hotvideos2017", Host.nextStarted().getDataString());
    }

    @Test
    public void searchScreenFindsVideosAndOpensThePlayer() throws Exception {
        MyVideoListActivity list = openChannel(0, 20);
        list.findViewById(R.id.ibSearch).performClick();
        GoSearchVideoActivity search = Host.launch(GoSearchVideoActivity.class, Host.nextStarted());
        search.etSearch.setText("funny baby");
        search.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Host.idleUntil(() -> search.lvVideoList.getCount() == 25));
        assertEquals(0, interstitialsShown());
        // Repeating the search shows the first interstitial, the same every-second rule as the
        // channel spinner.
        search.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, interstitialsShown());

        JsonObject data = data();
        data.add("keys", parse("{k1: 1}"));
        serve(data);
        search.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Host.idleUntil(() -> search.progressWheel.getVisibility() == View.GONE));
        // With no keys left, every request fails: the screen shows the failure toast and keeps the
        // 25 earlier results.
        data.add("keys", parse("{}"));
        serve(data);
        search.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Host.idleUntil(() -> search.progressWheel.getVisibility() == View.GONE));
        assertEquals("The search failed, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(25, search.lvVideoList.getCount());

        search.lvVideoList.performItemClick(null, 2, 0);
        Intent play = Host.nextStarted();
        assertEquals(MyPlayVideoDetailActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the very video tapped, compared by link.
        assertEquals(video(search.lvVideoList, 2).getLink(),
                ((Video) play.getParcelableExtra(MyPlayVideoDetailActivity.PLAYED_VIDEO_KEY)).getLink());
        Host.idleUntil(() -> true); // lets the debounced buttons take a tap again
        search.findViewById(R.id.bt_back).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void playerLoadsTheVideoWithItsDescriptionAndRelatedVideos() throws Exception {
        MyPlayVideoDetailActivity activity = play("Funnybaby1", "Funny baby 1");
        // The player loads the given id at once, before the related videos arrive.
        assertEquals("Funnybaby1", playing(activity));
        assertTrue(Host.idleUntil(() -> relatedShown(activity, "Funny baby 1")));
        View description = row(activity, 0);
        assertEquals("Funny baby 1", text(description, R.id.description_video_tvTitle));
        assertEquals("sharer", text(description, R.id.description_video_tvSharer));
        ImageView avatar = description.findViewById(R.id.description_video_ivAvatar);
        // The avatar is a letter drawable made from the sharer's name: sharer gives S.
        assertEquals("S", ((TextDrawable) avatar.getDrawable()).getText());
        // Row 1 is relatedVideos[1], the first related video after the description row.
        assertEquals("By Funny baby", text(row(activity, 1), R.id.suggest_video_item_tvUploader));
    }

    @Test
    public void playerWithoutAKeyShowsTheFailureAndStillSwitchesVideos() throws Exception {
        // An empty key makes the player fail with DEVELOPER_KEY_INVALID, yet the related search
        // still works. call gets a 403, indexOf("") is -1, so nextYoutubeAPI picks keyList[0], k1.
        MyYoutubeService.YOUTUBE_API_KEY = "";
        MyYoutubeService.keyList = Arrays.asList("k1");
        MyPlayVideoDetailActivity activity = play("Funnybaby1", "Funny baby 1");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("DEVELOPER_KEY_INVALID"));
        assertTrue(Host.idleUntil(() -> relatedShown(activity, "Funny baby 1")));
        // Switching videos still works after the player's failure, both by a tap and by a posted
        // info request.
        Video tapped = activity.relatedVideos.get(3);
        row(activity, 3).performClick();
        assertTrue(Host.idleUntil(() -> relatedShown(activity, tapped.getTitle())));
        EventBus.getDefault().post(new GetVideoInfoFromYouTubeRequestEvent("Clip3"));
        assertTrue(Host.idleUntil(() -> relatedShown(activity, "Clip 3")));
    }

    @Test
    public void tappingARelatedVideoPlaysItAndReloadsTheList() throws Exception {
        MyPlayVideoDetailActivity activity = play("Funnybaby1", "Funny baby 1");
        assertTrue(Host.idleUntil(() -> relatedShown(activity, "Funny baby 1")));
        // Row n shows relatedVideos[n], so tapping row 3 must play the video read here.
        Video tapped = activity.relatedVideos.get(3);
        row(activity, 3).performClick();
        assertTrue(Host.idleUntil(() -> relatedShown(activity, tapped.getTitle())));
        assertEquals(tapped.getLink(), playing(activity));

        JsonObject data = data();
        // With no keys the related reload fails; the loading indicator must still be hidden.
        data.add("keys", parse("{}"));
        serve(data);
        row(activity, 2).performClick();
        assertTrue(Host.idleUntil(() -> activity.loadingIndicator.getVisibility() == View.GONE));
    }

    @Test
    public void anEndedVideoPlaysTheFirstRelatedOne() throws Exception {
        MyPlayVideoDetailActivity activity = play("Funnybaby1", "Funny baby 1");
        assertTrue(Host.idleUntil(() -> relatedShown(activity, "Funny baby 1")));
        // Index 0 is the playing video, so index 1 is the first related one, which an ended video
        // moves to.
        Video first = activity.relatedVideos.get(1);
        activity.onVideoEnded();
        assertEquals(first.getLink(), playing(activity));
        assertTrue(Host.idleUntil(() -> relatedShown(activity, first.getTitle())));
    }

    @Test
    public void landscapeEntersFullscreenAndBackLeavesIt() throws Exception {
        MyPlayVideoDetailActivity activity = play("Funnybaby1", "Funny baby 1");
        assertTrue(Host.idleUntil(() -> relatedShown(activity, "Funny baby 1")));
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Calls the activity's handler directly with a landscape configuration, as a rotation
        // would.
        activity.onConfigurationChanged(landscape);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.GONE, activity.bottomRecyclerView.getVisibility());

        // In fullscreen, back returns to portrait and shows the list again instead of finishing.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.bottomRecyclerView.getVisibility());
    }

    @Test
    public void backFromThePlayerAsTaskRootOpensTheFirstChannel() throws Exception {
        // Launched alone, the player is its task's root, so back starts the first channel's list
        // as it finishes.
        MyPlayVideoDetailActivity activity = play("Funnybaby1", "Funny baby 1");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        Intent next = Host.nextStarted();
        assertEquals(0, ((ChannelItem) next.getParcelableExtra(MyVideoListActivity.CHANNEL_KEY)).getPosition());
        MyVideoListActivity list = Host.launch(MyVideoListActivity.class, next);
        assertEquals(0, list.spinner.getSelectedIndex());
    }

    @Test
    public void videoInfoRequestSwitchesThePlayer() throws Exception {
        MyPlayVideoDetailActivity activity = play("Funnybaby1", "Funny baby 1");
        // The request is answered on the bus with a video info response, which the player takes as
        // the video to switch to, reloading its related list.
        EventBus.getDefault().post(new GetVideoInfoFromYouTubeRequestEvent("Clip3"));
        assertTrue(Host.idleUntil(() -> relatedShown(activity, "Clip 3")));
        assertEquals("Clip3", playing(activity));
    }
}
