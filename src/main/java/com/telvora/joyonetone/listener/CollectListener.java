/*
 * Result callback pair: one method receives an OkHttp Response, the other the failed Request with
 * its IOException.
 */
package com.telvora.joyonetone.listener;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public interface CollectListener {
    void onCollectionResponse(Response response);
    void onCollectioFailue(Request request, IOException e);
}
