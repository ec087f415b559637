// Stand-in for the QQ connect SDK (not served by any public registry): only the type is used.
package com.tencent.connect.auth;

public class QQToken {
}
