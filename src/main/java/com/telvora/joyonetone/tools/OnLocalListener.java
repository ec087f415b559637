/*
 * Callback that receives either an AMapLocation on success or an error message string.
 */
package com.telvora.joyonetone.tools;

import com.amap.api.location.AMapLocation;

public interface OnLocalListener {
    void onSuccess(AMapLocation location);
    void setError(String error);
}
