/*
 * Carries one DataBean with coin and diamond balances as text, a description, int limit and
 * condition values and a double serviceCharge; getters and setters only pass values through.
 */
package com.telnono.quanmin.app.server.bean;

public class CoinTransferBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String coin;
        private String diamond;
        private String desc;
        /**
         * The int fields default to 0 when never set.
         */
        private int limit;
        private int condition;
        /**
         * Kept as a double, so a charge such as 0.05 is held as a binary approximation; if unset
         * it reads 0.0.
         */
        private double serviceCharge;

        public String getCoin() { return coin; }
        public void setCoin(String coin) { this.coin = coin; }
        public String getDiamond() { return diamond; }
        public void setDiamond(String diamond) { this.diamond = diamond; }
        public String getDesc() { return desc; }
        public void setDesc(String desc) { this.desc = desc; }
        public int getLimit() { return limit; }
        public void setLimit(int limit) { this.limit = limit; }
        public int getCondition() { return condition; }
        public void setCondition(int condition) { this.condition = condition; }
        public double getServiceCharge() { return serviceCharge; }
        public void setServiceCharge(double serviceCharge) { this.serviceCharge = serviceCharge; }
    }
}
