/*
 * Carries one DataBean that groups a user's info, account balances, a label, nested lists of
 * SubClassListBean entries and a list of SowingMapBean images. Each nested class is a plain
 * holder: setters store references as given and getters return them unchanged. A SubClassListBean
 * can also hold a NativeADDataRef from the imported com.qq.e ad package, alongside its name and
 * icon fields.
 */
package com.telnono.quanmin.app.server.bean;

import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.List;

public class NewUserBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private InfoBean info;
        private AccountBean account;
        private LabelBean label;
        /**
         * Because the lists are nested, subClassList.get(0).get(2) is the third entry of the first
         * inner list. Inner lists can differ in length, and nothing here checks bounds or null.
         */
        private List<List<SubClassListBean>> subClassList;
        private List<SowingMapBean> sowingMap;

        public InfoBean getInfo() { return info; }
        public void setInfo(InfoBean info) { this.info = info; }
        public AccountBean getAccount() { return account; }
        public void setAccount(AccountBean account) { this.account = account; }
        public LabelBean getLabel() { return label; }
        public void setLabel(LabelBean label) { this.label = label; }
        public List<List<SubClassListBean>> getSubClassList() { return subClassList; }
        public void setSubClassList(List<List<SubClassListBean>> subClassList) { this.subClassList = subClassList; }
        public List<SowingMapBean> getSowingMap() { return sowingMap; }
        public void setSowingMap(List<SowingMapBean> sowingMap) { this.sowingMap = sowingMap; }

        /**
         * Profile text (alias, headPortrait, mobile and inviCode), all stored without validation.
         */
        public static class InfoBean {
            private String alias;
            private String headPortrait;
            private String mobile;
            private String inviCode;

            public String getAlias() { return alias; }
            public void setAlias(String alias) { this.alias = alias; }
            public String getHeadPortrait() { return headPortrait; }
            public void setHeadPortrait(String headPortrait) { this.headPortrait = headPortrait; }
            public String getMobile() { return mobile; }
            public void setMobile(String mobile) { this.mobile = mobile; }
            public String getInviCode() { return inviCode; }
            public void setInviCode(String inviCode) { this.inviCode = inviCode; }
        }

        /**
         * cash, coin and diamond are strings, so balances must be parsed by the caller before any
         * arithmetic.
         */
        public static class AccountBean {
            private String cash;
            private String coin;
            private String diamond;

            public String getCash() { return cash; }
            public void setCash(String cash) { this.cash = cash; }
            public String getCoin() { return coin; }
            public void setCoin(String coin) { this.coin = coin; }
            public String getDiamond() { return diamond; }
            public void setDiamond(String diamond) { this.diamond = diamond; }
        }

        /**
         * Here nameColor and descColor are ints that default to 0 when unset, whereas
         * SubClassListBean keeps descColor as a String.
         */
        public static class LabelBean {
            private String name;
            private int nameColor;
            private String desc;
            private int descColor;

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public int getNameColor() { return nameColor; }
            public void setNameColor(int nameColor) { this.nameColor = nameColor; }
            public String getDesc() { return desc; }
            public void setDesc(String desc) { this.desc = desc; }
            public int getDescColor() { return descColor; }
            public void setDescColor(int descColor) { this.descColor = descColor; }
        }

        /**
         * An entry of subClassList. It can be built empty through the no-argument constructor or
         * fully through the seven-argument one, and it keeps an int icon and a String iconUrl side
         * by side.
         */
        public static class SubClassListBean {
            private int icon;
            private String name;
            private String desc;
            private String descColor;
            private int type;
            private String iconUrl;
            /**
             * Holds the ad object reference as passed; this class never calls into it.
             */
            private NativeADDataRef nativeADDataRef;

            /**
             * Leaves icon and type at 0 and every reference field null, ready for the setters.
             */
            public SubClassListBean() {}
            /**
             * Assigns all seven fields in declaration order. Argument order matters because name,
             * desc, descColor and iconUrl are all Strings, so swapping two of them still compiles.
             */
            public SubClassListBean(int icon, String name, String desc, String descColor, int type, String iconUrl, NativeADDataRef nativeADDataRef) { this.icon = icon; this.name = name; this.desc = desc; this.descColor = descColor; this.type = type; this.iconUrl = iconUrl; this.nativeADDataRef = nativeADDataRef; }

            public int getIcon() { return icon; }
            public void setIcon(int icon) { this.icon = icon; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getDesc() { return desc; }
            public void setDesc(String desc) { this.desc = desc; }
            public String getDescColor() { return descColor; }
            public void setDescColor(String descColor) { this.descColor = descColor; }
            public int getType() { return type; }
            public void setType(int type) { this.type = type; }
            public String getIconUrl() { return iconUrl; }
            public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
            public NativeADDataRef getNativeADDataRef() { return nativeADDataRef; }
            public void setNativeADDataRef(NativeADDataRef nativeADDataRef) { this.nativeADDataRef = nativeADDataRef; }
        }

        /**
         * An image entry with imgUrl and jumpUrl only. It is a different type from
         * CoinChangeCashBean's SowingMapBean, which also has an id, so the two cannot be used
         * interchangeably.
         */
        public static class SowingMapBean {
            private String imgUrl;
            private String jumpUrl;

            public String getImgUrl() { return imgUrl; }
            public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
            public String getJumpUrl() { return jumpUrl; }
            public void setJumpUrl(String jumpUrl) { this.jumpUrl = jumpUrl; }
        }
    }
}
