/*
 * Carries one fetched Video; the setter lets the video be replaced after the event is constructed.
 */
package com.torterex.hotvideos2017.myevent;

import com.torterex.hotvideos2017.mymodel.Video;

public class GetVideoFromYoutubeResponseEvent {


    public GetVideoFromYoutubeResponseEvent(Video video) {
        this.video = video;
    }

    Video video;

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }
}
