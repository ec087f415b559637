/*
 * Top of a serializable order tree, with each level holding a list of the next: CommitOrderList,
 * then CommitOrderShops, then CommitOrderDetailList. It also holds address_id and user_id strings,
 * and every level implements Serializable.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

import java.io.Serializable;
import java.util.List;

public class CommitOrderRoot implements Serializable{

    private List<CommitOrderList> list;
    private String address_id;
    private String user_id;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setList(List<CommitOrderList> list) {
        this.list = list;
    }

    public List<CommitOrderList> getList() {
        return list;
    }

    /**
     * The accessor pair is named getUserid and setUserid, while the field stays user_id.
     */
    public String getUserid() {
        return user_id;
    }

    public void setUserid(String userid) {
        this.user_id = userid;
    }
}
