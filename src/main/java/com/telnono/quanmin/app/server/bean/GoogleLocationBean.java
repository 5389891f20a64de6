/*
 * A read-only nested holder: a list of ResultsBean, each with a formatted_address and a list of
 * AddressComponentsBean carrying a long_name.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

public class GoogleLocationBean {
    private List<ResultsBean> results;

    /**
     * There are no setters or constructors, so nothing in these classes assigns the fields.
     */
    public List<ResultsBean> getResults() { return results; }

    public static class ResultsBean {
        private String formatted_address;
        private List<AddressComponentsBean> address_components;

        public String getFormatted_address() { return formatted_address; }
        public List<AddressComponentsBean> getAddress_components() { return address_components; }

        public static class AddressComponentsBean {
            private String long_name;

            public String getLong_name() { return long_name; }
        }
    }
}
