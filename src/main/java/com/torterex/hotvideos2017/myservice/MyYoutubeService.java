package com.torterex.hotvideos2017.myservice;

import android.util.Log;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.VideoListResponse;
import com.torterex.hotvideos2017.MyApplication;
import com.torterex.hotvideos2017.myevent.GetRelativeVideoRequestEvent;
import com.torterex.hotvideos2017.myevent.GetRelativeVideoResponseEvent;
import com.torterex.hotvideos2017.myevent.GetVideoFromPlayListRequestEvent;
import com.torterex.hotvideos2017.myevent.GetVideoFromPlayListResponseEvent;
import com.torterex.hotvideos2017.myevent.GetVideoFromYoutubeResponseEvent;
import com.torterex.hotvideos2017.myevent.GetVideoInfoFromYouTubeRequestEvent;
import com.torterex.hotvideos2017.myevent.GetVideoStatisticRequestEvent;
import com.torterex.hotvideos2017.myevent.GetVideoStatisticResponseEvent;
import com.torterex.hotvideos2017.mymodel.Video;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Answers the app's YouTube request events off the main thread with the matching response events,
 * through MyApplication.getYouTube(). A request refused with 403 (quota or key) moves to the next
 * key of keyList and is tried once more. A statistics or related-videos request that still fails
 * posts its answer with a null list, which the screens take as a failure; the others post nothing.
 */
public class MyYoutubeService {

    /** The key sent with every request; the system property "youtube.apiKey" gives the first one. */
    public static String YOUTUBE_API_KEY = System.getProperty("youtube.apiKey", "");

    /** The keys to rotate through; the backend's list replaces it. */
    public static List<String> keyList;

    private static final long PAGE_SIZE = 20;
    private static final String VIDEO_PARTS = "snippet,contentDetails,statistics";

    public MyYoutubeService() {
        EventBus.getDefault().register(this);
    }

    /**
     * Moves YOUTUBE_API_KEY to the key after it in keyList, wrapping to the first; a key not in the
     * list moves to the first. Without a list the key stays.
     */
    public static synchronized void nextYoutubeAPI() {
        List<String> keys = keyList;
        if (keys == null || keys.isEmpty()) {
            return;
        }
        int index = keys.indexOf(YOUTUBE_API_KEY);
        YOUTUBE_API_KEY = keys.get((index + 1) % keys.size());
    }

    interface Request<T> {
        T execute(YouTube youTube) throws IOException;
    }

    /** Null when the call fails, after one retry with the next key on a 403. */
    static <T> T call(Request<T> request) {
        try {
            try {
                return request.execute(MyApplication.getYouTube());
            } catch (GoogleJsonResponseException e) {
                if (e.getStatusCode() != 403) {
                    throw e;
                }
                nextYoutubeAPI();
                return request.execute(MyApplication.getYouTube());
            }
        } catch (IOException e) {
            Log.e("MyYoutubeService", "YouTube request failed: " + e.getMessage());
            return null;
        }
    }

    public void onEventBackgroundThread(final GetVideoFromPlayListRequestEvent event) {
        PlaylistItemListResponse response = call(youTube -> {
            YouTube.PlaylistItems.List list = youTube.playlistItems().list("contentDetails");
            list.setKey(YOUTUBE_API_KEY);
            list.setPlaylistId(event.getPlayListId());
            list.setMaxResults(PAGE_SIZE);
            if (StringUtils.isNotEmpty(event.getNextPageToken())) {
                list.setPageToken(event.getNextPageToken());
            }
            return list.execute();
        });
        if (response != null) {
            List<String> ids = new ArrayList<>();
            for (PlaylistItem item : response.getItems()) {
                ids.add(item.getContentDetails().getVideoId());
            }
            EventBus.getDefault().post(new GetVideoFromPlayListResponseEvent(ids, response.getNextPageToken()));
        }
    }

    public void onEventBackgroundThread(GetVideoStatisticRequestEvent event) {
        List<Video> videos = fetchVideos(StringUtils.join(event.getVideoIdList(), ","));
        EventBus.getDefault().post(new GetVideoStatisticResponseEvent(videos));
    }

    public void onEventBackgroundThread(GetVideoInfoFromYouTubeRequestEvent event) {
        List<Video> videos = fetchVideos(event.getVideoId());
        if (videos != null) {
            EventBus.getDefault().post(new GetVideoFromYoutubeResponseEvent(videos.isEmpty() ? null : videos.get(0)));
        }
    }

    public void onEventBackgroundThread(final GetRelativeVideoRequestEvent event) {
        List<SearchResult> results = call(youTube -> {
            YouTube.Search.List search = youTube.search().list("snippet");
            search.setKey(YOUTUBE_API_KEY);
            search.setRelatedToVideoId(event.getVideoId());
            search.setType("video");
            search.setMaxResults(PAGE_SIZE);
            return search.execute().getItems();
        });
        List<Video> videos = null;
        if (results != null) {
            videos = new ArrayList<>();
            for (SearchResult result : results) {
                Video video = new Video();
                video.convertFromSearchResult(result);
                videos.add(video);
            }
        }
        EventBus.getDefault().post(new GetRelativeVideoResponseEvent(videos));
    }

    /** The known videos among the comma separated ids, in the API's order; null on failure. */
    private static List<Video> fetchVideos(final String ids) {
        VideoListResponse response = call(youTube -> {
            YouTube.Videos.List list = youTube.videos().list(VIDEO_PARTS);
            list.setKey(YOUTUBE_API_KEY);
            list.setId(ids);
            return list.execute();
        });
        if (response == null) {
            return null;
        }
        List<Video> videos = new ArrayList<>();
        for (com.google.api.services.youtube.model.Video item : response.getItems()) {
            Video video = new Video();
            video.convertFromYoutubeVideo(item);
            videos.add(video);
        }
        return videos;
    }
}
