/*
 * Holds a user's profile payload under a single data field: a head portrait, an alias, and coin
 * and cash amounts. All four values are plain strings with no conversion or validation, so callers
 * must parse the amounts and handle null.
 */
package com.telnono.quanmin.app.server.bean;

public class PersonBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String headPortrait;
        private String alias;
        /**
         * The coin and cash amounts are text. A caller doing arithmetic must parse them first and
         * decide what to do with null or non-numeric values.
         */
        private String coin;
        private String cash;

        public String getHeadPortrait() { return headPortrait; }
        public void setHeadPortrait(String headPortrait) { this.headPortrait = headPortrait; }
        public String getAlias() { return alias; }
        public void setAlias(String alias) { this.alias = alias; }
        public String getCoin() { return coin; }
        public void setCoin(String coin) { this.coin = coin; }
        public String getCash() { return cash; }
        public void setCash(String cash) { this.cash = cash; }
    }
}
