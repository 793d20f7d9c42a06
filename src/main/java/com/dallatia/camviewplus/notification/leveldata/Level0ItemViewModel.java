package com.dallatia.camviewplus.notification.leveldata;

import androidx.databinding.ObservableField;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An alarm type row. channelStatus holds the subscribed channel numbers (the HDD item: the
 * subscribed storage codes); the grouped face item holds groupStatus instead, the indexes of its
 * groups with at least one channel.
 */
public class Level0ItemViewModel extends AbstractExpandableItem<Level1ItemViewModel> implements MultiItemEntity {
    /** Selected types: no child, some children, every child selected. */
    public static final int NONE = 0, PART = 1, ALL = 2;

    public final ObservableField<String> obserLevelName = new ObservableField<>();
    private List<Integer> channelStatus;
    private List<Integer> groupStatus;
    /**
     * Not kept up to date by itself: call updateLevelSelectedType after any child changes.
     */
    private int selectedType;

    /** @param pushType the device's push type (the rows are the same for every type) */
    public Level0ItemViewModel(int pushType) {
    }

    public List<Integer> getChannelStatus() {
        return channelStatus;
    }

    public void setChannelStatus(List<Integer> channelStatus) {
        this.channelStatus = channelStatus;
    }

    public List<Integer> getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(List<Integer> groupStatus) {
        this.groupStatus = groupStatus;
    }

    public int getHddPush() {
        // 1 when at least one code is selected, 0 for a null or empty list.
        return channelStatus == null || channelStatus.isEmpty() ? 0 : 1;
    }

    public int getIntellect() {
        // Same 0/1 rule as getHddPush, read from channelStatus.
        return getHddPush();
    }

    public int getSelectedType() {
        return selectedType;
    }

    /** Recomputes the selected type from the children (and, for the face item, groupStatus). */
    public void updateLevelSelectedType() {
        // No children counts as zero rows, for which typeOf gives NONE.
        List<Level1ItemViewModel> rows = getSubItems() == null ? Collections.<Level1ItemViewModel>emptyList() : getSubItems();
        List<Integer> groups = new ArrayList<>();
        int all = 0, none = 0;
        for (int i = 0; i < rows.size(); i++) {
            int type = rows.get(i).getSelectedType();
            if (type == ALL) all++;
            if (type == NONE) none++;
            List<Integer> channels = rows.get(i).getChannelStatus();
            // Group i counts when its row's channelStatus is non-empty, whatever its selected
            // type.
            if (channels != null && !channels.isEmpty()) groups.add(i);
        }
        selectedType = typeOf(all, none, rows.size());
        // Only the face item has a non-null groupStatus; other rows keep null.
        if (groupStatus != null) {
            groupStatus = groups;
        }
    }

    /** A user's click: selects every child, or clears them all when all are selected. */
    public void toggle() {
        // NONE and PART both select everything; only ALL clears.
        boolean on = selectedType != ALL;
        if (getSubItems() != null) {
            for (Level1ItemViewModel row : getSubItems()) {
                row.select(on);
            }
        }
        updateLevelSelectedType();
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    static int typeOf(int all, int none, int count) {
        // Examples: typeOf(3, 0, 3) is ALL, typeOf(1, 2, 3) is PART, and typeOf(0, 0, 0) is NONE.
        return count > 0 && all == count ? ALL : none == count ? NONE : PART;
    }

    static boolean contains(List<Integer> list, int number) {
        return list != null && list.contains(number);
    }

    /**
     * A sorted copy of list (null counts as empty) with number added or removed. The given list is
     * never edited: it may be shared with a saved filter or another alarm type.
     */
    static List<Integer> edit(List<Integer> list, int number, boolean on) {
        // Example: edit([3, 1], 2, true) gives [1, 2, 3]; edit(null, 5, false) gives [].
        List<Integer> copy = list == null ? new ArrayList<Integer>() : new ArrayList<>(list);
        // Integer.valueOf picks remove(Object); remove(int) would drop by index. Removing first
        // keeps a number from appearing twice.
        copy.remove(Integer.valueOf(number));
        if (on) copy.add(number);
        Collections.sort(copy);
        return copy;
    }
}
