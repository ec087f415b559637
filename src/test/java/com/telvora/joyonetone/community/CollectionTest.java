/*
 * These tests collect a post from its detail screen and then check both tabs of the collection
 * list. Deleting an entry in edit mode must remove it from the screen and from the server's
 * collections table. Tapping a goods entry must start CommodityDetailActivity with that entry's
 * content id. Every lookup by text waits, because the loads are asynchronous.
 */
package com.telvora.joyonetone.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.CommodityDetailActivity;
import com.telvora.joyonetone.activities.main.PostCollectionActivity;
import com.telvora.joyonetone.activities.upload.InvitationDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest extends CommunityBase {

    /** Job 38: a post collected from its detail is listed with the others; one is deleted in edit mode; goods open their detail. */
    @Test
    public void collectionsOfPostsAndGoods() throws Exception {
        login("1");
        InvitationDetailActivity d = Robolectric.buildActivity(InvitationDetailActivity.class,
                new Intent().putExtra("post_id", "3")).setup().get();
        d.findViewById(R.id.detail_collect).performClick();
        // The test waits on the server's collections table rather than the button. This ensures
        // the list opened next already includes post 3.
        waitFor(() -> rows("collections", "content_id", "3").size() == 1);

        PostCollectionActivity a = Robolectric.buildActivity(PostCollectionActivity.class,
                new Intent().putExtra("user_id", "1")).setup().get();
        waitFor(() -> find(a, "通勤穿搭") != null && find(a, "周末的早餐") != null);
        a.findViewById(R.id.edit).performClick();
        layout(a);
        // The delete button exists only after edit is tapped and the list is laid out again. row()
        // climbs from the title to the list item that holds it.
        row(find(a, "通勤穿搭")).findViewById(R.id.del_collection).performClick();
        waitFor(() -> find(a, "通勤穿搭") == null);
        // The entry must be gone from the server's store too, not just from the shown list.
        assertNull(server.store.find("collections", "favorite_id", "1"));

        a.findViewById(R.id.commodity).performClick();
        waitFor(() -> find(a, "雪花秀滋盈面霜") != null);
        assertNotNull(find(a, "¥899.00"));
        // click() climbs from the name up to its post_id ancestor, the view that takes the tap.
        click(find(a, "雪花秀滋盈面霜"), R.id.post_id);
        Intent goods = shadowOf(a).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("content_id"));
    }
}
