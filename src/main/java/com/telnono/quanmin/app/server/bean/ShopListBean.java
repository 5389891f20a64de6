/*
 * Unlike most wrappers in this package, data is a list directly. Each DataBean is one goods item
 * with an id, a name, a thumbnail and a minimum price.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

public class ShopListBean {
    /**
     * Null until set. An empty list and a missing list are different cases for a reader.
     */
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean {
        private String goods_id;
        private String goods_name;
        private String goods_thumb;
        /**
         * The price is text. Any sum or comparison needs parsing by the caller, which must also
         * handle null or non-numeric values.
         */
        private String mini_price;

        public String getGoods_id() { return goods_id; }
        public void setGoods_id(String goods_id) { this.goods_id = goods_id; }
        public String getGoods_name() { return goods_name; }
        public void setGoods_name(String goods_name) { this.goods_name = goods_name; }
        public String getGoods_thumb() { return goods_thumb; }
        public void setGoods_thumb(String goods_thumb) { this.goods_thumb = goods_thumb; }
        public String getMini_price() { return mini_price; }
        public void setMini_price(String mini_price) { this.mini_price = mini_price; }
    }
}
