/*
 * Models one video for the app. It is filled either from a YouTube Data API video, which brings
 * statistics and duration, or from a search result, which brings only identity and snippet data.
 * Fields such as seen, love, sharer details, thumbUp, hot and reviewed are set only through
 * setters. Parceling writes and reads all nineteen fields in one fixed order, so writeToParcel and
 * the CREATOR's readVideo must change together.
 */
package com.torterex.hotvideos2017.mymodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.VideoStatistics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class Video implements Parcelable {
    private String id;
    private String title;
    private String link;
    private double rating;
    private long viewCount;
    private String thumbnail;
    private long duration;
    private String uploader;
    /**
     * Boxed Long, unlike the other counters, so it is null until a conversion method or setter
     * fills it.
     */
    private Long published;
    private long seen;
    private long love;
    private String sharerId;
    private String shareTitle;
    private String sharerName;
    private int thumbUp;
    private String thumbUpIdList;
    private int hot;
    private int reviewed;
    /**
     * Boxed Long, and it is parceled with writeValue, so a null value survives the round trip.
     */
    private Long dateCreated;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getPublished() {
        return published;
    }

    public void setPublished(Long published) {
        this.published = published;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getUploader() {
        return uploader;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public long getSeen() {
        return seen;
    }

    public void setSeen(long seen) {
        this.seen = seen;
    }

    public long getLove() {
        return love;
    }

    public void setLove(long love) {
        this.love = love;
    }

    public String getSharerId() {
        return sharerId;
    }

    public void setSharerId(String sharerId) {
        this.sharerId = sharerId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getSharerName() {
        return sharerName;
    }

    public void setSharerName(String sharerName) {
        this.sharerName = sharerName;
    }

    public int getThumbUp() {
        return thumbUp;
    }

    public void setThumbUp(int thumbUp) {
        this.thumbUp = thumbUp;
    }

    public String getThumbUpIdList() {
        return thumbUpIdList;
    }

    public void setThumbUpIdList(String thumbUpIdList) {
        this.thumbUpIdList = thumbUpIdList;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getReviewed() {
        return reviewed;
    }

    public void setReviewed(int reviewed) {
        this.reviewed = reviewed;
    }

    public Long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Long dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     * Copies fields out of a full YouTube video resource. The video's id goes into link, and this
     * object's id is left alone. uploader and sharerName both get the channel title.
     */
    public void convertFromYoutubeVideo(com.google.api.services.youtube.model.Video video) {
        this.link = video.getId();
        this.uploader = video.getSnippet().getChannelTitle();
        this.sharerName = video.getSnippet().getChannelTitle();
        // DateTime.getValue gives milliseconds since the epoch, the unit that
        // CommonUtils.getPublishedRelativeTime expects.
        this.published = video.getSnippet().getPublishedAt().getValue();
        this.title = video.getSnippet().getTitle();
        // Only the high-quality thumbnail URL is kept.
        this.thumbnail = video.getSnippet().getThumbnails().getHigh().getUrl();
        // Durations of the form PT[h H][m M][s S] match, e.g. "PT4M13S" gives 4*60+13 = 253,
        // "PT2M" gives 120 and "PT1H2M3S" gives 3723. Anything without "PT", such as a live
        // video's "P0D", does not match, and duration keeps its earlier value.
        Pattern durationPattern = Pattern.compile("PT(([0-9]*)H)?(([0-9]*)M)?(([0-9]*)S)?");
        Matcher timeMatcher = durationPattern.matcher(video.getContentDetails().getDuration());
        // Uses find, not matches, so the pattern may match inside a longer string. Groups 2, 4 and
        // 6 hold the hour, minute and second digits and are null when a part is absent; isEmpty
        // treats that as 0.
        if (timeMatcher.find()) {
            this.duration = (StringUtils.isEmpty(timeMatcher.group(2)) ? 0 : Integer.parseInt(timeMatcher.group(2)) * 3600)
                    + (StringUtils.isEmpty(timeMatcher.group(4)) ? 0 : Integer.parseInt(timeMatcher.group(4)) * 60)
                    + (StringUtils.isEmpty(timeMatcher.group(6)) ? 0 : Integer.parseInt(timeMatcher.group(6)));
        }
        // A missing statistics block gives 0 views and a rating of 0.
        VideoStatistics statistics = video.getStatistics();
        this.viewCount = statistics == null ? 0 : statistics.getViewCount().longValue();
        // Like and dislike counts are checked separately, so a null count becomes 0 without
        // affecting the other.
        long like = statistics == null || statistics.getLikeCount() == null ? 0 : statistics.getLikeCount().longValue();
        long dislike = statistics == null || statistics.getDislikeCount() == null ? 0 : statistics.getDislikeCount().longValue();
        // Rating is the like share scaled to five stars. For example, 90 likes and 10 dislikes
        // give 90*5.0/100 = 4.5, and no votes at all give 0 instead of dividing by zero.
        this.rating = like + dislike == 0 ? 0 : like * 5.0 / (like + dislike);
    }

    /**
     * Search results bring no statistics or content details, so duration, viewCount and rating
     * keep their earlier values, which are 0 on a fresh Video.
     */
    public void convertFromSearchResult(SearchResult result) {
        this.link = result.getId().getVideoId();
        this.uploader = result.getSnippet().getChannelTitle();
        this.sharerName = result.getSnippet().getChannelTitle();
        this.published = result.getSnippet().getPublishedAt().getValue();
        this.title = result.getSnippet().getTitle();
        this.thumbnail = result.getSnippet().getThumbnails().getHigh().getUrl();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null id survives; readVideo reads it back
        // with readValue and casts it.
        dest.writeValue(this.id);
        dest.writeString(this.title);
        dest.writeString(this.link);
        dest.writeDouble(this.rating);
        dest.writeLong(this.viewCount);
        dest.writeString(this.thumbnail);
        dest.writeLong(this.duration);
        dest.writeString(this.uploader);
        // Written as a primitive long and read back with readLong, and setPublished boxes the
        // result.
        dest.writeLong(this.published);
        dest.writeLong(this.seen);
        dest.writeLong(this.love);
        dest.writeString(this.sharerId);
        dest.writeString(this.shareTitle);
        dest.writeString(this.sharerName);
        dest.writeInt(this.thumbUp);
        dest.writeString(this.thumbUpIdList);
        dest.writeInt(this.hot);
        dest.writeInt(this.reviewed);
        dest.writeValue(this.dateCreated);
    }

    /**
     * Android rebuilds a Video through createFromParcel, which delegates to readVideo; newArray
     * supplies typed arrays for parceled collections.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Video createFromParcel(Parcel source) {
            return readVideo(source);
        }

        @Override
        public Video[] newArray(int size) {
            return newVideoArray(size);
        }

        // A Parcel stores no field names, so one skipped or reordered read shifts every later
        // value into the wrong setter.
        public Video readVideo(Parcel source) {
            Video entity = new Video();
            entity.setId((String) source.readValue(String.class.getClassLoader()));
            entity.setTitle(source.readString());
            entity.setLink(source.readString());
            entity.setRating(source.readDouble());
            entity.setViewCount(source.readLong());
            entity.setThumbnail(source.readString());
            entity.setDuration(source.readLong());
            entity.setUploader(source.readString());
            entity.setPublished(source.readLong());
            entity.setSeen(source.readLong());
            entity.setLove(source.readLong());
            entity.setSharerId(source.readString());
            entity.setShareTitle(source.readString());
            entity.setSharerName(source.readString());
            entity.setThumbUp(source.readInt());
            entity.setThumbUpIdList(source.readString());
            entity.setHot(source.readInt());
            entity.setReviewed(source.readInt());
            entity.setDateCreated((Long) source.readValue(Long.class.getClassLoader()));
            return entity;
        }

        public Video[] newVideoArray(int size) {
            return new Video[size];
        }
    };
}
