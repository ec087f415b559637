// Stand-in for the WeChat SDK (not served by any public registry).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String transaction;

    public abstract int getType();

    public static class ErrCode {
        public static final int ERR_OK = 0;
    }
}
