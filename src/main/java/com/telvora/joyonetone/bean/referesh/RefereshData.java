/*
 * Version-check entry holding a version string and a package file path, both read-only.
 */
package com.telvora.joyonetone.bean.referesh;

/**
 * 描述 : 最新版本号(x.y.z)和安装包地址
 */
public class RefereshData {
    private String v_code;
    private String filepath;

    public String getV_code() {
        return v_code;
    }

    public String getFilepath() {
        return filepath;
    }
}
