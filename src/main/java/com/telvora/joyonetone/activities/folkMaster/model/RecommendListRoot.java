/*
 * Gson model for a recommended-goods reply: a status code and data holding a list of entries. Each
 * entry is a DetailCabbageInfo plus the recommender's username and avatar. Gson fills the fields
 * by matching JSON key names, so renaming a field breaks the mapping.
 */
package com.telvora.joyonetone.activities.folkMaster.model;

import com.telvora.joyonetone.activities.cabbage.model.commodity.DetailCabbageInfo;

import java.util.List;

/**
 * 描述 : 推荐商品/排行榜(buy/getwarewant, buy/getwaretop)返回
 */
public class RecommendListRoot {
    private int status;
    private RecommendData data;

    public int getStatus() {
        return status;
    }

    public RecommendData getData() {
        return data;
    }

    public static class RecommendData {
        /**
         * Gson leaves this null when the reply has no list key, so callers must check before
         * iterating.
         */
        private List<RecommendList> list;

        public List<RecommendList> getList() {
            return list;
        }

        /**
         * 商品(DetailCabbageInfo), 加上推荐人的用户名和相对路径头像
         */
        public static class RecommendList extends DetailCabbageInfo {
            private String username;
            private String avatar;

            public String getUsername() {
                return username;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
