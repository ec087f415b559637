/*
 * OkHttp callback pair: one method for a Response, one for a failed Request and its IOException.
 */
package com.telvora.joyonetone.listener;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public interface NetRequestListener {
	void onResponse(Response response);
    void onFailure(Request request, IOException e);
}
