/*
 * Holds a list of coupon items nested three levels deep: data, then results, then uatm_tbk_item.
 * Reaching the items takes getData().getResults().getUatm_tbk_item(), and any step can return
 * null, so each level needs a check. Each item carries an id, a title, a picture URL, a tmall
 * flag, a volume, four final prices and a coupon string. Only the item type is Serializable, so
 * items can be passed on individually while the wrappers cannot.
 */
package com.telnono.quanmin.app.server.bean;

import java.io.Serializable;
import java.util.List;

public class TBKCouponsListBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private ResultsBean results;

        public ResultsBean getResults() { return results; }
        public void setResults(ResultsBean results) { this.results = results; }

        public static class ResultsBean {
            /**
             * Null until set. An empty list means no items, while null means the field was never
             * filled.
             */
            private List<UatmTbkItemBean> uatm_tbk_item;

            public List<UatmTbkItemBean> getUatm_tbk_item() { return uatm_tbk_item; }
            public void setUatm_tbk_item(List<UatmTbkItemBean> uatm_tbk_item) { this.uatm_tbk_item = uatm_tbk_item; }

            /**
             * One coupon item. Serializable lets a single item be handed on by itself.
             */
            public static class UatmTbkItemBean implements Serializable {
                private String num_iid;
                private String title;
                private String pict_url;
                /**
                 * A flag kept as a string. Its values are not interpreted here.
                 */
                private String is_tmall;
                /**
                 * Kept as text, so sorting by volume needs parsing first, since "9" sorts after
                 * "10" as strings.
                 */
                private String volume;
                /**
                 * There are four price strings, plain and _wap, each with and without coupon. They
                 * are stored independently, and nothing here relates them or chooses one.
                 */
                private String zk_final_price;
                private String zk_final_price_wap;
                private String coupon_zk_final_price;
                private String coupon_zk_final_price_wap;
                /**
                 * Stored as raw text and not parsed.
                 */
                private String coupon_infosec;

                public String getNum_iid() { return num_iid; }
                public void setNum_iid(String num_iid) { this.num_iid = num_iid; }
                public String getTitle() { return title; }
                public void setTitle(String title) { this.title = title; }
                public String getPict_url() { return pict_url; }
                public void setPict_url(String pict_url) { this.pict_url = pict_url; }
                public String getIs_tmall() { return is_tmall; }
                public void setIs_tmall(String is_tmall) { this.is_tmall = is_tmall; }
                public String getVolume() { return volume; }
                public void setVolume(String volume) { this.volume = volume; }
                public String getZk_final_price() { return zk_final_price; }
                public void setZk_final_price(String zk_final_price) { this.zk_final_price = zk_final_price; }
                public String getZk_final_price_wap() { return zk_final_price_wap; }
                public void setZk_final_price_wap(String zk_final_price_wap) { this.zk_final_price_wap = zk_final_price_wap; }
                public String getCoupon_zk_final_price() { return coupon_zk_final_price; }
                public void setCoupon_zk_final_price(String coupon_zk_final_price) { this.coupon_zk_final_price = coupon_zk_final_price; }
                public String getCoupon_zk_final_price_wap() { return coupon_zk_final_price_wap; }
                public void setCoupon_zk_final_price_wap(String coupon_zk_final_price_wap) { this.coupon_zk_final_price_wap = coupon_zk_final_price_wap; }
                public String getCoupon_infosec() { return coupon_infosec; }
                public void setCoupon_infosec(String coupon_infosec) { this.coupon_infosec = coupon_infosec; }
            }
        }
    }
}
