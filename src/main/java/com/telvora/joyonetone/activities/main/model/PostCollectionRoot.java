/*
 * Gson model for the saved-posts reply: a status, an error message and data.list of records.
 * PostCollectionInfo adds nothing to StoreData; it only serves as the element type of the list.
 */
package com.telvora.joyonetone.activities.main.model;

import com.telvora.joyonetone.activities.cabbage.model.commodity.StoreData;

import java.util.List;

/**
 * 描述 : 收藏的帖子列表返回, data.list 为收藏记录(StoreData)
 */
public class PostCollectionRoot {
    private int status;
    /**
     * The server's message text; Gson leaves it null when the key is absent.
     */
    private String error;
    private PostCollectionData data;

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public PostCollectionData getData() {
        return data;
    }

    public static class PostCollectionData {
        private List<PostCollectionInfo> list;

        public List<PostCollectionInfo> getList() {
            return list;
        }
    }

    public static class PostCollectionInfo extends StoreData {
    }
}
