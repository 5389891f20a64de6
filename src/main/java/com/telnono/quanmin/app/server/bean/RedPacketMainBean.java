/*
 * Holds a red packet payload under data: a coin amount, a rule URL and a list of groups. Each
 * group carries an id, a name, minimum and maximum numbers and a block status, all as strings.
 * Only GroupListBean implements Serializable, so a single group can be passed where a Serializable
 * is required, but the wrapper and DataBean cannot.
 */
package com.telnono.quanmin.app.server.bean;

import java.io.Serializable;
import java.util.List;

public class RedPacketMainBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String coin;
        private String ruleUrl;
        /**
         * The list is null until set, so code that iterates it must check for null first.
         */
        private List<GroupListBean> groupList;

        public String getCoin() { return coin; }
        public void setCoin(String coin) { this.coin = coin; }
        public String getRuleUrl() { return ruleUrl; }
        public void setRuleUrl(String ruleUrl) { this.ruleUrl = ruleUrl; }
        public List<GroupListBean> getGroupList() { return groupList; }
        public void setGroupList(List<GroupListBean> groupList) { this.groupList = groupList; }

        public static class GroupListBean implements Serializable {
            private String groupId;
            private String groupName;
            /**
             * Nothing here checks that minNum does not exceed maxNum or that either one parses as
             * a number. For example, "5" and "3" are stored as given.
             */
            private String minNum;
            private String maxNum;
            private String blockStatus;

            public String getGroupId() { return groupId; }
            public void setGroupId(String groupId) { this.groupId = groupId; }
            public String getGroupName() { return groupName; }
            public void setGroupName(String groupName) { this.groupName = groupName; }
            public String getMinNum() { return minNum; }
            public void setMinNum(String minNum) { this.minNum = minNum; }
            public String getMaxNum() { return maxNum; }
            public void setMaxNum(String maxNum) { this.maxNum = maxNum; }
            public String getBlockStatus() { return blockStatus; }
            public void setBlockStatus(String blockStatus) { this.blockStatus = blockStatus; }
        }
    }
}
