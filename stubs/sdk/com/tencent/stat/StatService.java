// Stand-in for Tencent MTA analytics (not served by any public registry): page counting is a no-op.
package com.tencent.stat;

import android.content.Context;

public class StatService {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
