// Stand-in for the QQ connect SDK (not served by any public registry).
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_API = 10100;
    public static final int RESULT_LOGIN = 10101;
}
