/*
 * Wraps one DataBean with cash as an int and coin as a String.
 */
package com.telnono.quanmin.app.server.bean;

public class NewPeopleGiftBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * Only cash can be used in arithmetic without parsing; coin needs the caller to parse it.
         */
        private int cash;
        private String coin;

        public int getCash() { return cash; }
        public void setCash(int cash) { this.cash = cash; }
        public String getCoin() { return coin; }
        public void setCoin(String coin) { this.coin = coin; }
    }
}
