package com.telnono.quanmin.app.utils;

/**
 * Click and ad reports for the partner video host. They would go to an outside host, so none is
 * sent.
 */
public class BeijTimeModel {
    private static final BeijTimeModel instance = new BeijTimeModel();

    public static BeijTimeModel getInstant() {
        return instance;
    }

    public void loginByPost(String fromid, String action) {
    }

    public void loginAdPost(String jsonData) {
    }
}
