/*
 * Robolectric tests on top of ServerTest. The first test checks the category names and ids that
 * CategoryUtil stores in SPCache from the server. The second checks that a session saved in
 * SPCache is loaded into TApplication's static fields when the application's onCreate runs.
 */
package com.telvora.joyonetone;

import static org.junit.Assert.assertEquals;

import android.text.TextUtils;

import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.tools.CategoryUtil;
import com.telvora.joyonetone.tools.sp.SPCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest extends ServerTest {

    @Test
    public void categoriesComeFromTheServerIntoTheCache() throws Exception {
        CategoryUtil.getCategiry(TApplication.getContext());
        // The cache is not filled by the time the call returns. The test waits until the id key
        // has text, then reads every key.
        waitFor(() -> !TextUtils.isEmpty(SPCache.getString("FOUND_CATEGORY_ID", "")));
        // Each top category name carries a suffix after its colon, and the id list below follows
        // the same order as the names.
        assertEquals("热门推荐:1,活动:1,护肤:0,彩妆:0,穿搭:0", SPCache.getString("FOUND_CATEGORY", ""));
        assertEquals("0,8,1,2,3", SPCache.getString("FOUND_CATEGORY_ID", ""));
        assertEquals("美食,旅行,母婴,家居", SPCache.getString("BOTTOM_FOUND_CATEGORY", ""));
        assertEquals("4,5,6,7", SPCache.getString("BOTTOM_FOUND_CATEGORY_ID", ""));
    }

    @Test
    public void savedSessionIsRestoredAtStart() {
        SPCache.putString("user_id", "1");
        SPCache.putString("user_token", "tok-user-1");
        SPCache.putString("nick_name", "小美");
        // onCreate is called again by hand so start-up reads the values just stored.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("1", TApplication.user_id);
        assertEquals("tok-user-1", TApplication.token);
        assertEquals("小美", TApplication.user_nick);
    }
}
