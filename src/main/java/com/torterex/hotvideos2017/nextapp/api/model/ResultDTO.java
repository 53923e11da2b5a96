/*
 * Gson-mapped response envelope holding a result code, a version number and the App entries found
 * under "listApp".
 */
package com.torterex.hotvideos2017.nextapp.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultDTO {

  /**
   * If the key is absent from the JSON, this int field stays 0.
   */
  @SerializedName("resultCode")
  private int resultCode;

  @SerializedName("version")
  private int version;

  /**
   * Package-private, and null when the response has no "listApp" key.
   */
  @SerializedName("listApp")
  List<App> listApp;

  public int getResultCode() {
    return resultCode;
  }

  public void setResultCode(int resultCode) {
    this.resultCode = resultCode;
  }

  public int getVersion() {
    return version;
  }

  public void setVersion(int version) {
    this.version = version;
  }

  public List<App> getListApp() {
    return listApp;
  }

  public void setListApp(List<App> listApp) {
    this.listApp = listApp;
  }
}
