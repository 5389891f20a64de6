package com.telnono.quanmin.app.server.bean;

import java.util.List;

public class WithdrawalRecordBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean {
        private String accountType;
        private String tradeAmount;
        private long tradeTime;
        private String status;

        public String getAccountType() { return accountType; }
        public void setAccountType(String accountType) { this.accountType = accountType; }
        public String getTradeAmount() { return tradeAmount; }
        public void setTradeAmount(String tradeAmount) { this.tradeAmount = tradeAmount; }
        public long getTradeTime() { return tradeTime; }
        public void setTradeTime(long tradeTime) { this.tradeTime = tradeTime; }
        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
    }
}
