/*
 * Maps a reply {"data":{...}} whose DataBean mixes text fields (coin, money, exchangeDesc, desc),
 * numeric fields (condition, limit, rate, serviceCharge) and a list of SowingMapBean entries, each
 * with imgUrl, jumpUrl and id.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

public class CashChangeCoinBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * coin and money stay strings, so they must be parsed before any arithmetic with rate or
         * serviceCharge.
         */
        private String coin;
        private String money;
        private String exchangeDesc;
        private String desc;
        /**
         * condition and limit are int and rate and serviceCharge are double; as primitives they
         * read 0 or 0.0 when the reply leaves them out, never null.
         */
        private int condition;
        private double rate;
        private int limit;
        private double serviceCharge;
        /**
         * Null when absent; each entry's three strings are kept as received, with no check that
         * the URLs are well formed.
         */
        private List<SowingMapBean> sowingMap;

        public String getCoin() { return coin; }
        public void setCoin(String coin) { this.coin = coin; }
        public String getMoney() { return money; }
        public void setMoney(String money) { this.money = money; }
        public String getExchangeDesc() { return exchangeDesc; }
        public void setExchangeDesc(String exchangeDesc) { this.exchangeDesc = exchangeDesc; }
        public String getDesc() { return desc; }
        public void setDesc(String desc) { this.desc = desc; }
        public int getCondition() { return condition; }
        public void setCondition(int condition) { this.condition = condition; }
        public double getRate() { return rate; }
        public void setRate(double rate) { this.rate = rate; }
        public int getLimit() { return limit; }
        public void setLimit(int limit) { this.limit = limit; }
        public double getServiceCharge() { return serviceCharge; }
        public void setServiceCharge(double serviceCharge) { this.serviceCharge = serviceCharge; }
        public List<SowingMapBean> getSowingMap() { return sowingMap; }
        public void setSowingMap(List<SowingMapBean> sowingMap) { this.sowingMap = sowingMap; }

        public static class SowingMapBean {
            private String imgUrl;
            private String jumpUrl;
            private String id;

            public String getImgUrl() { return imgUrl; }
            public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
            public String getJumpUrl() { return jumpUrl; }
            public void setJumpUrl(String jumpUrl) { this.jumpUrl = jumpUrl; }
            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
        }
    }
}
