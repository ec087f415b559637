/*
 * Callback that hands a selected Lists item back to the code that registered it.
 */
package com.telvora.joyonetone.listener;

import com.telvora.joyonetone.bean.marcketseldetail.Lists;

/**
 * description :行情选择第三层，sub回调
 */
public interface MarcketSelDetailCallback {
    void callBack(Lists lists);
}
