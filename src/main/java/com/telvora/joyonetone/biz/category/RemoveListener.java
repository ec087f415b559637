package com.telvora.joyonetone.biz.category;

import com.telvora.joyonetone.activities.found.model.CategoryChangeInfo;

/**
 * 描述 : 类别条目被移走时回调, from 1 来自上方我的类别, 2 来自下方全部类别
 */
public interface RemoveListener {
    void remove(CategoryChangeInfo info, int from);
}
