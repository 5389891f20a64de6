/*
 * Wraps one DataBean with coin, cash, profitOfCoin, lastProfitOfCoin and exchangeDesc strings plus
 * a broadCast list of strings.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

public class MyIncomeCashBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String coin;
        private String cash;
        /**
         * profitOfCoin and lastProfitOfCoin are separate texts; nothing here computes one from the
         * other or from coin.
         */
        private String profitOfCoin;
        private String lastProfitOfCoin;
        private String exchangeDesc;
        /**
         * broadCast is handed back as the same list reference that was set, so edits made through
         * either side are shared; it is null until set.
         */
        private List<String> broadCast;

        public String getCoin() { return coin; }
        public void setCoin(String coin) { this.coin = coin; }
        public String getCash() { return cash; }
        public void setCash(String cash) { this.cash = cash; }
        public String getProfitOfCoin() { return profitOfCoin; }
        public void setProfitOfCoin(String profitOfCoin) { this.profitOfCoin = profitOfCoin; }
        public String getLastProfitOfCoin() { return lastProfitOfCoin; }
        public void setLastProfitOfCoin(String lastProfitOfCoin) { this.lastProfitOfCoin = lastProfitOfCoin; }
        public String getExchangeDesc() { return exchangeDesc; }
        public void setExchangeDesc(String exchangeDesc) { this.exchangeDesc = exchangeDesc; }
        public List<String> getBroadCast() { return broadCast; }
        public void setBroadCast(List<String> broadCast) { this.broadCast = broadCast; }
    }
}
