/**
 * Stand-in for the addapp pickers library (not served): a dialog of three linked wheels
 * (province, city, county) over the data given; "确定" passes the chosen three to the listener.
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.addapp.pickers.entity.Area;
import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog here is a stock AlertDialog holding three NumberPickers, with fixed 取消 and 确定
 * buttons, whereas the library's address picker draws its own wheel views in a popup.
 */
public class AddressPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final Activity activity;
    private final List<Province> provinces;
    private OnAddressPickListener listener;

    public AddressPicker(Activity activity, List<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final NumberPicker p = new NumberPicker(activity);
        final NumberPicker c = new NumberPicker(activity);
        final NumberPicker d = new NumberPicker(activity);
        LinearLayout row = new LinearLayout(activity);
        for (NumberPicker picker : new NumberPicker[]{p, c, d}) {
            row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        fill(p, provinces);
        fill(c, cities(p));
        fill(d, counties(p, c));
        p.setOnValueChangedListener((picker, oldVal, newVal) -> {
            fill(c, cities(p));
            fill(d, counties(p, c));
        });
        c.setOnValueChangedListener((picker, oldVal, newVal) -> fill(d, counties(p, c)));
        new AlertDialog.Builder(activity).setView(row).setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (listener == null || provinces.isEmpty()) return;
                    List<City> cities = cities(p);
                    List<County> counties = counties(p, c);
                    listener.onAddressPicked(provinces.get(p.getValue()),
                            cities.isEmpty() ? null : cities.get(c.getValue()),
                            counties.isEmpty() ? null : counties.get(d.getValue()));
                }).show();
    }

    private List<City> cities(NumberPicker p) {
        return provinces.isEmpty() ? new ArrayList<City>() : provinces.get(p.getValue()).getCities();
    }

    private List<County> counties(NumberPicker p, NumberPicker c) {
        List<City> cities = cities(p);
        return cities.isEmpty() ? new ArrayList<County>() : cities.get(c.getValue()).getCounties();
    }

    private static void fill(NumberPicker picker, List<? extends Area> items) {
        String[] names = new String[Math.max(items.size(), 1)];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) names[i] = items.get(i).getAreaName();
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
    }
}
