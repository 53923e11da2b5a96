/*
 * Describes one channel entry, either a playlist or a search, that Android can pass between
 * components as a Parcelable. writeToParcel and the CREATOR's readItem handle the six fields in
 * the same order. The Type travels as its alias string, which Type.convertFromAlias turns back
 * into a constant.
 */
package com.torterex.hotvideos2017.mymodel;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelItem implements Parcelable {

    private int drawableId;
    private String title;
    private String url;
    /**
     * Items start as PLAY_LIST unless the four-argument constructor or setType picks another type.
     */
    private Type type = Type.PLAY_LIST;
    private String keySearch;
    private int position = 0;

    public ChannelItem() {
    }

    public ChannelItem(String title, String url, int position) {
        this.title = title;
        this.url = url;
        this.position = position;
    }

    /**
     * Here the second argument goes into keySearch, not url, so url stays null.
     */
    public ChannelItem(String title, String url, Type type, int position) {
        this.title = title;
        this.type = type;
        this.keySearch = url;
        this.position = position;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getKeySearch() {
        return keySearch;
    }

    public void setKeySearch(String keySearch) {
        this.keySearch = keySearch;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: readItem reads int, string, string, alias, string,
        // int in exactly this order, so adding or moving a field needs the same change on both
        // sides.
        dest.writeInt(this.drawableId);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.type.getAlias());
        dest.writeString(this.keySearch);
        dest.writeInt(this.position);
    }

    /**
     * Android calls createFromParcel to rebuild an item and newArray to allocate typed arrays, and
     * both delegate to the helpers below.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public ChannelItem createFromParcel(Parcel source) {
            return readItem(source);
        }

        @Override
        public ChannelItem[] newArray(int size) {
            return newItemArray(size);
        }

        public ChannelItem readItem(Parcel source) {
            ChannelItem entity = new ChannelItem();
            entity.setDrawableId(source.readInt());
            entity.setTitle(source.readString());
            entity.setUrl(source.readString());
            entity.setType(Type.convertFromAlias(source.readString()));
            entity.setKeySearch(source.readString());
            entity.setPosition(source.readInt());
            return entity;
        }

        public ChannelItem[] newItemArray(int size) {
            return new ChannelItem[size];
        }
    };

    public enum Type {
        SEARCH("SEARCH"), PLAY_LIST("PLAY_LIST"),
        ;

        private String alias;

        Type(String alias) {
            this.alias = alias;
        }

        public String getAlias() {
            return this.alias;
        }

        /**
         * Searches the constants one by one and compares aliases with equals. A null alias never
         * matches, so null and any unknown text both fall through to the PLAY_LIST default:
         * "SEARCH" gives SEARCH, but "search" gives PLAY_LIST.
         */
        public static Type convertFromAlias(String alias) {
            for (Type type : Type.values()) {
                if (type.getAlias().equals(alias)) {
                    return type;
                }
            }
            return PLAY_LIST;
        }
    }
}
