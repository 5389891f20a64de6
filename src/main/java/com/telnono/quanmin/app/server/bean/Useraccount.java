package com.telnono.quanmin.app.server.bean;

public class Useraccount {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String coin;
        private String cash;
        private double lastExchangeRateOfCoin;
        private int lastProfitOfCoin;
        private String lastProfitOfCash;

        public String getCoin() { return coin; }
        public void setCoin(String coin) { this.coin = coin; }
        public String getCash() { return cash; }
        public void setCash(String cash) { this.cash = cash; }
        public double getLastExchangeRateOfCoin() { return lastExchangeRateOfCoin; }
        public void setLastExchangeRateOfCoin(double lastExchangeRateOfCoin) { this.lastExchangeRateOfCoin = lastExchangeRateOfCoin; }
        public int getLastProfitOfCoin() { return lastProfitOfCoin; }
        public void setLastProfitOfCoin(int lastProfitOfCoin) { this.lastProfitOfCoin = lastProfitOfCoin; }
        public String getLastProfitOfCash() { return lastProfitOfCash; }
        public void setLastProfitOfCash(String lastProfitOfCash) { this.lastProfitOfCash = lastProfitOfCash; }
    }
}
