/*
 * Keeps number within min..max through setCount, the one place that updates the text, enables or
 * disables the two buttons and notifies the listener. Taps on "-" and "+" move the number by one
 * only while it stays in range. setNumber and setReset jump straight to min.
 */
package com.telnono.quanmin.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnono.quanmin.app.R;

/**
 * A quantity counter: "-" number "+", kept between the min and max set by setNumber. Every
 * change of the number goes to the listener.
 */
public class MyAddAndReduceView extends LinearLayout implements View.OnClickListener {

    public interface AddAndReduceViewListen {
        void setListen(int number);
    }

    private final TextView mTvReduce;
    private final TextView mTvCount;
    private final TextView mTvAdd;
    private AddAndReduceViewListen listen;
    /**
     * min, max and number are all 1 until setNumber runs, so both buttons start disabled.
     */
    private int min = 1;
    private int max = 1;
    private int number = 1;

    public MyAddAndReduceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_add_and_reduce, this);
        mTvReduce = (TextView) findViewById(R.id.tv_reduce);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        mTvAdd = (TextView) findViewById(R.id.tv_add);
        mTvReduce.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);
        // Runs before any listener can be set, so this first display notifies no one.
        setCount(number);
    }

    public void setAddAndReduceView(AddAndReduceViewListen listen) {
        this.listen = listen;
    }

    /**
     * Sets the allowed range and starts the number at min.
     */
    public void setNumber(int min, int max) {
        this.min = min;
        this.max = max;
        setCount(min);
    }

    /**
     * Puts the number back to min.
     */
    public void setReset() {
        setCount(min);
    }

    public int getNumber() {
        return number;
    }

    @Override
    public void onClick(View v) {
        if (v == mTvReduce && number > min) {
            setCount(number - 1);
        } else if (v == mTvAdd && number < max) {
            setCount(number + 1);
        }
    }

    /**
     * Also reached from setNumber and setReset, so the listener hears those jumps too. Example:
     * with a range of 1..3 and the number at 3, "+" is disabled and "-" enabled.
     */
    private void setCount(int count) {
        number = count;
        mTvCount.setText(String.valueOf(count));
        mTvReduce.setEnabled(count > min);
        mTvAdd.setEnabled(count < max);
        if (listen != null) {
            listen.setListen(count);
        }
    }
}
