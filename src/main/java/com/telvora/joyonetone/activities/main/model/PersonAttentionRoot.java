/*
 * Gson model for the follow-list reply: an integer status and data.list of people. Each entry has
 * two id/name pairs plus an avatar, so the screen reading it must choose the pair that matches the
 * list it asked for. Gson leaves the other pair null when those keys are absent.
 */
package com.telvora.joyonetone.activities.main.model;

import java.util.List;

/**
 * 描述 : 粉丝/关注列表(cas/followlist)返回; 粉丝用 uid/username, 关注用 followuid/followname
 */
public class PersonAttentionRoot {
    private int status;
    private PersonAttentionData data;

    public int getStatus() {
        return status;
    }

    public PersonAttentionData getData() {
        return data;
    }

    public static class PersonAttentionData {
        private List<PersonAttentionInfo> list;

        public List<PersonAttentionInfo> getList() {
            return list;
        }

        public static class PersonAttentionInfo {
            private String uid;
            private String username;
            private String avatar;
            private String followuid;
            private String followname;

            public String getUid() {
                return uid;
            }

            public String getUsername() {
                return username;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getFollowuid() {
                return followuid;
            }

            public String getFollowname() {
                return followname;
            }
        }
    }
}
