// Stand-in for the AMap location SDK (not served by any public registry): only the type is used.
package com.amap.api.location;

public class AMapLocation {
}
