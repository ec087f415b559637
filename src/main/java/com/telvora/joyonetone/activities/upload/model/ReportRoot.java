/*
 * Holds the report reasons reply: a status and, under data.type, a list of reasons, each with an
 * id and a display title. All fields have getters only.
 */
package com.telvora.joyonetone.activities.upload.model;

import java.util.List;

/**
 * 描述 : 举报原因列表(feedback/report)返回
 */
public class ReportRoot {
    private int status;
    private ReportData data;

    public int getStatus() {
        return status;
    }

    public ReportData getData() {
        return data;
    }

    public static class ReportData {
        private List<ReportInfo> type;

        public List<ReportInfo> getType() {
            return type;
        }

        public static class ReportInfo {
            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
