/*
 * Runs as an AsyncTask. In the background it reads the whole asset into memory, decodes it as
 * UTF-8 and parses it with fastjson, returning null on any error. The result then reaches
 * onPostExecute on the main thread, which either builds and shows the picker or reports a failure.
 * The callback must be set before the task finishes, since it is read only at that point.
 */
package com.telnono.quanmin.app.ui.widget;

import android.app.Activity;
import android.os.AsyncTask;

import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.picker.AddressPicker;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Loads the region data (assets/city.json: provinces, their cities and counties) in the
 * background, then shows the province-city-county picker. The pick goes to the callback; data that
 * can't be read goes to onAddressInitFailed.
 */
public class AddressPickTask extends AsyncTask<String, Void, List<Province>> {

    public interface Callback extends AddressPicker.OnAddressPickListener {
        void onAddressInitFailed();
    }

    private final Activity activity;
    private Callback callback;

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected List<Province> doInBackground(String... params) {
        // try-with-resources closes the asset stream on success and on error alike.
        try (InputStream in = activity.getAssets().open("city.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return JSON.parseArray(out.toString("UTF-8"), Province.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<Province> provinces) {
        // Nothing is shown once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        // An empty list counts as a failure, just like an unreadable file. With no callback set,
        // the failure is silent.
        if (provinces == null || provinces.isEmpty()) {
            if (callback != null) {
                callback.onAddressInitFailed();
            }
            return;
        }
        AddressPicker picker = new AddressPicker(activity, provinces);
        // The callback receives the user's pick; if none was set, the picker gets a null listener.
        picker.setOnAddressPickListener(callback);
        picker.show();
    }
}
