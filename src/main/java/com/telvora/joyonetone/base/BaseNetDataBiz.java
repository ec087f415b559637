/*
 * Sends form-encoded or multipart POST requests to one server URL through a single shared
 * OkHttpClient. Keys and values travel as parallel arrays, with null values sent as empty strings.
 * getData and upload pass OkHttp's callbacks straight to a NetRequestListener on OkHttp's thread.
 * getMainThread reads the body on that thread and hands a Model to the constructor's
 * RequestListener on the main thread through a shared Handler. Only getMainThread turns
 * non-success HTTP codes into failures.
 */
package com.telvora.joyonetone.base;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.listener.NetRequestListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 网络请求:把成对的键值以表单POST到服务器。服务器地址取自设置server_url,
 * 也可由系统属性joyonetone.server指定。
 */
public class BaseNetDataBiz {
    /**
     * Shared by every instance, so all calls use one connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so the runnables posted to it run on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private RequestListener listener;

    public BaseNetDataBiz() {
    }

    public BaseNetDataBiz(RequestListener listener) {
        this.listener = listener;
    }

    public static String getServerUrl() {
        // A set system property wins over the string resource. The resource is read through
        // TApplication's context, which exists only after TApplication.onCreate has run.
        return System.getProperty("joyonetone.server", TApplication.getContext().getString(R.string.server_url));
    }

    /**
     * 设置中的一个主机地址(如images_host),也可由系统属性joyonetone.<设置名>指定。
     */
    public static String getHost(int setting) {
        // The property name is built from the resource entry name, so the setting id must be a
        // real resource or getResourceEntryName throws Resources.NotFoundException.
        return System.getProperty("joyonetone." + TApplication.getContext().getResources().getResourceEntryName(setting),
                TApplication.getContext().getString(setting));
    }

    private Request buildRequest(String[] keys, String[] values, String tag) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // keys.length drives the loop, so values must be at least as long; a null value is still
        // sent, as an empty field, rather than skipped.
        for (int i = 0; i < keys.length; i++) {
            builder.add(keys[i], values[i] == null ? "" : values[i]);
        }
        // The tag is attached to the request, so the call can be found by it later, for example
        // with OkHttpClient.cancel(tag).
        return new Request.Builder().url(getServerUrl()).tag(tag).post(builder.build()).build();
    }

    /**
     * 以multipart上传文件,每个文件都放在fileKey下,其余键值同getData。回调在OkHttp的线程上。
     */
    public void upload(String[] keys, String[] values, String fileKey, List<File> files, final NetRequestListener listener) {
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (int i = 0; i < keys.length; i++) {
            builder.addFormDataPart(keys[i], values[i] == null ? "" : values[i]);
        }
        for (File file : files) {
            // Every file goes under the same fileKey part name with its own file name, as raw
            // application/octet-stream bytes; upload requests carry no tag.
            builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        enqueue(new Request.Builder().url(getServerUrl()).post(builder.build()).build(), listener);
    }

    public void getData(String[] keys, String[] values, NetRequestListener listener) {
        getData(keys, values, null, listener);
    }

    /**
     * 回调在OkHttp的线程上,tag成为请求的tag。
     */
    public void getData(String[] keys, String[] values, String tag, NetRequestListener listener) {
        enqueue(buildRequest(keys, values, tag), listener);
    }

    private void enqueue(Request request, final NetRequestListener listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                listener.onFailure(request, e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                listener.onResponse(response);
            }
        });
    }

    /**
     * 结果在主线程交给构造时传入的RequestListener。
     */
    public void getMainThread(String[] keys, String[] values, final String tag) {
        client.newCall(buildRequest(keys, values, tag)).enqueue(new Callback() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.OnFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                // A non-success response is routed through this callback's own onFailure, so the
                // listener receives an IOException such as "HTTP 404" on the main thread instead
                // of a Model.
                if (!response.isSuccessful()) {
                    onFailure(response.request(), new IOException("HTTP " + response.code()));
                    return;
                }
                // The body is read here, off the main thread, because string() blocks on the
                // network; only the finished text is handed to the main thread.
                final Model model = new Model(response.body().string(), tag);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(model);
                    }
                });
            }
        });
    }

    /**
     * Unlike NetRequestListener, its methods are called on the main thread.
     */
    public interface RequestListener {
        void onResponse(Model model);

        void OnFailure(Request request, IOException e);
    }

    /**
     * Immutable pair of the raw response text and the tag the request was sent with, so one
     * listener can tell concurrent requests apart.
     */
    public static class Model {
        private final String json;
        private final String tag;

        public Model(String json, String tag) {
            this.json = json;
            this.tag = tag;
        }

        public String getJson() {
            return json;
        }

        public String getTag() {
            return tag;
        }
    }
}
