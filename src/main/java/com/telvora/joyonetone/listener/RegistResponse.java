/*
 * Callback pair that receives either the OkHttp Response or the failed Request with its
 * IOException.
 */
package com.telvora.joyonetone.listener;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public interface RegistResponse {
    void onResponseSuccess(Response response);
    void onFailueRequess(Request request, IOException e);
}
