/*
 * Holds a purchase page payload under data: goods details, quantity limits, three prices, a
 * coin-purchase flag, the user's coin, a list of payment methods and a delivery address. Every
 * numeric value except isBuyCoin is a string, so checks such as a chosen quantity against
 * buy_min_num and buy_max_num, or userCoin against coin_price, need the caller to parse both
 * sides. PaymentBean and UserAddressBean are reached only through DataBean's payment and
 * userAddress fields.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

public class ShopPayBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * Category id as a string, comparable by equals with ShopBean's CategoryBean.cat_id.
         */
        private String cat_id;
        private String goods_name;
        private String goods_thumb;
        /**
         * Held as text with no range check.
         */
        private String goods_number;
        /**
         * Only raw text is stored and the bounds are not enforced here. For example, with "1" and
         * "5", a caller choosing quantity 3 must parse both values and check that 1 ≤ 3 ≤ 5
         * itself.
         */
        private String buy_min_num;
        private String buy_max_num;
        /**
         * Three separate prices are stored independently, and nothing here relates them or picks
         * one to charge.
         */
        private String coin_price;
        private String mini_price;
        private String shop_price;
        /**
         * An int that reads 0 when never set. This class gives no meaning to its values.
         */
        private int isBuyCoin;
        /**
         * The user's coin as text. Comparing it with coin_price as strings would misorder values,
         * since "9" sorts after "10", so parse both first.
         */
        private String userCoin;
        /**
         * Null until set. Each entry is one payment method with its own selected flag.
         */
        private List<PaymentBean> payment;
        /**
         * May be null when no address was set, so check it before reading its parts.
         */
        private UserAddressBean userAddress;

        public String getCat_id() { return cat_id; }
        public void setCat_id(String cat_id) { this.cat_id = cat_id; }
        public String getGoods_name() { return goods_name; }
        public void setGoods_name(String goods_name) { this.goods_name = goods_name; }
        public String getGoods_thumb() { return goods_thumb; }
        public void setGoods_thumb(String goods_thumb) { this.goods_thumb = goods_thumb; }
        public String getGoods_number() { return goods_number; }
        public void setGoods_number(String goods_number) { this.goods_number = goods_number; }
        public String getBuy_min_num() { return buy_min_num; }
        public void setBuy_min_num(String buy_min_num) { this.buy_min_num = buy_min_num; }
        public String getBuy_max_num() { return buy_max_num; }
        public void setBuy_max_num(String buy_max_num) { this.buy_max_num = buy_max_num; }
        public String getCoin_price() { return coin_price; }
        public void setCoin_price(String coin_price) { this.coin_price = coin_price; }
        public String getMini_price() { return mini_price; }
        public void setMini_price(String mini_price) { this.mini_price = mini_price; }
        public String getShop_price() { return shop_price; }
        public void setShop_price(String shop_price) { this.shop_price = shop_price; }
        public int getIsBuyCoin() { return isBuyCoin; }
        public void setIsBuyCoin(int isBuyCoin) { this.isBuyCoin = isBuyCoin; }
        public String getUserCoin() { return userCoin; }
        public void setUserCoin(String userCoin) { this.userCoin = userCoin; }
        public List<PaymentBean> getPayment() { return payment; }
        public void setPayment(List<PaymentBean> payment) { this.payment = payment; }
        public UserAddressBean getUserAddress() { return userAddress; }
        public void setUserAddress(UserAddressBean userAddress) { this.userAddress = userAddress; }

        /**
         * One payment option with an id, a display name and a selection flag.
         */
        public static class PaymentBean {
            private String payId;
            private String payName;
            /**
             * Defaults to false. Nothing in this class keeps only one PaymentBean selected, so a
             * caller that selects one must clear the others itself.
             */
            private boolean selected;

            public String getPayId() { return payId; }
            public void setPayId(String payId) { this.payId = payId; }
            public String getPayName() { return payName; }
            public void setPayName(String payName) { this.payName = payName; }
            public boolean isSelected() { return selected; }
            public void setSelected(boolean selected) { this.selected = selected; }
        }

        /**
         * The delivery address is split into recipient, phone, and province, city, district and
         * street parts, each set independently and null until set.
         */
        public static class UserAddressBean {
            private String consignee;
            private String mobile;
            private String province;
            private String city;
            private String district;
            private String address;

            public String getConsignee() { return consignee; }
            public void setConsignee(String consignee) { this.consignee = consignee; }
            public String getMobile() { return mobile; }
            public void setMobile(String mobile) { this.mobile = mobile; }
            public String getProvince() { return province; }
            public void setProvince(String province) { this.province = province; }
            public String getCity() { return city; }
            public void setCity(String city) { this.city = city; }
            public String getDistrict() { return district; }
            public void setDistrict(String district) { this.district = district; }
            public String getAddress() { return address; }
            public void setAddress(String address) { this.address = address; }
        }
    }
}
