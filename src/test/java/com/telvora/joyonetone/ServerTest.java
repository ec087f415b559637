package com.telvora.joyonetone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import stubserver.StubServer;

/**
 * Starts the stand-in server on a free port for each test class and points the app at it.
 */
public abstract class ServerTest {
    protected static StubServer server;

    /**
     * Held while the test runs the main looper and while a reply's callback runs: the app changes
     * its lists in OkHttp's callbacks and tells the adapters later on the main thread, as on a
     * device, where no layout falls between the two. A test holds it where its own steps stand for
     * main-thread work that no reply may fall into.
     */
    protected static final ReentrantLock MAIN = new ReentrantLock();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0, Paths.get("stubs/server/data"));
        online();
        for (String host : new String[]{"images_host", "img_host", "img_shop_host", "app_server_host", "wechat_api_host"}) {
            System.setProperty("joyonetone." + host, "http://127.0.0.1:" + server.port());
        }
    }

    @Before
    public void serialiseReplies() throws Exception {
        Field client = BaseNetDataBiz.class.getDeclaredField("client");
        client.setAccessible(true);
        ((OkHttpClient) client.get(null)).setDispatcher(new Dispatcher(new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>()) {
            @Override
            public void execute(final Runnable call) {
                super.execute(() -> {
                    MAIN.lock();
                    try {
                        call.run();
                    } finally {
                        MAIN.unlock();
                    }
                });
            }
        }));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Points the app at a closed port, so that each request fails as with no network, until {@link #online()}. */
    protected static void offline() {
        System.setProperty("joyonetone.server", "http://127.0.0.1:1/");
    }

    protected static void online() {
        System.setProperty("joyonetone.server", "http://127.0.0.1:" + server.port() + "/");
    }

    /** Signs in a seeded user ("" signs out). */
    protected static void login(String uid) {
        TApplication.user_id = uid;
        TApplication.token = uid.isEmpty() ? "" : "tok-user-" + uid;
        TApplication.user_nick = uid.isEmpty() ? "" : "nick" + uid;
    }

    protected static List<Map<String, Object>> rows(String table, String key, String value) {
        return server.store.rows(table, key, value);
    }

    /** Measures and lays out the screen, so that lists create their rows. */
    protected static View layout(Activity a) {
        return layout(a.getWindow().getDecorView());
    }

    protected static View layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        return root;
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            MAIN.lock();
            try {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
            } finally {
                MAIN.unlock();
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }
}
