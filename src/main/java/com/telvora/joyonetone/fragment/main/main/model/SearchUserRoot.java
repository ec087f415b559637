/*
 * Holder for the user search reply: a status plus data, whose list holds one SearchUserInfo per
 * user with id, name and avatar as strings. Only SearchUserInfo has setters, so rows can be built
 * or edited in code; the outer wrappers stay read-only.
 */
package com.telvora.joyonetone.fragment.main.main.model;

import java.util.List;

/**
 * 描述 : 用户搜索(cas/finduser)返回, 也用于粉丝/关注列表的行
 */
public class SearchUserRoot {
    private int status;
    private SearchUserData data;

    public int getStatus() {
        return status;
    }

    public SearchUserData getData() {
        return data;
    }

    public static class SearchUserData {
        private List<SearchUserInfo> list;

        public List<SearchUserInfo> getList() {
            return list;
        }

        public static class SearchUserInfo {
            private String userid;
            private String username;
            private String avatar;

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
}
