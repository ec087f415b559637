/*
 * Reuses the collection list with type "2" for collected products; a tapped item opens
 * CommodityDetailActivity with its content_id.
 */
package com.telvora.joyonetone.activities.cabbage;

import com.telvora.joyonetone.activities.main.model.PostCollectionRoot;
import com.telvora.joyonetone.fragment.main.main.PostCollectionFragment;

/**
 * 收藏的商品(PostCollectionActivity的"商品"页,参数user_id),点击进入商品详情。
 */
public class StoreUpActivity extends PostCollectionFragment {

    @Override
    protected String getType() {
        return "2";
    }

    @Override
    protected void openItem(PostCollectionRoot.PostCollectionInfo info) {
        startActivity(getActivity(), CommodityDetailActivity.class, "content_id", info.getContent_id());
    }
}
