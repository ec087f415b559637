/*
 * Holds the comment list reply: a status and a list of comment records. Each record carries a
 * comment id, the commenter's uid, name and avatar, a timestamp, the message text, and the author
 * and author_message pair used for replies. Every field is a string with a getter only, so a
 * caller parses the timestamp itself before treating it as a time.
 */
package com.telvora.joyonetone.activities.upload.model;

import java.util.List;

/**
 * 描述 : 评论列表(bbs/commentlist)返回; author 为空时是普通评论, 否则是对 author 的 author_message 的回复
 */
public class InvitationCommentRoot {
    private int status;
    private InvitationCommentData data;

    public int getStatus() {
        return status;
    }

    public InvitationCommentData getData() {
        return data;
    }

    public static class InvitationCommentData {
        private List<InvitationCommentInfo> list;

        public List<InvitationCommentInfo> getList() {
            return list;
        }

        public static class InvitationCommentInfo {
            private String cid;
            private String uid;
            private String uname;
            private String avatar;
            /** 秒 */
            private String timestamp;
            private String message;
            private String author;
            private String author_message;

            public String getCid() {
                return cid;
            }

            public String getUid() {
                return uid;
            }

            public String getUname() {
                return uname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getMessage() {
                return message;
            }

            public String getAuthor() {
                return author;
            }

            public String getAuthor_message() {
                return author_message;
            }
        }
    }
}
