package com.dallatia.camviewplus.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the included toolbar layout: a title and no variables.
 */
public abstract class ToolbarLayoutBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvTitle;

    /**
     * localFieldCount is 0 because this layout observes nothing; callers set tvTitle directly.
     */
    protected ToolbarLayoutBinding(Object component, View root, int localFieldCount, TextView tvTitle) {
        super(component, root, localFieldCount);
        this.tvTitle = tvTitle;
    }
}
