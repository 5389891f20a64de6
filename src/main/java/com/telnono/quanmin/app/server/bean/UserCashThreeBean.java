/*
 * Holds a cash-out page payload under data: a money string, a cash description, a list of options
 * and the user's wechat and ali accounts. The option type is UserCashThreeBean.ConfigListBean,
 * declared directly in the outer class rather than inside DataBean. Its cashId and price are
 * strings, and it adds a money string and an isAvailable string, so it differs from the int-based
 * options of UserCashNewBean and the two cannot be used interchangeably.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

public class UserCashThreeBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * The amount is text. Parse it before any arithmetic or comparison.
         */
        private String money;
        private String cashDesc;
        /**
         * The element type resolves to the outer ConfigListBean, so code naming it writes
         * UserCashThreeBean.ConfigListBean.
         */
        private List<ConfigListBean> configList;
        /**
         * May be null when never set. Check it before reading either account.
         */
        private UserAccountBean userAccount;

        public String getMoney() { return money; }
        public void setMoney(String money) { this.money = money; }
        public String getCashDesc() { return cashDesc; }
        public void setCashDesc(String cashDesc) { this.cashDesc = cashDesc; }
        public List<ConfigListBean> getConfigList() { return configList; }
        public void setConfigList(List<ConfigListBean> configList) { this.configList = configList; }
        public UserAccountBean getUserAccount() { return userAccount; }
        public void setUserAccount(UserAccountBean userAccount) { this.userAccount = userAccount; }

        public static class UserAccountBean {
            /**
             * Each account may be null independently, so a user can have one without the other.
             */
            private WechatBean wechat;
            private AliBean ali;

            public WechatBean getWechat() { return wechat; }
            public void setWechat(WechatBean wechat) { this.wechat = wechat; }
            public AliBean getAli() { return ali; }
            public void setAli(AliBean ali) { this.ali = ali; }

            /**
             * The wechat account details: an alias, a real name, an open id and a head portrait,
             * all strings.
             */
            public static class WechatBean {
                private String alias;
                private String realName;
                private String openId;
                private String headPortrait;

                public String getAlias() { return alias; }
                public void setAlias(String alias) { this.alias = alias; }
                public String getRealName() { return realName; }
                public void setRealName(String realName) { this.realName = realName; }
                public String getOpenId() { return openId; }
                public void setOpenId(String openId) { this.openId = openId; }
                public String getHeadPortrait() { return headPortrait; }
                public void setHeadPortrait(String headPortrait) { this.headPortrait = headPortrait; }
            }

            /**
             * The ali account details: a real name and an account string.
             */
            public static class AliBean {
                private String realName;
                private String account;

                public String getRealName() { return realName; }
                public void setRealName(String realName) { this.realName = realName; }
                public String getAccount() { return account; }
                public void setAccount(String account) { this.account = account; }
            }
        }
    }

    /**
     * One cash option, declared beside DataBean instead of inside it. All of its values except
     * selected are strings.
     */
    public static class ConfigListBean {
        private String cashId;
        /**
         * Price and money are text. Choosing the cheapest option by comparing strings would rank
         * "10" before "9", so parse them first.
         */
        private String price;
        private String money;
        /**
         * A string rather than a boolean, so a caller must compare its text. Its values are not
         * defined here.
         */
        private String isAvailable;
        /**
         * Defaults to false, and no member here clears other options when one is selected.
         */
        private boolean selected;

        public String getCashId() { return cashId; }
        public void setCashId(String cashId) { this.cashId = cashId; }
        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
        public String getMoney() { return money; }
        public void setMoney(String money) { this.money = money; }
        public String getIsAvailable() { return isAvailable; }
        public void setIsAvailable(String isAvailable) { this.isAvailable = isAvailable; }
        public boolean isSelected() { return selected; }
        public void setSelected(boolean selected) { this.selected = selected; }
    }
}
