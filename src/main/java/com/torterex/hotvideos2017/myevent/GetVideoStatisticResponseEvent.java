/*
 * Carries the list of videos that answers a statistics request; the list is kept by reference and
 * can be swapped through the setter.
 */
package com.torterex.hotvideos2017.myevent;

import com.torterex.hotvideos2017.mymodel.Video;

import java.util.List;

public class GetVideoStatisticResponseEvent {


    public GetVideoStatisticResponseEvent(List<Video> videoList) {
        this.videoList = videoList;
    }

    List<Video> videoList;

    public List<Video> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<Video> videoList) {
        this.videoList = videoList;
    }


}
