package com.dallatia.camviewplus.notification.leveldata;

import androidx.databinding.ObservableField;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallatia.camviewplus.model.data.RSChannel;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.AiFaceDetectionBean;

import java.util.List;

/**
 * A row under an alarm type: a channel, an HDD sub-type (selected when the owner's channelStatus
 * holds its number), or a face group whose channelStatus lists its channels, one Level2 row each.
 */
public class Level1ItemViewModel extends AbstractExpandableItem<Level2ItemViewModel> implements MultiItemEntity {
    public final ObservableField<String> obserLevelName = new ObservableField<>();
    /**
     * Must be set before any update or click, since both read the owner's channelStatus.
     */
    private Level0ItemViewModel level0;
    private List<Integer> channelStatus;
    /** Set only on a face-group row. */
    private AiFaceDetectionBean aiFaceDetectionBean;
    /** The channel number or HDD code of a channel or HDD row. */
    private int number;
    private int selectedType;

    public void setLevel0ItemViewModel(Level0ItemViewModel level0) {
        this.level0 = level0;
    }

    public List<Integer> getChannelStatus() {
        return channelStatus;
    }

    public void setChannelStatus(List<Integer> channelStatus) {
        this.channelStatus = channelStatus;
    }

    public void setAiFaceDetectionBean(AiFaceDetectionBean aiFaceDetectionBean) {
        this.aiFaceDetectionBean = aiFaceDetectionBean;
    }

    /** Ties a face-group row to group i of its bean, whose name it shows. */
    public void setPosition(int i) {
        // aiFaceDetectionBean must be set first and i must be a valid group index.
        obserLevelName.set(aiFaceDetectionBean.getGroup().get(i).name);
    }

    public void setRsChannel(RSChannel channel) {
        obserLevelName.set(channel.getName());
        // A channel row uses its channel number as its code; for example, the Zero channel of a
        // four-channel device is 4.
        updateHddObservableFiled(channel.getChannelNo());
    }

    /** Makes this row stand for number (an HDD code or a channel) in the owner's channelStatus. */
    public void updateHddObservableFiled(int number) {
        this.number = number;
        updateLevelSelectedType();
    }

    public int getSelectedType() {
        return selectedType;
    }

    public void updateLevelSelectedType() {
        if (aiFaceDetectionBean == null) {
            // A channel or HDD row is only ALL or NONE, never PART.
            selectedType = Level0ItemViewModel.contains(level0.getChannelStatus(), number) ? Level0ItemViewModel.ALL : Level0ItemViewModel.NONE;
            return;
        }
        // A face row with no Level2 rows comes out as NONE.
        int all = 0, size = getSubItems() == null ? 0 : getSubItems().size();
        for (int i = 0; i < size; i++) {
            if (getSubItems().get(i).isSelected()) all++;
        }
        selectedType = Level0ItemViewModel.typeOf(all, size - all, size);
    }

    /** A user's click: toggles this row (a face group: all its channels or none). */
    public void toggle() {
        select(selectedType != Level0ItemViewModel.ALL);
        // The owner is updated after this row, so its count sees the new state.
        level0.updateLevelSelectedType();
    }

    void select(boolean on) {
        if (aiFaceDetectionBean == null) {
            // edit returns a new list, so other holders of the old list keep their values.
            level0.setChannelStatus(Level0ItemViewModel.edit(level0.getChannelStatus(), number, on));
        } else if (getSubItems() != null) {
            for (Level2ItemViewModel row : getSubItems()) {
                row.select(on);
            }
        }
        // Only this row is recomputed; the caller updates the owner.
        updateLevelSelectedType();
    }

    /** Called after a Level2 row changed this row's channelStatus. */
    void childChanged() {
        // This row comes first so the owner counts its new selected type.
        updateLevelSelectedType();
        level0.updateLevelSelectedType();
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
