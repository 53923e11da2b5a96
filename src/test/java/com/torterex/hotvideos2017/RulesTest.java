package com.torterex.hotvideos2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Binder;
import android.os.Parcel;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.dynamic.zzd;
import com.google.api.client.util.DateTime;
import com.google.api.services.youtube.model.Thumbnail;
import com.google.api.services.youtube.model.ThumbnailDetails;
import com.google.api.services.youtube.model.VideoContentDetails;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatistics;
import com.google.gson.JsonObject;
import com.torterex.hotvideos2017.myadapter.GridViewAdapter;
import com.torterex.hotvideos2017.myevent.GetVideoFromPlayListRequestEvent;
import com.torterex.hotvideos2017.myevent.GetVideoStatisticRequestEvent;
import com.torterex.hotvideos2017.myevent.GetVideoStatisticResponseEvent;
import com.torterex.hotvideos2017.myservice.CommonUtils;
import com.torterex.hotvideos2017.myservice.MyYoutubeService;
import com.torterex.hotvideos2017.mymodel.ChannelItem;
import com.torterex.hotvideos2017.mymodel.Video;
import com.torterex.hotvideos2017.nextapp.api.utils.ImageUtils;

import de.greenrobot.event.EventBus;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules, branches and error paths the jobs rest on, and the calls other code makes (job 16). */
public class RulesTest extends AppTest {

    @Test
    public void durationsCountSecondsMinutesAndHours() {
        assertEquals("0:45", CommonUtils.calculateDuration(45));
        assertEquals("4:03", CommonUtils.calculateDuration(243));
        assertEquals("4:13", CommonUtils.calculateDuration(253));
        assertEquals("1:02:05", CommonUtils.calculateDuration(3725));
        assertEquals("1:02:15", CommonUtils.calculateDuration(3735));
    }

    @Test
    public void viewsRoundToThousandsAndMillions() {
        assertEquals("999 views", CommonUtils.roundingViews(999));
        assertEquals("1.5K views", CommonUtils.roundingViews(1500));
        assertEquals("1000.5K views", CommonUtils.roundingViews(1000500));
        assertEquals("2.5M views", CommonUtils.roundingViews(2500000));
        Video video = new Video();
        video.setRating(4.5);
        video.setViewCount(1500);
        assertEquals("Rating: 4.5 - 1.5K views", CommonUtils.getRating(video));
    }

    @Test
    public void datesCarryTheirOffsetAndRelativeTime() {
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            assertEquals("1970-01-01T05:30:00+05:30", CommonUtils.convertDateToString(new Date(0)));
            assertNull(CommonUtils.convertDateToString(null));
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals("2 hours ago", CommonUtils.getPublishedRelativeTime(new Date().getTime() - 2 * 3600 * 1000 - 60000));
    }

    private static com.google.api.services.youtube.model.Video youtubeVideo(String duration, Long likes, Long dislikes) {
        com.google.api.services.youtube.model.Video video = new com.google.api.services.youtube.model.Video().setId("id1");
        video.setSnippet(new VideoSnippet().setTitle("t").setChannelTitle("c").setPublishedAt(new DateTime(5000L))
                .setThumbnails(new ThumbnailDetails().setHigh(new Thumbnail().setUrl("u"))));
        video.setContentDetails(new VideoContentDetails().setDuration(duration));
        video.setStatistics(new VideoStatistics().setViewCount(BigInteger.TEN)
                .setLikeCount(likes == null ? null : BigInteger.valueOf(likes))
                .setDislikeCount(dislikes == null ? null : BigInteger.valueOf(dislikes)));
        return video;
    }

    @Test
    public void youtubeVideosGiveDurationAndRating() {
        Video video = new Video();
        video.convertFromYoutubeVideo(youtubeVideo("PT4M13S", 90L, 10L));
        assertEquals("id1", video.getLink());
        assertEquals(5000L, (long) video.getPublished());
        assertEquals(253, video.getDuration());
        assertEquals(4.5, video.getRating(), 0.001);
        assertEquals(10, video.getViewCount());

        video.convertFromYoutubeVideo(youtubeVideo("PT1H2M3S", null, null));
        assertEquals(3723, video.getDuration());
        assertEquals(0, video.getRating(), 0);

        video.convertFromYoutubeVideo(youtubeVideo("P0D", 1L, 0L).setStatistics(null));
        assertEquals(3723, video.getDuration());
        assertEquals(0, video.getViewCount());
        assertEquals(0, video.getRating(), 0);
    }

    @SuppressWarnings("deprecation")
    private static Intent throughParcel(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent back = Intent.CREATOR.createFromParcel(parcel);
        back.setExtrasClassLoader(Video.class.getClassLoader());
        parcel.recycle();
        return back;
    }

