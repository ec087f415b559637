/*
 * Result callback pair: the OkHttp Response on success, or the failed Request with its
 * IOException.
 */
package com.telvora.joyonetone.listener;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public interface MakeCommentListener {
    void onMakeCommentResponse(Response response);
    void onMakeCommentFailue(Request request, IOException e);
}
