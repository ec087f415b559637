/*
 * Serializable level holding flagship and remark strings and a list of CommitOrderDetailList
 * entries. All of them are set and read through plain accessors with no checks or copies.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

import java.io.Serializable;
import java.util.List;

public class CommitOrderShops implements Serializable{

    private String flagship;
    private String remark;
    private List<CommitOrderDetailList> list;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setFlagship(String flagship) {
        this.flagship = flagship;
    }

    public String getFlagship() {
        return flagship;
    }

    public void setList(List<CommitOrderDetailList> list) {
        this.list = list;
    }

    public List<CommitOrderDetailList> getList() {
        return list;
    }
}
