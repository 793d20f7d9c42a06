/*
 * Binding implementation for the notification setting row. setData and the two observable field
 * callbacks each OR a bit into dirtyFlags, and setData also requests a rebind. executeBindings
 * takes and clears the flags under the lock, re-reads only the affected values, re-registers
 * observers on the current observables, and updates only the views whose bits are set. A switch
 * click reaches _internalCallbackOnClick through the shared OnClickListener with source id 1.
 */
package com.dallatia.camviewplus.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dallatia.camviewplus.BR;
import com.dallatia.camviewplus.generated.callback.OnClickListener;
import com.dallatia.camviewplus.notification.NotificationViewModel;

/**
 * Binds the push switch row: textView shows data.deviceName, switchView shows data.isPushOpen, and
 * a click on the switch goes to data.onClickPushSwitch(). Dirty bits: 0x1 isPushOpen, 0x2
 * deviceName, 0x4 the data variable, 0x8 everything.
 */
public class LayoutNotificationsettingBindingImpl extends LayoutNotificationsettingBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS;
    @Nullable
    private static final SparseIntArray VIEW_ID_MAP;

    static {
        INCLUDED_LAYOUTS = null;
        VIEW_ID_MAP = null;
    }

    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private final View.OnClickListener switchListener;
    // bit flags of the bindings that have to be evaluated again
    private long dirtyFlags = -1L;

    public LayoutNotificationsettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are five slots: index 0 is the root and 1 to 4 are the views passed to the
        // superclass; both lookup tables are null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDED_LAYOUTS, VIEW_ID_MAP));
    }

    private LayoutNotificationsettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots are tracked: 0 for isPushOpen and 1 for deviceName, matching the
        // cases in onFieldChange.
        super(bindingComponent, root, 2,
                (SwitchCompat) bindings[1],
                (ImageView) bindings[2],
                (ImageView) bindings[3],
                (TextView) bindings[4]);
        // Clears the tags that mapBindings used to find the views; setRootTag then marks the root
        // with this binding.
        this.firstImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondImage.setTag(null);
        this.switchView.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        // listeners
        switchListener = new OnClickListener(this, 1);
        // Starts with the full-rebind bit, so the first executeBindings sets the checked state,
        // the listener and the text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone reaches every branch in executeBindings, because the masks 0xd, 0xe and
            // 0x8 all include it.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial -1, counts as a pending rebind.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.data (1) is accepted; for example BR.viewmodel (28) returns false and the object
        // is ignored.
        if (BR.data == variableId) {
            setData((NotificationViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(@Nullable NotificationViewModel Data) {
        this.data = Data;
        synchronized (this) {
            // Bit 0x4 makes both the switch and the text re-read from the new object, since 0xd
            // and 0xe both contain it.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot index given to updateRegistration in executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangeDataIsPushOpen((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeDataDeviceName((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeDataIsPushOpen(ObservableBoolean DataIsPushOpen, int fieldId) {
        // Only a whole-object change (BR._all) sets the bit; any other field id returns false and
        // leaves the flags untouched.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDataDeviceName(ObservableField<String> DataDeviceName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a change that arrives during this pass sets
        // fresh bits for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableBoolean dataIsPushOpen = null;
        boolean dataIsPushOpenGet = false;
        ObservableField<String> dataDeviceName = null;
        java.lang.String dataDeviceNameGet = null;
        NotificationViewModel data = this.data;

        // For example, flags 0x2 skip the isPushOpen block, because 0x2 & 0xd is 0, and only
        // deviceName is re-read.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {

                if (data != null) {
                    // read data.isPushOpen
                    dataIsPushOpen = data.isPushOpen;
                }
                // This runs even when data is null, so slot 0 always tracks the current
                // observable.
                updateRegistration(0, dataIsPushOpen);


                // With no data or no observable, the switch is set unchecked, because
                // dataIsPushOpenGet keeps its default of false.
                if (dataIsPushOpen != null) {
                    // read data.isPushOpen.get()
                    dataIsPushOpenGet = dataIsPushOpen.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (data != null) {
                    // read data.deviceName
                    dataDeviceName = data.deviceName;
                }
                updateRegistration(1, dataDeviceName);


                // In the same way, the text becomes null when data or deviceName is null.
                if (dataDeviceName != null) {
                    // read data.deviceName.get()
                    dataDeviceNameGet = dataDeviceName.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.switchView, dataIsPushOpenGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The listener is attached only on a full rebind; it reads this.data when clicked, so
            // a new data object needs no new listener.
            this.switchView.setOnClickListener(switchListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.textView, dataDeviceNameGet);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        NotificationViewModel data = this.data;
        // With no data set, the click does nothing.
        if (data != null) {
            data.onClickPushSwitch();
        }
    }
}
