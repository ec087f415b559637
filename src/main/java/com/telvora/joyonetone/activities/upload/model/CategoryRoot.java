/*
 * Holds the category list reply: a status and a list of categories, each of which carries its own
 * child categories in son. SonInfo adds nothing to the shared CategoryInfo base. The upload screen
 * also builds SonInfo items itself from cached prefs.
 */
package com.telvora.joyonetone.activities.upload.model;

import java.util.List;

/**
 * 描述 : 发帖可选的类别: 每个类别(title, category_id)带子类别 son
 */
public class CategoryRoot {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CategoryInfo> list;

        public List<CategoryInfo> getList() {
            return list;
        }

        public static class CategoryInfo extends com.telvora.joyonetone.activities.main.model.CategoryInfo {
            private List<SonInfo> son;

            public List<SonInfo> getSon() {
                return son;
            }

            public static class SonInfo extends com.telvora.joyonetone.activities.main.model.CategoryInfo {
            }
        }
    }
}
