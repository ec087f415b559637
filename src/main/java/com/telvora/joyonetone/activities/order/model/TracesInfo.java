/*
 * Mutable holder for one tracking lookup result: several strings, a Success flag, a list of Traces
 * entries and a wlname, each with a plain setter and getter.
 */
package com.telvora.joyonetone.activities.order.model;

import java.util.List;

public class TracesInfo {

    private String EBusinessID;
    private String ShipperCode;
    /**
     * Success is a primitive boolean, so it reads false until setSuccess(true) runs; isSuccess and
     * getSuccess both return this same field.
     */
    private boolean Success;
    private String LogisticCode;
    private String Reason;
    private String State;
    /**
     * The field name matches its element type Traces; Java keeps the two apart because one is used
     * as a type and the other as a variable. The list is null until setTraces is called.
     */
    private List<Traces> Traces;

    private String wlname; // 快递公司

    public boolean isSuccess() {
        return Success;
    }

    public String getWlname() {
        return wlname;
    }

    public void setWlname(String wlname) {
        this.wlname = wlname;
    }

    public void setEBusinessID(String EBusinessID) {
        this.EBusinessID = EBusinessID;
    }

    public String getEBusinessID() {
        return EBusinessID;
    }

    public void setShipperCode(String ShipperCode) {
        this.ShipperCode = ShipperCode;
    }

    public String getShipperCode() {
        return ShipperCode;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public boolean getSuccess() {
        return Success;
    }

    public void setReason(String Reason) {
        this.Reason = Reason;
    }

    public String getReason() {
        return Reason;
    }

    public void setLogisticCode(String LogisticCode) {
        this.LogisticCode = LogisticCode;
    }

    public String getLogisticCode() {
        return LogisticCode;
    }

    public void setState(String State) {
        this.State = State;
    }

    public String getState() {
        return State;
    }

    public void setTraces(List<Traces> Traces) {
        this.Traces = Traces;
    }

    public List<Traces> getTraces() {
        return Traces;
    }
}
