/*
 * Carries one video id whose related videos are requested; the id is set only in the constructor.
 */
package com.torterex.hotvideos2017.myevent;

public class GetRelativeVideoRequestEvent {
    public GetRelativeVideoRequestEvent(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    private String videoId;

}
