/*
 * Holds a list of StatementTotalList entries, a sum_total string and one Addr_info object. Each
 * has a plain getter and setter and stays null until set.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

import java.util.List;

public class StatementData {

    private List<StatementTotalList> list;
    /**
     * Unlike the double in PayOrderData, this total is text and must be parsed before use.
     */
    private String sum_total;
    private Addr_info addr_info;

    public void setList(List<StatementTotalList> list) {
        this.list = list;
    }

    public List<StatementTotalList> getList() {
        return list;
    }

    public String getSum_total() {
        return sum_total;
    }

    public void setSum_total(String sum_total) {
        this.sum_total = sum_total;
    }

    public Addr_info getAddr_info() {
        return addr_info;
    }

    public void setAddr_info(Addr_info addr_info) {
        this.addr_info = addr_info;
    }
}
