/*
 * Abstract binding for the device add layout. It exposes eleven views and the included toolbar's
 * binding as final fields and holds the DeviceEditViewModel variable. Its static inflate and bind
 * factories all go through ViewDataBinding with R.layout.device_add_act. A subclass fills the
 * fields through the constructor and implements setViewmodel.
 */
package com.dallatia.camviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.customwidget.PasswordView;
import com.dallatia.camviewplus.deviceedit.DeviceEditViewModel;

/**
 * Base binding for the device add layout; DeviceAddActBindingImpl holds the expressions.
 */
public abstract class DeviceAddActBinding extends ViewDataBinding {

    @NonNull
    public final PasswordView passwordEdit;
    @NonNull
    public final EditText addressEdit;
    @NonNull
    public final EditText portEdit;
    @NonNull
    public final EditText userNameEdit;
    @NonNull
    public final ImageView portTipImage;
    @NonNull
    public final ImageView alarmTipImage;
    /**
     * The included toolbar's binding; its views are reached through it, as DeviceEditActivity does
     * with toolbarLayout.tvTitle.
     */
    @NonNull
    public final ToolbarLayoutBinding toolbarLayout;
    @NonNull
    public final TextView tvIdText;
    @NonNull
    public final TextView modifyPswView;
    @NonNull
    public final TextView tvPortText;
    @NonNull
    public final TextView resetWifiView;
    @NonNull
    public final TextView saveView;

    /**
     * getViewmodel returns this field as it is, so the result is null until a view model has been
     * stored.
     */
    @Bindable
    protected DeviceEditViewModel mViewmodel;

    protected DeviceAddActBinding(Object component, View root, int localFieldCount, PasswordView passwordEdit,
                                  EditText addressEdit, EditText portEdit, EditText userNameEdit, ImageView portTipImage,
                                  ImageView alarmTipImage, ToolbarLayoutBinding toolbarLayout, TextView tvIdText,
                                  TextView modifyPswView, TextView tvPortText, TextView resetWifiView, TextView saveView) {
        // localFieldCount is the number of observable slots the concrete binding tracks, and it
        // goes to the base class unchanged.
        super(component, root, localFieldCount);
        this.passwordEdit = passwordEdit;
        this.addressEdit = addressEdit;
        this.portEdit = portEdit;
        this.userNameEdit = userNameEdit;
        this.portTipImage = portTipImage;
        this.alarmTipImage = alarmTipImage;
        this.toolbarLayout = toolbarLayout;
        this.tvIdText = tvIdText;
        this.modifyPswView = modifyPswView;
        this.tvPortText = tvPortText;
        this.resetWifiView = resetWifiView;
        this.saveView = saveView;
    }

    /**
     * Declared here so callers that hold a DeviceAddActBinding can set the view model, as
     * DeviceEditActivity does.
     */
    public abstract void setViewmodel(@Nullable DeviceEditViewModel viewmodel);

    @Nullable
    public DeviceEditViewModel getViewmodel() {
        return mViewmodel;
    }

    @NonNull
    public static DeviceAddActBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component set on DataBindingUtil; the deprecated overload below takes
        // the component explicitly.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DeviceAddActBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                              boolean attachToRoot, @Nullable Object component) {
        // The cast holds because the mapper builds the concrete binding for this layout id only
        // after the root tag matches.
        return (DeviceAddActBinding) ViewDataBinding.inflateInternal(inflater, R.layout.device_add_act, root, attachToRoot, component);
    }

    @NonNull
    public static DeviceAddActBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DeviceAddActBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the root's layout params are not
        // resolved against a parent.
        return (DeviceAddActBinding) ViewDataBinding.inflateInternal(inflater, R.layout.device_add_act, null, false, component);
    }

    public static DeviceAddActBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DeviceAddActBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated view; the mapper throws if the view's tag is null or differs
        // from this layout's tag.
        return (DeviceAddActBinding) ViewDataBinding.bind(component, view, R.layout.device_add_act);
    }
}
