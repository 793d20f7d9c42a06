package com.dallatia.camviewplus.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.notification.leveldata.Level0ItemViewModel;
import com.dallatia.camviewplus.notification.leveldata.Level1ItemViewModel;
import com.dallatia.camviewplus.notification.leveldata.Level2ItemViewModel;

import java.util.List;

/**
 * The push alarm type list: alarm types (level 0), their channels, HDD sub-types or face groups
 * (level 1) and the channels of a face group (level 2). A click on a row's root is a child click
 * (the owner's listener expands or collapses it); a click on its select image toggles the row.
 */
public class AlarmTypeSettingExpandableAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    public AlarmTypeSettingExpandableAdapter(int level0Layout, int level1Layout, int level2Layout, List<T> data) {
        super(data);
        // The item type of each level view model is its level.
        addItemType(0, level0Layout);
        addItemType(1, level1Layout);
        addItemType(2, level2Layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        final String name;
        final int type;
        final Runnable toggle;
        if (item instanceof Level0ItemViewModel) {
            Level0ItemViewModel row = (Level0ItemViewModel) item;
            name = row.obserLevelName.get();
            type = row.getSelectedType();
            toggle = row::toggle;
            helper.addOnClickListener(R.id.cl_level0_parent);
        } else if (item instanceof Level1ItemViewModel) {
            Level1ItemViewModel row = (Level1ItemViewModel) item;
            name = row.obserLevelName.get();
            type = row.getSelectedType();
            toggle = row::toggle;
            helper.addOnClickListener(R.id.cl_level1_parent);
        } else {
            Level2ItemViewModel row = (Level2ItemViewModel) item;
            name = row.obserLevelName.get();
            // Level 2 rows have no partial state, so their selection maps straight to ALL or NONE.
            type = row.isSelected() ? Level0ItemViewModel.ALL : Level0ItemViewModel.NONE;
            toggle = row::toggle;
        }
        helper.setText(R.id.tv_level_name, name);
        ImageView select = helper.getView(R.id.iv_level_select);
        // ALL and PART have their own images; any other value, NONE included, shows select_none.
        select.setImageResource(type == Level0ItemViewModel.ALL ? R.drawable.select_all
                : type == Level0ItemViewModel.PART ? R.drawable.select_part : R.drawable.select_none);
        // A new listener is set on every bind, so a recycled view always toggles the item it
        // currently shows.
        select.setOnClickListener(v -> {
            toggle.run();
            notifyDataSetChanged();
        });
    }
}
