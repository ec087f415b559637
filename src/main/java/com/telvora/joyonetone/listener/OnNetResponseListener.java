/*
 * Callback pair that receives either the OkHttp Response or the failed Request with its
 * IOException.
 */
package com.telvora.joyonetone.listener;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public interface OnNetResponseListener {
	void onNetResponse(Response response);

	void onNetFailue(Request request, IOException e);
}
