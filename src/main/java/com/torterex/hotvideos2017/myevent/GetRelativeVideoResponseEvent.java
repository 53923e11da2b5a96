/*
 * Carries the list of related videos that answers a request, storing the list reference as passed
 * rather than copying it.
 */
package com.torterex.hotvideos2017.myevent;

import com.torterex.hotvideos2017.mymodel.Video;

import java.util.List;

public class GetRelativeVideoResponseEvent {
    public GetRelativeVideoResponseEvent(List<Video> videoList) {
        this.videoList = videoList;
    }

    public List<Video> getVideoList() {
        return videoList;
    }

    List<Video> videoList;

}
