/*
 * Keeps a device form layout in step with a DeviceEditViewModel in both directions. Model values
 * and observable flags are pushed into four edit fields, three action views, two tip icons and an
 * included toolbar. Text edits flow back through inverse listeners, and clicks are routed to
 * view-model actions. Changes are tracked as bits in dirtyFlags: setViewmodel, invalidateAll and
 * the onChange handlers set bits, requestRebind schedules a pass, and executeBindings takes and
 * clears the bits and updates only the views whose masks match. The constructor ends with
 * invalidateAll so that the first pass attaches the text watchers and click listeners, which are
 * only set when bit 0x80 is present.
 */
package com.dallatia.camviewplus.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.dallatia.camviewplus.BR;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.binding.ColorBindingAdapter;
import com.dallatia.camviewplus.customwidget.PasswordView;
import com.dallatia.camviewplus.deviceedit.DeviceEditViewModel;
import com.dallatia.camviewplus.generated.callback.OnClickListener;
import com.dallatia.camviewplus.model.data.RSDevice;

/**
 * Implementing OnClickListener.Listener lets a single method, _internalCallbackOnClick, receive
 * every click; the source id each listener was built with tells the clicks apart.
 */
public class DeviceAddActBindingImpl extends DeviceAddActBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS;
    @Nullable
    private static final SparseIntArray VIEW_ID_MAP;

    static {
        // Thirteen slots cover every view the binding tracks; slot 0, the root, includes
        // toolbar_layout, whose binding lands in slot 10.
        INCLUDED_LAYOUTS = new ViewDataBinding.IncludedLayouts(13);
        INCLUDED_LAYOUTS.setIncludes(0,
                new String[]{"toolbar_layout"},
                new int[]{10},
                new int[]{R.layout.toolbar_layout});
        // Views with no binding expression are found by id instead: tv_id_text goes to slot 11 and
        // tv_port_text to slot 12, matching the bindings[11] and bindings[12] casts in the
        // constructor.
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.tv_id_text, 11);
        VIEW_ID_MAP.put(R.id.tv_port_text, 12);
    }

    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Each click listener forwards to _internalCallbackOnClick with a fixed id set in the
     * constructor; they are attached to views only in a pass that carries bit 0x80.
     */
    @Nullable
    private final View.OnClickListener modifyPswListener;
    @Nullable
    private final View.OnClickListener resetWifiListener;
    @Nullable
    private final View.OnClickListener alarmTipListener;
    @Nullable
    private final View.OnClickListener portTipListener;
    @Nullable
    private final View.OnClickListener saveListener;
    // inverse binding
    private InverseBindingListener passwordListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs when the password text changes: the current text is copied into the view model,
            // and the edit is dropped if no view model is set.
            String passwordNewValue = TextViewBindingAdapter.getTextString(passwordEdit);
            // Reading mViewmodel once into a local keeps a concurrent setViewmodel from swapping
            // it between the null check and the call.
            DeviceEditViewModel viewmodel = mViewmodel;
            if (viewmodel != null) {
                viewmodel.setPassword(passwordNewValue);
            }
        }
    };
    // inverse binding
    private InverseBindingListener addressListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same write-back for the address field; the raw text is stored as typed, with no
            // check here.
            String addressNewValue = TextViewBindingAdapter.getTextString(addressEdit);
            DeviceEditViewModel viewmodel = mViewmodel;
            if (viewmodel != null) {
                viewmodel.setAddress(addressNewValue);
            }
        }
    };
    // inverse binding
    private InverseBindingListener portListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String portNewValue = TextViewBindingAdapter.getTextString(portEdit);
            DeviceEditViewModel viewmodel = mViewmodel;
            if (viewmodel != null) {
                // parse falls back to the view model's current port when the text is not an
                // integer, so typing 8080 stores 8080 while 80a leaves the stored port unchanged.
                viewmodel.setPort(ViewDataBinding.parse(portNewValue, viewmodel.getPort()));
            }
        }
    };
    // inverse binding
    private InverseBindingListener userNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same write-back for the user name field.
            String userNameNewValue = TextViewBindingAdapter.getTextString(userNameEdit);
            DeviceEditViewModel viewmodel = mViewmodel;
            if (viewmodel != null) {
                viewmodel.setUserName(userNameNewValue);
            }
        }
    };
    // bit flags of the bindings that have to be evaluated again
    private long dirtyFlags = -1L;

    /**
     * mapBindings walks the inflated tree once and fills a 13-element array, which the private
     * constructor then unpacks into typed fields.
     */
    public DeviceAddActBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, INCLUDED_LAYOUTS, VIEW_ID_MAP));
    }

    private DeviceAddActBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six local observable slots, numbered 0 to 5, are reserved and handled in onFieldChange;
        // the array indices in the casts must match the layout's slot numbering, or views land in
        // the wrong fields.
        super(bindingComponent, root, 6,
                (PasswordView) bindings[6],
                (EditText) bindings[2],
                (EditText) bindings[4],
                (EditText) bindings[5],
                (ImageView) bindings[3],
                (ImageView) bindings[1],
                (ToolbarLayoutBinding) bindings[10],
                (TextView) bindings[11],
                (TextView) bindings[8],
                (TextView) bindings[12],
                (TextView) bindings[9],
                (TextView) bindings[7]);
        // Clearing the tags removes the markers the layout placed on these views for mapping,
        // which are no longer needed once the fields hold the views.
        this.passwordEdit.setTag(null);
        this.addressEdit.setTag(null);
        this.portEdit.setTag(null);
        this.userNameEdit.setTag(null);
        this.portTipImage.setTag(null);
        this.alarmTipImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Registers the included toolbar binding as a child of this one.
        setContainedBinding(this.toolbarLayout);
        this.modifyPswView.setTag(null);
        this.resetWifiView.setTag(null);
        this.saveView.setTag(null);
        // Ties this binding to the root view so it can be found again from that view.
        setRootTag(root);
        // listeners
        modifyPswListener = new OnClickListener(this, 4);
        resetWifiListener = new OnClickListener(this, 5);
        alarmTipListener = new OnClickListener(this, 1);
        portTipListener = new OnClickListener(this, 2);
        saveListener = new OnClickListener(this, 3);
        // Replaces the initial -1 flags with 0x80 and schedules the first pass, which fills every
        // view and attaches the watchers and listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is the full-refresh bit: it is part of every mask in executeBindings and the
            // only bit that attaches watchers and click listeners. Plain assignment drops other
            // pending bits, which 0x80 already covers.
            dirtyFlags = 0x80L;
        }
        // The toolbar keeps its own flags, so it must be invalidated on its own.
        toolbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work is reported if any local bit is set or if the included toolbar has work of
        // its own.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the viewmodel variable is known here; any other id returns false so the caller can
        // tell it was not applied.
        if (BR.viewmodel == variableId) {
            setViewmodel((DeviceEditViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable DeviceEditViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized (this) {
            // Bit 0x40 is in every value mask, so a new view model, or null, refreshes all
            // displayed values and re-registers each observable slot. Watchers and listeners stay
            // as they are, because those need 0x80.
            dirtyFlags |= 0x40L;
        }
        // Tells observers of this binding's own viewmodel property that it changed.
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on to the included toolbar so its bindings follow the same lifecycle.
        toolbarLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the slot given to updateRegistration; each slot sets its own dirty bit only
     * for fieldId BR._all, which means the whole observable changed, and other property ids are
     * ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots map to bits: 0 showAlarmTips 0x1, 1 toolbar 0x2, 2 isModifyPswEnable 0x4, 3
        // isSaveEnable 0x8, 4 isResetWIFIEnable 0x10, 5 rsDevice 0x20; unknown slots report no
        // change.
        switch (localFieldId) {
            case 0:
                return onChangeViewmodelShowAlarmTips((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeToolbarLayout((ToolbarLayoutBinding) object, fieldId);
            case 2:
                return onChangeViewmodelIsModifyPswEnable((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeViewmodelIsSaveEnable((ObservableBoolean) object, fieldId);
            case 4:
                return onChangeViewmodelIsResetWIFIEnable((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeViewmodelRsDevice((RSDevice) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewmodelShowAlarmTips(ObservableBoolean Viewmodel$showAlarmTips, int fieldId) {
        // For example, showAlarmTips.set(true) notifies with BR._all, sets 0x1 and returns true,
        // so a rebind is requested; the next pass runs only the 0xc1 section and the alarm tip
        // icon becomes VISIBLE.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeToolbarLayout(ToolbarLayoutBinding ToolbarLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x2 is left out of every mask in executeBindings, so a toolbar change
                // refreshes none of this layout's views; the toolbar updates through
                // executeBindingsOn at the end of each pass.
                dirtyFlags |= 0x2L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewmodelIsModifyPswEnable(ObservableBoolean Viewmodel$isModifyPswEnable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewmodelIsSaveEnable(ObservableBoolean Viewmodel$isSaveEnable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewmodelIsResetWIFIEnable(ObservableBoolean Viewmodel$isResetWIFIEnable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewmodelRsDevice(RSDevice Viewmodel$rsDevice, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // A change to the device object only affects resetWifiView's visibility, through
                // the 0xe0 mask.
                dirtyFlags |= 0x20L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means changes that arrive while views are
        // being updated set fresh bits and cause another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // With a null view model every flag reads false: the action views get
        // shape_dev_save_disable, textColor and are disabled, the alarm icon and resetWifiView are
        // GONE, and the text fields receive null.
        java.lang.String viewmodelPassword = null;
        java.lang.String viewmodelPortToString = null;
        java.lang.String viewmodelUserName = null;
        boolean viewmodelIsModifyPswEnableGet = false;
        int viewmodelShowAlarmTipsGetViewVISIBLEViewGONE = 0;
        int viewmodelIsModifyPswEnableGetViewAndroidColorTextColorInColorView = 0;
        boolean viewmodelIsSaveEnableGet = false;
        Drawable viewmodelIsModifyPswEnableGetViewAndroidAttrDrawableShapeDevSaveViewAndroidAttrDrawableShapeDevSaveDisable = null;
        boolean viewmodelIsResetWIFIEnableGet = false;
        Drawable viewmodelIsResetWIFIEnableGetViewAndroidAttrDrawableShapeDevSaveViewAndroidAttrDrawableShapeDevSaveDisable = null;
        Drawable viewmodelIsSaveEnableGetViewAndroidAttrDrawableShapeDevSaveViewAndroidAttrDrawableShapeDevSaveDisable = null;
        ObservableBoolean viewmodelIsModifyPswEnable = null;
        int androidxDatabindingViewDataBindingGetColorFromResourceViewResetWIFIViewAndroidColorTextColorInColorViewViewResetWIFIViewAndroidColorTextColor = 0;
        boolean viewmodelShowAlarmTipsGet = false;
        int viewmodelIsSaveEnableGetViewAndroidColorTextColorInColorView = 0;
        java.lang.Integer viewmodelPort = null;
        RSDevice viewmodelRsDevice = null;
        ObservableBoolean viewmodelShowAlarmTips = null;
        boolean viewmodelRsDeviceIsStationDevice = false;
        DeviceEditViewModel viewmodel = this.mViewmodel;
        java.lang.String viewmodelAddress = null;
        ObservableBoolean viewmodelIsSaveEnable = null;
        int viewmodelRsDeviceIsStationDeviceViewVISIBLEViewGONE = 0;
        ObservableBoolean viewmodelIsResetWIFIEnable = null;
        // 0xfd is every bit except the toolbar's 0x2; when only 0x2 is set, no value is read, no
        // view of this layout is touched and only executeBindingsOn runs.
        if ((dirtyFlags & 0xfdL) != 0) {

            if ((dirtyFlags & 0xc1L) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.showAlarmTips
                    viewmodelShowAlarmTips = viewmodel.showAlarmTips;
                }
                // updateRegistration ties slot 0 to the current ObservableBoolean so its later
                // set() calls reach onFieldChange; passing null clears the slot once the view
                // model is gone.
                updateRegistration(0, viewmodelShowAlarmTips);


                if (viewmodelShowAlarmTips != null) {
                    // read viewmodel.showAlarmTips.get()
                    viewmodelShowAlarmTipsGet = viewmodelShowAlarmTips.get();
                }
                // The higher bits set here record which branch was taken; they go only into the
                // local copy, never into the field.
                if ((dirtyFlags & 0xc1L) != 0) {
                    if (viewmodelShowAlarmTipsGet) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }


                // read viewmodel.showAlarmTips.get() ? View.VISIBLE : View.GONE
                viewmodelShowAlarmTipsGetViewVISIBLEViewGONE = ((viewmodelShowAlarmTipsGet) ? (View.VISIBLE) : (View.GONE));
            }
            // Text values are re-read only for a new view model or a full refresh (0xc0), not on
            // each keystroke, since edits already reach the view model through the inverse
            // listeners.
            if ((dirtyFlags & 0xc0L) != 0) {

                // The port is read as an Integer and turned into text by string concatenation
                // below, so 554 shows as 554.
                if (viewmodel != null) {
                    // read viewmodel.address
                    viewmodelAddress = viewmodel.getAddress();
                    // read viewmodel.password
                    viewmodelPassword = viewmodel.getPassword();
                    // read viewmodel.port
                    viewmodelPort = viewmodel.getPort();
                    // read viewmodel.userName
                    viewmodelUserName = viewmodel.getUserName();
                }


                // read viewmodel.port + ""
                viewmodelPortToString = ("" + viewmodelPort);
            }
            // isModifyPswEnable drives three things on modifyPswView: when true it gets
            // shape_dev_save, textColorInColorView and is enabled; when false,
            // shape_dev_save_disable, textColor and disabled.
            if ((dirtyFlags & 0xc4L) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.isModifyPswEnable
                    viewmodelIsModifyPswEnable = viewmodel.isModifyPswEnable;
                }
                // Slot 2 now watches this flag, so its changes set 0x4 and rerun only this
                // section.
                updateRegistration(2, viewmodelIsModifyPswEnable);


                if (viewmodelIsModifyPswEnable != null) {
                    // read viewmodel.isModifyPswEnable.get()
                    viewmodelIsModifyPswEnableGet = viewmodelIsModifyPswEnable.get();
                }
                if ((dirtyFlags & 0xc4L) != 0) {
                    if (viewmodelIsModifyPswEnableGet) {
                        dirtyFlags |= 0x2000L | 0x8000L;
                    } else {
                        dirtyFlags |= 0x1000L | 0x4000L;
                    }
                }


                // read viewmodel.isModifyPswEnable.get() ? @color/textColorInColorView : @color/textColor
                viewmodelIsModifyPswEnableGetViewAndroidColorTextColorInColorView = ((viewmodelIsModifyPswEnableGet) ? (getColorFromResource(modifyPswView, R.color.textColorInColorView)) : (getColorFromResource(modifyPswView, R.color.textColor)));
                // read viewmodel.isModifyPswEnable.get() ? @drawable/shape_dev_save : @drawable/shape_dev_save_disable
                viewmodelIsModifyPswEnableGetViewAndroidAttrDrawableShapeDevSaveViewAndroidAttrDrawableShapeDevSaveDisable = ((viewmodelIsModifyPswEnableGet) ? (AppCompatResources.getDrawable(modifyPswView.getContext(), R.drawable.shape_dev_save)) : (AppCompatResources.getDrawable(modifyPswView.getContext(), R.drawable.shape_dev_save_disable)));
            }
            // The same pattern for saveView on slot 3: isSaveEnable true gives it the enabled look
            // and state, false the disabled one.
            if ((dirtyFlags & 0xc8L) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.isSaveEnable
                    viewmodelIsSaveEnable = viewmodel.isSaveEnable;
                }
                updateRegistration(3, viewmodelIsSaveEnable);


                if (viewmodelIsSaveEnable != null) {
                    // read viewmodel.isSaveEnable.get()
                    viewmodelIsSaveEnableGet = viewmodelIsSaveEnable.get();
                }
                if ((dirtyFlags & 0xc8L) != 0) {
                    if (viewmodelIsSaveEnableGet) {
                        dirtyFlags |= 0x800L | 0x80000L;
                    } else {
                        dirtyFlags |= 0x400L | 0x40000L;
                    }
                }


                // read viewmodel.isSaveEnable.get() ? @color/textColorInColorView : @color/textColor
                viewmodelIsSaveEnableGetViewAndroidColorTextColorInColorView = ((viewmodelIsSaveEnableGet) ? (getColorFromResource(saveView, R.color.textColorInColorView)) : (getColorFromResource(saveView, R.color.textColor)));
                // read viewmodel.isSaveEnable.get() ? @drawable/shape_dev_save : @drawable/shape_dev_save_disable
                viewmodelIsSaveEnableGetViewAndroidAttrDrawableShapeDevSaveViewAndroidAttrDrawableShapeDevSaveDisable = ((viewmodelIsSaveEnableGet) ? (AppCompatResources.getDrawable(saveView.getContext(), R.drawable.shape_dev_save)) : (AppCompatResources.getDrawable(saveView.getContext(), R.drawable.shape_dev_save_disable)));
            }
            // The same pattern for resetWifiView on slot 4; its visibility is decided separately
            // from rsDevice.
            if ((dirtyFlags & 0xd0L) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.isResetWIFIEnable
                    viewmodelIsResetWIFIEnable = viewmodel.isResetWIFIEnable;
                }
                updateRegistration(4, viewmodelIsResetWIFIEnable);


                if (viewmodelIsResetWIFIEnable != null) {
                    // read viewmodel.isResetWIFIEnable.get()
                    viewmodelIsResetWIFIEnableGet = viewmodelIsResetWIFIEnable.get();
                }
                if ((dirtyFlags & 0xd0L) != 0) {
                    if (viewmodelIsResetWIFIEnableGet) {
                        dirtyFlags |= 0x200L | 0x20000L;
                    } else {
                        dirtyFlags |= 0x100L | 0x10000L;
                    }
                }


                // read viewmodel.isResetWIFIEnable.get() ? @color/textColorInColorView : @color/textColor
                androidxDatabindingViewDataBindingGetColorFromResourceViewResetWIFIViewAndroidColorTextColorInColorViewViewResetWIFIViewAndroidColorTextColor = ((viewmodelIsResetWIFIEnableGet) ? (getColorFromResource(resetWifiView, R.color.textColorInColorView)) : (getColorFromResource(resetWifiView, R.color.textColor)));
                // read viewmodel.isResetWIFIEnable.get() ? @drawable/shape_dev_save : @drawable/shape_dev_save_disable
                viewmodelIsResetWIFIEnableGetViewAndroidAttrDrawableShapeDevSaveViewAndroidAttrDrawableShapeDevSaveDisable = ((viewmodelIsResetWIFIEnableGet) ? (AppCompatResources.getDrawable(resetWifiView.getContext(), R.drawable.shape_dev_save)) : (AppCompatResources.getDrawable(resetWifiView.getContext(), R.drawable.shape_dev_save_disable)));
            }
            // Slot 5 watches the device object itself. isStationDevice true shows resetWifiView;
            // false, or no device, sets it GONE so it takes no space.
            if ((dirtyFlags & 0xe0L) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.rsDevice
                    viewmodelRsDevice = viewmodel.getRsDevice();
                }
                updateRegistration(5, viewmodelRsDevice);


                if (viewmodelRsDevice != null) {
                    // read viewmodel.rsDevice.isStationDevice
                    viewmodelRsDeviceIsStationDevice = viewmodelRsDevice.isStationDevice();
                }
                if ((dirtyFlags & 0xe0L) != 0) {
                    if (viewmodelRsDeviceIsStationDevice) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }


                // read viewmodel.rsDevice.isStationDevice ? View.VISIBLE : View.GONE
                viewmodelRsDeviceIsStationDeviceViewVISIBLEViewGONE = ((viewmodelRsDeviceIsStationDevice) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0xc0L) != 0) {

            // Views are written only after all reads above, each under the same mask that computed
            // its value.
            TextViewBindingAdapter.setText(this.passwordEdit, viewmodelPassword);
            TextViewBindingAdapter.setText(this.addressEdit, viewmodelAddress);
            TextViewBindingAdapter.setText(this.portEdit, viewmodelPortToString);
            TextViewBindingAdapter.setText(this.userNameEdit, viewmodelUserName);
        }
        if ((dirtyFlags & 0x80L) != 0) {

            // The inverse listeners are attached as text watchers once per full refresh; each
            // later text change calls the matching listener, which writes back to whichever view
            // model is current.
            TextViewBindingAdapter.setTextWatcher(this.passwordEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, passwordListener);
            TextViewBindingAdapter.setTextWatcher(this.addressEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, addressListener);
            TextViewBindingAdapter.setTextWatcher(this.portEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, portListener);
            TextViewBindingAdapter.setTextWatcher(this.userNameEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, userNameListener);
            // Click listeners follow the same 0x80 rule, so they stay attached when the view model
            // changes and dispatch to the current one at click time.
            this.portTipImage.setOnClickListener(portTipListener);
            this.alarmTipImage.setOnClickListener(alarmTipListener);
            this.modifyPswView.setOnClickListener(modifyPswListener);
            this.resetWifiView.setOnClickListener(resetWifiListener);
            this.saveView.setOnClickListener(saveListener);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            this.alarmTipImage.setVisibility(viewmodelShowAlarmTipsGetViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            ViewBindingAdapter.setBackground(this.modifyPswView, viewmodelIsModifyPswEnableGetViewAndroidAttrDrawableShapeDevSaveViewAndroidAttrDrawableShapeDevSaveDisable);
            // A disabled view does not deliver clicks, so modifyDevicePsw cannot be reached from
            // modifyPswView while the flag is false.
            this.modifyPswView.setEnabled(viewmodelIsModifyPswEnableGet);
            ColorBindingAdapter.setTextColor(this.modifyPswView, viewmodelIsModifyPswEnableGetViewAndroidColorTextColorInColorView);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            ViewBindingAdapter.setBackground(this.resetWifiView, viewmodelIsResetWIFIEnableGetViewAndroidAttrDrawableShapeDevSaveViewAndroidAttrDrawableShapeDevSaveDisable);
            this.resetWifiView.setEnabled(viewmodelIsResetWIFIEnableGet);
            ColorBindingAdapter.setTextColor(this.resetWifiView, androidxDatabindingViewDataBindingGetColorFromResourceViewResetWIFIViewAndroidColorTextColorInColorViewViewResetWIFIViewAndroidColorTextColor);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            // This visibility depends only on rsDevice and is independent of the enabled state set
            // just above.
            this.resetWifiView.setVisibility(viewmodelRsDeviceIsStationDeviceViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            ViewBindingAdapter.setBackground(this.saveView, viewmodelIsSaveEnableGetViewAndroidAttrDrawableShapeDevSaveViewAndroidAttrDrawableShapeDevSaveDisable);
            this.saveView.setEnabled(viewmodelIsSaveEnableGet);
            ColorBindingAdapter.setTextColor(this.saveView, viewmodelIsSaveEnableGetViewAndroidColorTextColorInColorView);
        }
        // The included toolbar's pending bindings run on every pass, whatever the local flags
        // were.
        executeBindingsOn(toolbarLayout);
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // sourceId is the id given to each OnClickListener in the constructor: 1 alarm tip, 2 port
        // tip, 3 save, 4 modify password, 5 reset Wi-Fi. Any other id does nothing, and every case
        // does nothing without a view model.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                DeviceEditViewModel viewmodel = mViewmodel;
                if (viewmodel != null) {
                    viewmodel.onClickAlarmTip();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                DeviceEditViewModel viewmodel = mViewmodel;
                if (viewmodel != null) {
                    viewmodel.onClickPortTip();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                DeviceEditViewModel viewmodel = mViewmodel;
                if (viewmodel != null) {
                    viewmodel.saveDeviceInfo();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                DeviceEditViewModel viewmodel = mViewmodel;
                if (viewmodel != null) {
                    viewmodel.modifyDevicePsw();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                DeviceEditViewModel viewmodel = mViewmodel;
                if (viewmodel != null) {
                    viewmodel.resetWIFI();
                }
                break;
            }
        }
    }
}
