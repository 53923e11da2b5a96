/*
 * Wraps a server reply that Gson fills from the keys resultCode, version and listApp; listApp is a
 * list of App entries.
 */
package com.torterex.hotvideos2017.mymodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultDTO {


    @SerializedName("resultCode")
    private int resultCode;

    @SerializedName("version")
    private int version;

    /**
     * Package-private, unlike the other fields. If the JSON lacks listApp, Gson leaves it null
     * rather than an empty list.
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
