/*
 * Asks for the videos of one playlist, with a page token selecting which page to fetch; both
 * values are set only in the constructor and exposed through getters.
 */
package com.torterex.hotvideos2017.myevent;

public class GetVideoFromPlayListRequestEvent {

    public GetVideoFromPlayListRequestEvent(String playListId, String nextPageToken) {
        this.playListId = playListId;
        this.nextPageToken = nextPageToken;
    }

    String playListId;

    public String getPlayListId() {
        return playListId;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    private String nextPageToken;



}
