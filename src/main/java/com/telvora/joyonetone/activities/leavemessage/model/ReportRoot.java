/*
 * Gson model for the report-list reply, where data is itself the list of reports (no nested list
 * key) and each report carries only a note.
 */
package com.telvora.joyonetone.activities.leavemessage.model;

import java.util.List;

/**
 * 描述 : 我的举报列表返回
 */
public class ReportRoot {
    private int status;
    private List<ReportInfo> data;

    public int getStatus() {
        return status;
    }

    public List<ReportInfo> getData() {
        return data;
    }

    public static class ReportInfo {
        private String note;

        public String getNote() {
            return note;
        }
    }
}
