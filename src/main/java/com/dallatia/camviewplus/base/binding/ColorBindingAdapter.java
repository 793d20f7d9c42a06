/*
 * Binds android:textColor to an int color by calling TextView.setTextColor directly.
 */
package com.dallatia.camviewplus.base.binding;

import android.widget.TextView;

import androidx.databinding.BindingAdapter;

public class ColorBindingAdapter {

    @BindingAdapter("android:textColor")
    public static void setTextColor(TextView view, int color) {
        view.setTextColor(color);
    }
}
