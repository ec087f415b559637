// Stand-in for the WeChat SDK (not served by any public registry).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
