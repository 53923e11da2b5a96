/*
 * Rewrites the root of each YouTube request URL just before its connection opens. The generated
 * client keeps building URLs on YouTube.DEFAULT_ROOT_URL, and the connection factory swaps that
 * prefix for ROOT_URL.
 */
package com.torterex.hotvideos2017.myservice;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.DefaultConnectionFactory;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Transport and JSON factory of every YouTube client the app builds. The system property
 * "youtube.rootUrl", read once, moves the API's root (YouTube.DEFAULT_ROOT_URL when unset).
 */
public class Auth {

    /**
     * Static initialisation reads the property, so it must be set before Auth is first touched;
     * setting it later has no effect.
     */
    public static final String ROOT_URL = System.getProperty("youtube.rootUrl", YouTube.DEFAULT_ROOT_URL);

    public static final HttpTransport HTTP_TRANSPORT = new NetHttpTransport.Builder()
            .setConnectionFactory(new DefaultConnectionFactory() {
                @Override
                public HttpURLConnection openConnection(URL url) throws IOException {
                    String spec = url.toString();
                    // URLs on any other root pass through unchanged; when ROOT_URL is the default,
                    // the rewrite yields the same URL.
                    if (spec.startsWith(YouTube.DEFAULT_ROOT_URL)) {
                        // DEFAULT_ROOT_URL + "youtube/v3/videos?id=a" becomes ROOT_URL +
                        // "youtube/v3/videos?id=a"; path and query are kept as they are, so
                        // ROOT_URL needs the same trailing slash.
                        url = new URL(ROOT_URL + spec.substring(YouTube.DEFAULT_ROOT_URL.length()));
                    }
                    return super.openConnection(url);
                }
            }).build();

    public static final JsonFactory JSON_FACTORY = GsonFactory.getDefaultInstance();
}