    @Test
    @SuppressWarnings("deprecation")
    public void videosAndChannelsSurviveIntents() {
        Video video = new Video();
        video.setTitle("t");
        video.setLink("l");
        video.setDuration(65);
        video.setPublished(42L);
        video.setSharerName("s");
        video.setDateCreated(7L);
        ChannelItem channel = new ChannelItem("Funny", "funny baby", ChannelItem.Type.SEARCH, 4);
        Intent back = throughParcel(new Intent().putExtra("video", video).putExtra("channel", channel));

        Video v = back.getParcelableExtra("video");
        assertNull(v.getId());
        assertEquals(Arrays.asList("t", "l", 65L, 42L, "s", 7L),
                Arrays.asList(v.getTitle(), v.getLink(), v.getDuration(), v.getPublished(), v.getSharerName(), v.getDateCreated()));
        ChannelItem c = back.getParcelableExtra("channel");
        assertEquals(ChannelItem.Type.SEARCH, c.getType());
        assertEquals("funny baby", c.getKeySearch());
        assertNull(c.getUrl());
        assertEquals(4, c.getPosition());
        assertEquals(ChannelItem.Type.PLAY_LIST, ChannelItem.Type.convertFromAlias("OTHER"));
    }

    @Test
    public void nextKeyWrapsAndStaysWithoutAList() {
        MyYoutubeService.keyList = Arrays.asList("a", "b", "c");
        MyYoutubeService.YOUTUBE_API_KEY = "a";
        MyYoutubeService.nextYoutubeAPI();
        assertEquals("b", MyYoutubeService.YOUTUBE_API_KEY);
        MyYoutubeService.YOUTUBE_API_KEY = "c";
        MyYoutubeService.nextYoutubeAPI();
        assertEquals("a", MyYoutubeService.YOUTUBE_API_KEY);
        MyYoutubeService.keyList = null;
        MyYoutubeService.nextYoutubeAPI();
        assertEquals("a", MyYoutubeService.YOUTUBE_API_KEY);
    }

    /** Collects the statistics answers that the service posts. */
    public static class Answers {
        public final List<GetVideoStatisticResponseEvent> events = Collections.synchronizedList(new ArrayList<>());

        public void onEvent(GetVideoStatisticResponseEvent event) {
            events.add(event);
        }
    }

    @Test
    public void a403IsRetriedOnceWithTheNextKeyAndOtherErrorsNever() throws Exception {
        Answers answers = new Answers();
        EventBus.getDefault().register(answers);
        MyYoutubeService.keyList = Arrays.asList("k1", "k2", "k3");
        JsonObject data = data();
        data.add("keys", parse("{k1: 0, k2: 0, k3: 1000}"));
        serve(data);
        EventBus.getDefault().post(new GetVideoStatisticRequestEvent(Arrays.asList("Clip1")));
        EventBus.getDefault().post(new GetVideoStatisticRequestEvent(Arrays.asList("Clip2")));
        assertTrue(Host.idleUntil(() -> answers.events.size() == 2));
        assertNull(answers.events.get(0).getVideoList());
        assertEquals("Clip 2", answers.events.get(1).getVideoList().get(0).getTitle());
        assertEquals("k3", MyYoutubeService.YOUTUBE_API_KEY);

        EventBus.getDefault().post(new GetVideoFromPlayListRequestEvent("no such playlist", ""));
        EventBus.getDefault().post(new GetVideoStatisticRequestEvent(Arrays.asList("Clip3")));
        assertTrue(Host.idleUntil(() -> answers.events.size() == 3));
        assertEquals("k3", MyYoutubeService.YOUTUBE_API_KEY);
    }

    @Test
    public void channelCellsShowTitleAndImageAndReuseRows() {
        ChannelItem cats = new ChannelItem("Cats", "PL1", 0);
        cats.setDrawableId(R.drawable.btn_rate);
        ChannelItem dogs = new ChannelItem("Dogs", "PL2", 1);
        dogs.setDrawableId(R.drawable.btn_search);
        GridView parent = new GridView(RuntimeEnvironment.getApplication());
        GridViewAdapter adapter = new GridViewAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(cats, dogs));
        View row = adapter.getView(0, null, parent);
        assertEquals("Cats", text(row, R.id.tvTitle));
        assertNotNull(((ImageView) row.findViewById(R.id.ivImage)).getDrawable());
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals("Dogs", text(row, R.id.tvTitle));
    }

    @Test
    public void anEmptyImageUrlShowsThePlaceholder() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageUtils.loadImage(RuntimeEnvironment.getApplication(), "", view, true);
        assertEquals(0xFFBDBDBD, ((ColorDrawable) view.getDrawable()).getColor());
    }

    @Test
    public void binderWrapsOnlyForeignBinders() {
        assertNull(zzd.zza.zzfc(null));
        zzd.zza local = new zzd.zza() {
        };
        assertSame(local, zzd.zza.zzfc(local));
        Binder foreign = new Binder();
        zzd wrapped = zzd.zza.zzfc(foreign);
        assertSame(foreign, wrapped.asBinder());
        assertTrue(wrapped != (Object) foreign);
    }
}
