/*
 * Requests statistics for a batch of video ids held in one list, kept by reference so later
 * changes by the caller show through.
 */
package com.torterex.hotvideos2017.myevent;

import java.util.List;

public class GetVideoStatisticRequestEvent {

    List<String> videoIdList;

    public GetVideoStatisticRequestEvent(List<String> videoIdList) {
        this.videoIdList = videoIdList;
    }

    public List<String> getVideoIdList() {
        return videoIdList;
    }

    public void setVideoIdList(List<String> videoIdList) {
        this.videoIdList = videoIdList;
    }


}
