package com.dallatia.camviewplus.notification.leveldata;

import androidx.databinding.ObservableField;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallatia.camviewplus.model.data.RSChannel;

/** A channel row under a face group; selected when the group's channelStatus holds its channel. */
public class Level2ItemViewModel implements MultiItemEntity {
    public final ObservableField<String> obserLevelName = new ObservableField<>();
    private Level1ItemViewModel level1;
    private int channelNo;

    public void setLevel1ItemViewModel(Level1ItemViewModel level1) {
        this.level1 = level1;
    }

    public void setRsChannel(RSChannel channel) {
        channelNo = channel.getChannelNo();
        obserLevelName.set(channel.getName());
    }

    /**
     * No selected flag of its own: the state is read from the group's channelStatus, so a change
     * made through the group shows here too. The group must be set before this, toggle or select
     * is called.
     */
    public boolean isSelected() {
        return Level0ItemViewModel.contains(level1.getChannelStatus(), channelNo);
    }

    /** A user's click: toggles this channel in the group, then updates the rows above. */
    public void toggle() {
        select(!isSelected());
        // Runs after select so the group and the rows above it see the new status.
        level1.childChanged();
    }

    /**
     * Changes only the group's status and does not call childChanged, so the caller updates the
     * rows above.
     */
    void select(boolean on) {
        level1.setChannelStatus(Level0ItemViewModel.edit(level1.getChannelStatus(), channelNo, on));
    }

    @Override
    public int getItemType() {
        // The adapter picks this row's layout by this number.
        return 2;
    }
}
