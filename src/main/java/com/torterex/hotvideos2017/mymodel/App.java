/*
 * Holds one app entry that Gson fills from JSON. Each field's SerializedName gives its JSON key,
 * so a Java field can be renamed freely as long as its annotation keeps the key.
 */
package com.torterex.hotvideos2017.mymodel;

import com.google.gson.annotations.SerializedName;

public class App {

    @SerializedName("id")
    private String id;

    /**
     * The JSON key "image" goes into avatarUrl, and "package" further down goes into appPackage.
     */
    @SerializedName("image")
    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @SerializedName("name")
    private String name;

    @SerializedName("package")
    private String appPackage;

    @SerializedName("description")
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
