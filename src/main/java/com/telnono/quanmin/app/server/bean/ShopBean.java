/*
 * Holds a list of shop categories under data, each category having an id and a name as strings.
 * Because cat_id is a String, comparing it with the cat_id of ShopPayBean needs equals rather than
 * ==.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

public class ShopBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * The list is null until set, so readers must check it before iterating.
         */
        private List<CategoryBean> category;

        public List<CategoryBean> getCategory() { return category; }
        public void setCategory(List<CategoryBean> category) { this.category = category; }

        public static class CategoryBean {
            private String cat_id;
            private String cat_name;

            public String getCat_id() { return cat_id; }
            public void setCat_id(String cat_id) { this.cat_id = cat_id; }
            public String getCat_name() { return cat_name; }
            public void setCat_name(String cat_name) { this.cat_name = cat_name; }
        }
    }
}
