/*
 * Builds the app-wide channel list once at process start and offers a lazily created YouTube
 * client. onCreate registers a MyYoutubeService in the singleton holder. It then pairs the first
 * nine names of the channels string array with fixed ids, so the array must hold at least nine
 * entries. Other screens read the static list, such as the splash screen taking entry 0.
 */
package com.torterex.hotvideos2017;

import android.app.Application;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.services.youtube.YouTube;
import com.torterex.hotvideos2017.mymodel.ChannelItem;
import com.torterex.hotvideos2017.myservice.Auth;
import com.torterex.hotvideos2017.myservice.MyYoutubeService;
import com.torterex.hotvideos2017.myservice.SingletonHolder;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    /**
     * Static, and appended to only in onCreate. Application.onCreate runs once per process, so the
     * list holds the nine entries for the process's whole lifetime.
     */
    public static List<ChannelItem> channelItemList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        //Initialize Singleton
        SingletonHolder.getInstance().add(new MyYoutubeService());

        String[] channelNames = getResources().getStringArray(R.array.channels);
        channelItemList.add(new ChannelItem(channelNames[0], "PL8fVUTBmJhHJDAtZwiIOooPRurN0hna-j", 0));
        channelItemList.add(new ChannelItem(channelNames[1], "PLiCvVJzBupKnKoAJR3T8NxXwA5mPeBD8W", 1));
        channelItemList.add(new ChannelItem(channelNames[2], "PLU8wpH_LfhmvMokgsfQtiHNsP96bU7cnr", 2));
        channelItemList.add(new ChannelItem(channelNames[3], "PLrEnWoR732-D67iteOI6DPdJH1opjAuJt", 3));
        // Unlike the other entries, this one stores a search query and passes
        // ChannelItem.Type.SEARCH explicitly.
        channelItemList.add(new ChannelItem(channelNames[4], "funny baby", ChannelItem.Type.SEARCH, 4));
        channelItemList.add(new ChannelItem(channelNames[5], "PLQkaoIh35eHN0XJe233B7AfUjkrJaYVUk", 5));
        channelItemList.add(new ChannelItem(channelNames[6], "PLScC8g4bqD47c-qHlsfhGH3j6Bg7jzFy-", 6));
        channelItemList.add(new ChannelItem(channelNames[7], "PLQkaoIh35eHN0XJe233B7AfUjkrJaYVUk", 7));
        channelItemList.add(new ChannelItem(channelNames[8], "PLrEnWoR732-BHrPp_Pm8_VleD68f9s14-", 8));
    }


    private static YouTube youTubeClient;


    /**
     * Creates the client on the first call and returns that same instance afterwards. Its request
     * initializer does nothing, like the client built for each search in GoSearchVideoActivity.
     */
    public static YouTube getYouTube() {

        if (youTubeClient == null) {
            youTubeClient = new YouTube.Builder(Auth.HTTP_TRANSPORT, Auth.JSON_FACTORY, new HttpRequestInitializer() {
                public void initialize(HttpRequest request) {

                }
            }).setApplicationName("Video Collector").build();
        }

        return youTubeClient;
    }




}
