// Stand-in for the Weibo SDK (not served by any public registry).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
