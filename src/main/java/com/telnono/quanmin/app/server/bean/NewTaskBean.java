/*
 * Holds a list of DataBean sections, each with a titlea heading and a lista of ListaBean entries
 * whose fields are all strings.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

/**
 * Nearly read-only: the classes expose getters, and data, titlea and lista are never assigned by
 * this code.
 */
public class NewTaskBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String titlea;
        private List<ListaBean> lista;

        public String getTitlea() { return titlea; }
        public List<ListaBean> getLista() { return lista; }

        public static class ListaBean {
            private String id;
            private String title;
            /**
             * Flags such as tip_state, description_state and picture_state are strings, so callers
             * compare text values rather than booleans.
             */
            private String tip_state;
            private String tip;
            private String label;
            private String jump_desc;
            private String description;
            private String description_state;
            private String picture_state;
            private String ac_type;
            private String ac_url;

            public String getId() { return id; }
            public String getTitle() { return title; }
            public String getTip_state() { return tip_state; }
            public String getTip() { return tip; }
            public String getLabel() { return label; }
            public String getJump_desc() { return jump_desc; }
            public String getDescription() { return description; }
            public String getDescription_state() { return description_state; }
            /**
             * This is the sole setter in the file, so description_state is the only field callers
             * can change on an existing entry.
             */
            public void setDescription_state(String description_state) { this.description_state = description_state; }
            public String getPicture_state() { return picture_state; }
            public String getAc_type() { return ac_type; }
            public String getAc_url() { return ac_url; }
        }
    }
}
