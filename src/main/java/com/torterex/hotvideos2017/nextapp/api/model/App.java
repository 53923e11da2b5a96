/*
 * Gson-mapped model of one app entry from the backend: each private field is filled from the JSON
 * key named in its @SerializedName, and plain getters and setters expose it.
 */
package com.torterex.hotvideos2017.nextapp.api.model;

import com.google.gson.annotations.SerializedName;

public class App {
  @SerializedName("id")
  private String id;

  /**
   * The JSON key "image" lands in avatarUrl, so renaming the field is harmless, but changing the
   * annotation breaks the mapping.
   */
  @SerializedName("image")
  private String avatarUrl;

  @SerializedName("name")
  private String name;

  /**
   * A key missing from the JSON leaves its field null.
   */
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
}
