/*
 * Maps a goods detail reply {"data":{...}} whose DataBean gives an id, a name, a banner image
 * list, four price strings, a sell count, a description URL and an exchange explanation.
 */
package com.telnono.quanmin.app.server.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Only DataBean implements Serializable, so DataBean can be passed on by itself, while serializing
 * the outer CodDetailBean throws NotSerializableException.
 */
public class CodDetailBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        /**
         * Field names keep the reply's snake_case and accessors such as getGoods_id follow them,
         * so renaming one to camelCase would need the key mapped another way.
         */
        private String goods_id;
        private String goods_name;
        private List<String> banner_image;
        /**
         * The prices and sell_number are strings, so they must be parsed before comparing or
         * summing; compared as text, "9" sorts after "10".
         */
        private String coin_price;
        private String shop_price;
        private String market_price;
        private String mini_price;
        private String sell_number;
        private String desc_url;
        private String exchange_explain;

        public String getGoods_id() { return goods_id; }
        public void setGoods_id(String goods_id) { this.goods_id = goods_id; }
        public String getGoods_name() { return goods_name; }
        public void setGoods_name(String goods_name) { this.goods_name = goods_name; }
        public List<String> getBanner_image() { return banner_image; }
        public void setBanner_image(List<String> banner_image) { this.banner_image = banner_image; }
        public String getCoin_price() { return coin_price; }
        public void setCoin_price(String coin_price) { this.coin_price = coin_price; }
        public String getShop_price() { return shop_price; }
        public void setShop_price(String shop_price) { this.shop_price = shop_price; }
        public String getMarket_price() { return market_price; }
        public void setMarket_price(String market_price) { this.market_price = market_price; }
        public String getMini_price() { return mini_price; }
        public void setMini_price(String mini_price) { this.mini_price = mini_price; }
        public String getSell_number() { return sell_number; }
        public void setSell_number(String sell_number) { this.sell_number = sell_number; }
        public String getDesc_url() { return desc_url; }
        public void setDesc_url(String desc_url) { this.desc_url = desc_url; }
        public String getExchange_explain() { return exchange_explain; }
        public void setExchange_explain(String exchange_explain) { this.exchange_explain = exchange_explain; }
    }
}
