/*
 * Read-only holder for a sign-in page payload under data: a title, an accumulated total, a sign
 * state, the next sign-in coin, small icons, a per-day list and advertisements. No setters exist
 * for the data fields, so they can only be filled by writing the private fields directly, as
 * reflection does, and otherwise stay null.
 */
package com.telnono.quanmin.app.server.bean;

import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.List;

public class SignInBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String title;
        private String accumulative;
        /**
         * An int, so it reads 0 when never written.
         */
        private int signState;
        private String signCoinNext;
        private List<String> smallIcons;
        private List<ListBean> list;
        private List<AdvertisementBean> advertisement;

        public String getTitle() { return title; }
        public String getAccumulative() { return accumulative; }
        public int getSignState() { return signState; }
        public String getSignCoinNext() { return signCoinNext; }
        public List<String> getSmallIcons() { return smallIcons; }
        public List<ListBean> getList() { return list; }
        public List<AdvertisementBean> getAdvertisement() { return advertisement; }

        /**
         * One day entry with the day, its coin and its state, all as text.
         */
        public static class ListBean {
            private String day;
            private String coin;
            private String state;

            public String getDay() { return day; }
            public String getCoin() { return coin; }
            public String getState() { return state; }
        }

        /**
         * Takes its NativeADDataRef only through the constructor and exposes it through getAd.
         * Nothing in this class reassigns it afterward.
         */
        public static class AdvertisementBean {
            private NativeADDataRef ad;

            public AdvertisementBean(NativeADDataRef ad) { this.ad = ad; }

            public NativeADDataRef getAd() { return ad; }
        }
    }
}
