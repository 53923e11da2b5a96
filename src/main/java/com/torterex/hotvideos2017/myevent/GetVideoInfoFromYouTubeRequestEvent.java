/*
 * Requests details for one video by id; unlike the other request events with a single id, this one
 * can change its id through a setter.
 */
package com.torterex.hotvideos2017.myevent;

public class GetVideoInfoFromYouTubeRequestEvent {


    public GetVideoInfoFromYouTubeRequestEvent(String videoId) {
        this.videoId = videoId;
    }

    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }




}
