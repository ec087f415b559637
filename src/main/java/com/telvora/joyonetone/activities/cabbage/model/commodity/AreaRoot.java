/*
 * Holds one region node: a string id, a name, a parent id and a list of child SubArea entries.
 * Each field has a plain getter and setter that store and return values without checks.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

import java.util.List;

public class AreaRoot {

    private String region_id;
    private String region_name;
    private String pid;
    /**
     * Stays null unless setSubAreas is called, and nothing here creates an empty list, so check
     * for null before iterating.
     */
    private List<SubArea> subAreas;

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }

    public void setSubAreas(List<SubArea> subAreas) {
        this.subAreas = subAreas;
    }

    public List<SubArea> getSubAreas() {
        return subAreas;
    }
}
