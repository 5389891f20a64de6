/*
 * Holds a statistics id and a map of action strings. Neither has a setter, so both stay null
 * unless written reflectively.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.Map;

public class StatisticBean {
    private Map<String, String> UMStatisticsAction;
    private String UMStatisticsId;

    public Map<String, String> getUMStatisticsAction() { return UMStatisticsAction; }
    public String getUMStatisticsId() { return UMStatisticsId; }
}
