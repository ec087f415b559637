/*
 * Holds an up list of CabbageUp and a down list of CabbageDown, plus one Addr_info object. Each is
 * a plain field that stays null until its setter runs.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

import java.util.List;

public class CabbageOnLineData {

    private List<CabbageUp> up;
    private List<CabbageDown> down;
    /**
     * This is the same Addr_info type that StatementData holds, so both can feed one address
     * handler.
     */
    private Addr_info addr_info;

    public void setUp(List<CabbageUp> up) {
        this.up = up;
    }

    public List<CabbageUp> getUp() {
        return up;
    }

    public void setDown(List<CabbageDown> down) {
        this.down = down;
    }

    public List<CabbageDown> getDown() {
        return down;
    }

    public void setAddr_info(Addr_info addr_info) {
        this.addr_info = addr_info;
    }

    public Addr_info getAddr_info() {
        return addr_info;
    }
}
