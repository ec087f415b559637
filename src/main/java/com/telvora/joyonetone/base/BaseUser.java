/*
 * Wraps the data object of a third-party login reply. Every field is read through getters only, so
 * the values come solely from whatever deserializes into it.
 */
package com.telvora.joyonetone.base;

/**
 * 描述 : 第三方登录(third/login)返回的用户
 */
public class BaseUser {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public static class UserInfo {
        private String userid;
        private String username;
        private String nickname;
        private String token;
        private String integral;
        private String avatar;
        /**
         * car_num is an int, so it reads 0 when the reply omits it, where the String fields read
         * null.
         */
        private int car_num;

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getToken() {
            return token;
        }

        public String getIntegral() {
            return integral;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getCar_num() {
            return car_num;
        }
    }
}
