// Stand-in for the Weibo SDK (not served by any public registry): the parameters of an open API call.
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {
    final Map<String, String> params = new LinkedHashMap<>();

    public WeiboParameters(String appKey) {
        params.put("source", appKey);
    }

    public void put(String key, long value) {
        params.put(key, String.valueOf(value));
    }
}
