/*
 * Models a region tree: each node holds its id, its name, its parent's id and a list of child
 * nodes of the same type, so the structure can nest to any depth.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

import java.util.List;

public class SubAreas {


    /**
     * region_id : 1
     * region_name : 上海市
     * pid : 0
     * subAreas : [{"region_id":"39","region_name":"金山区","pid":"1","subAreas":[]}]
     */

    private String region_id;
    private String region_name;
    private String pid;

    /**
     * In the sample, child 金山区 has pid 1, which matches parent 上海市 with region_id 1; a top node
     * has pid 0 and a leaf has an empty list. An absent key leaves this list null.
     */
    private List<SubAreas> subAreas;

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

    public void setSubAreas(List<SubAreas> subAreas) {
        this.subAreas = subAreas;
    }

    public List<SubAreas> getSubAreas() {
        return subAreas;
    }
}
