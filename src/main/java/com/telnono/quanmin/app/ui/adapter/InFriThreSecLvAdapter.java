package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.telnono.quanmin.app.R;

import java.util.List;

/**
 * The invitation page's second part: one line a row (item_in_fri_three).
 */
public class InFriThreSecLvAdapter extends ArrayAdapter<String> {

    public InFriThreSecLvAdapter(Context context, List<String> list) {
        super(context, R.layout.item_in_fri_three, list);
    }
}
