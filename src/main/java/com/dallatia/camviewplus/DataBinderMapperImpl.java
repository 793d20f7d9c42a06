/*
 * Maps this module's three binding layouts between resource ids, root view tags and binding
 * classes. getDataBinder turns a resource id into a small local constant, checks the root view's
 * tag, then builds the matching binding. getLayoutId goes the other way, from tag to resource id.
 * convertBrIdToString names the BR ids, and collectDependencies adds the library's base adapter
 * mapper so its layouts resolve too.
 */
package com.dallatia.camviewplus;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dallatia.camviewplus.databinding.DeviceAddActBindingImpl;
import com.dallatia.camviewplus.databinding.LayoutNotificationsettingBindingImpl;
import com.dallatia.camviewplus.databinding.ToolbarLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_DEVICEADDACT = 1;

    private static final int LAYOUT_LAYOUTNOTIFICATIONSETTING = 2;

    private static final int LAYOUT_TOOLBARLAYOUT = 3;

    /**
     * SparseIntArray.get returns 0 for an id that was never put here, which is why the local
     * constants start at 1.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_add_act, LAYOUT_DEVICEADDACT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_notificationsetting, LAYOUT_LAYOUTNOTIFICATIONSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_layout, LAYOUT_TOOLBARLAYOUT);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Zero means the layout is not one of these three, so the method falls through and returns
        // null.
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_DEVICEADDACT: {
                    // The tag must equal this string exactly: a device_add_act root tagged
                    // "layout/device_add_act_0" yields a DeviceAddActBindingImpl, and any other
                    // non-null tag throws.
                    if ("layout/device_add_act_0".equals(tag)) {
                        return new DeviceAddActBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for device_add_act is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUTNOTIFICATIONSETTING: {
                    if ("layout/layout_notificationsetting_0".equals(tag)) {
                        return new LayoutNotificationsettingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_notificationsetting is invalid. Received: " + tag);
                }
                case LAYOUT_TOOLBARLAYOUT: {
                    if ("layout/toolbar_layout_0".equals(tag)) {
                        return new ToolbarLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for toolbar_layout is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /**
     * Single-view lookup is the only path these layouts use.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout here has a merge root, so none binds more than one root view.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // A null or unknown tag gives 0, the same "not one of mine" value that getDataBinder
        // treats as absent.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id not listed, e.g. 2.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(3);

        static {
            // These entries must stay equal to the BR constants 0, 1 and 28, or names and ids
            // disagree.
            sKeys.put(0, "_all");
            sKeys.put(1, "data");
            sKeys.put(28, "viewmodel");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

        static {
            // This is the inverse of the tag checks in getDataBinder, so the keys must match those
            // strings exactly.
            sKeys.put("layout/device_add_act_0", R.layout.device_add_act);
            sKeys.put("layout/layout_notificationsetting_0", R.layout.layout_notificationsetting);
            sKeys.put("layout/toolbar_layout_0", R.layout.toolbar_layout);
        }
    }
}
