/*
 * Carries the Video to switch playback to; BottomViewAdapter posts it on the default EventBus when
 * a suggestion card is tapped.
 */
package com.torterex.hotvideos2017.myevent;

import com.torterex.hotvideos2017.mymodel.Video;

public class ChangePlayVideoRequestEvent {
    public ChangePlayVideoRequestEvent(Video video) {
        this.video = video;
    }

    public Video getVideo() {
        return video;
    }

    Video video;
}
