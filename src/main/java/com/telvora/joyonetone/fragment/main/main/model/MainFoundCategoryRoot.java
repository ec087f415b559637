/*
 * Read-only holder for the category-sort reply: a status code and a DataBean with two lists,
 * categorys of TopCategoryInfo and mycategory of BottomCategoryInfo. Both entry types pair a
 * category id with a title, both as strings. Nothing here writes the fields, so any field that was
 * never set stays null, or 0 for status.
 */
package com.telvora.joyonetone.fragment.main.main.model;

import java.util.List;

/**
 * 描述 : 类别排序接口(cas/catesort)返回, categorys 为全部类别, mycategory 为我的类别
 */
public class MainFoundCategoryRoot {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<TopCategoryInfo> categorys;
        private List<BottomCategoryInfo> mycategory;

        public List<TopCategoryInfo> getCategorys() {
            return categorys;
        }

        public List<BottomCategoryInfo> getMycategory() {
            return mycategory;
        }

        public static class TopCategoryInfo {
            private String category_id;
            private String title;

            public String getCategory_id() {
                return category_id;
            }

            public String getTitle() {
                return title;
            }
        }

        public static class BottomCategoryInfo {
            private String category_id;
            private String title;
            /**
             * Only the user's own categories carry this extra string; TopCategoryInfo has no
             * counterpart.
             */
            private String activity;

            public String getCategory_id() {
                return category_id;
            }

            public String getTitle() {
                return title;
            }

            public String getActivity() {
                return activity;
            }
        }
    }
}
