/*
 * Returns one page of a playlist as a list of video ids plus the token for the next page, the same
 * kind of value that GetVideoFromPlayListRequestEvent takes to fetch it.
 */
package com.torterex.hotvideos2017.myevent;

import java.util.List;

public class GetVideoFromPlayListResponseEvent {

    public GetVideoFromPlayListResponseEvent(List<String> videoIdList, String nextPageToken) {
        this.videoIdList = videoIdList;
        this.nextPageToken = nextPageToken;
    }

    List<String> videoIdList;

    public List<String> getVideoIdList() {
        return videoIdList;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    private String nextPageToken;


}
