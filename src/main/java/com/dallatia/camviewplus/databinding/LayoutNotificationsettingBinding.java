/*
 * Declares the typed binding for the notification setting layout: a switch, two images and a text
 * view exposed as final fields, plus a bindable NotificationViewModel that a concrete subclass
 * applies through setData. The static inflate and bind methods create or attach a binding for
 * R.layout.layout_notificationsetting and cast the result to this type.
 */
package com.dallatia.camviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.notification.NotificationViewModel;

public abstract class LayoutNotificationsettingBinding extends ViewDataBinding {

    /**
     * getData returns this field; it is null until a subclass assigns it.
     */
    @Bindable
    protected NotificationViewModel data;

    @NonNull
    public final SwitchCompat switchView;
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final TextView textView;

    /**
     * localFieldCount is the number of observable slots the subclass reserves; the view arguments
     * come from the mapped layout and are stored as given.
     */
    protected LayoutNotificationsettingBinding(Object bindingComponent, View root, int localFieldCount, SwitchCompat switchView, ImageView firstImage,
                                               ImageView secondImage, TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.switchView = switchView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.textView = textView;
    }

    /**
     * Subclasses decide how the model is stored and applied to the views.
     */
    public abstract void setData(@Nullable NotificationViewModel data);

    @Nullable
    public NotificationViewModel getData() {
        return data;
    }

    /**
     * Uses the default component from DataBindingUtil; with attachToRoot false the view is not
     * added to root, but root still supplies the layout params.
     */
    @NonNull
    public static LayoutNotificationsettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutNotificationsettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                           boolean attachToRoot, @Nullable Object bindingComponent) {
        return (LayoutNotificationsettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_notificationsetting, root, attachToRoot,
                bindingComponent);
    }

    @NonNull
    public static LayoutNotificationsettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no parent layout params apply.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutNotificationsettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (LayoutNotificationsettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_notificationsetting, null, false,
                bindingComponent);
    }

    /**
     * The view must be the root of an inflated layout_notificationsetting.
     */
    public static LayoutNotificationsettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutNotificationsettingBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (LayoutNotificationsettingBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.layout_notificationsetting);
    }
}
