/*
 * Builds and saves one device's push-notification alarm settings as a three-level expandable list.
 * onResume loads the device's cached query result and the push service's supported defaults,
 * through a callback for new-API devices and directly otherwise. It then turns the filter into
 * Level0/1/2 view models that fill displayItems, which the adapter renders. Each built item is
 * also kept in levelItemMap under its localized title, and the save methods read the user's
 * selections back from that map. doSave either writes the filter through a subscribe call or sends
 * an AlarmTypeBean as a remote parameter, depending on the push type. The filterBean field is
 * shared state: it is set while loading, merged with face groups, and changed in place on save.
 */
package com.dallatia.camviewplus.notification;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.adapter.AlarmTypeSettingExpandableAdapter;
import com.dallatia.camviewplus.functions.RSRemoteSetting;
import com.dallatia.camviewplus.model.DallaTiaPushQueryResultModel;
import com.dallatia.camviewplus.model.DallaTiaPushTokenModel;
import com.dallatia.camviewplus.model.data.RSChannel;
import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.model.data.DallaTiaPushQueryResultRepository;
import com.dallatia.camviewplus.model.data.DallaTiaPushTokenRepository;
import com.dallatia.camviewplus.notification.push.PushTokenManager;
import com.dallatia.camviewplus.notification.gsonbean.AlarmTypeBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.AiFaceDetectionBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.IOAlarmBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.IntellectBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.MotionBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.PIRAlarmBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.StorageErrorBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.StorageFullBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.StorageNullBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.StorageReadOnlyBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.StorageUnformattedBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.pushtype.VideoLossBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.requestbean.subscribe.FilterBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.resultbean.query.DefaultBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.resultbean.query.QueryBaseBean;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.resultbean.query.QueryResBean;
import com.dallatia.camviewplus.notification.leveldata.Level0ItemViewModel;
import com.dallatia.camviewplus.notification.leveldata.Level1ItemViewModel;
import com.dallatia.camviewplus.notification.leveldata.Level2ItemViewModel;
import com.dallatia.camviewplus.utils.ChannelUtils;
import com.dallatia.camviewplus.utils.LogUtils;
import com.dallatia.camviewplus.utils.JsonUtils;
import com.dallatia.network.http.api.PushApi;
import com.dallatia.network.http.bean.RequestBean;
import com.dallatia.network.http.bean.ResponseBean;
import com.dallatia.network.dallatia.bean.DallatiaQueryResBean;
import com.dallatia.network.dallatia.bean.DallatiaRequestBean;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PushSettingsPresenter {

    private final static String logTag = "PushSettingsPresenter";
    /**
     * Every Level0 item built by the last parse, keyed by its localized title string, including
     * types that are not shown. The save methods look items up here by the same strings, so the
     * keys used in parse and in the lookups must stay identical.
     */
    private final HashMap<String, Level0ItemViewModel> levelItemMap = new HashMap<>();
    /**
     * Backing list handed to the adapter at construction. It is cleared and refilled in place;
     * assigning a new list to this field would leave the adapter showing the old one.
     */
    public List<Level0ItemViewModel> displayItems = new ArrayList<>();
    /**
     * Uses one row layout per tree depth and renders displayItems directly.
     */
    public AlarmTypeSettingExpandableAdapter expandAdapter = new AlarmTypeSettingExpandableAdapter<>(R.layout.layout_level_0, R.layout.layout_level_1, R.layout.layout_level_2, displayItems);
    /**
     * Toggles a level-0 or level-1 row when its parent container is clicked: an expanded row
     * collapses without animation, a collapsed one expands with animation. Clicks on other views,
     * or on rows whose item is not of the matching level type, return without doing anything.
     */
    public BaseQuickAdapter.OnItemChildClickListener childClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            Object item = adapter.getItem(position);
            switch (view.getId()) {
                case R.id.cl_level0_parent:
                    if (item instanceof Level0ItemViewModel) {
                        Level0ItemViewModel level0 = (Level0ItemViewModel) item;
                        boolean isExpanded = level0.isExpanded();
                        // A position of -1 is rejected before the adapter is asked to collapse or
                        // expand.
                        if (position == -1) return;
                        if (isExpanded) {
                            expandAdapter.collapse(position, false);
                            return;
                        }
                    } else return;
                    // Reached only for a collapsed row of the right type; the break leads to the
                    // expand call after the switch.
                    break;
                case R.id.cl_level1_parent:
                    if (item instanceof Level1ItemViewModel) {
                        Level1ItemViewModel level1 = (Level1ItemViewModel) item;
                        boolean isExpanded = level1.isExpanded();
                        if (position == -1) return;
                        if (isExpanded) {
                            expandAdapter.collapse(position, false);
                            return;
                        }
                    } else return;
                    break;
                default:
                    return;
            }

            expandAdapter.expand(position, true);
        }
    };
    private RSDevice device;
    private Context context;
    /**
     * Static, so all presenters share it; initData reads the cached query result from it by the
     * device's primary key.
     */
    private static DallaTiaPushQueryResultRepository queryRepository = DallaTiaPushQueryResultRepository.INSTANCE;
    /**
     * Filter being edited. initData sets it from cached JSON or from the query,
     * processAiFaceDetection replaces its face part, and doSaveDallaTiaPush mutates it in place.
     */
    private FilterBean filterBean;

    /**
     * Only wires the adapter; the list stays empty until onResume loads data.
     */
    public PushSettingsPresenter(Context context, RSDevice device) {
        this.context = context;
        this.device = device;
        initExpandAdapter();
    }

    /**
     * Returns consecutive values from startChannel up to endChannel - 1, so the end is exclusive:
     * (0, 4) gives [0, 1, 2, 3] and (0, 0) gives an empty list. endChannel must not be below
     * startChannel, because for (3, 2) the capacity works out to -1 and the ArrayList constructor
     * throws IllegalArgumentException.
     */
    private static List<Integer> createChannelArray(int startChannel, int endChannel) {
        int endIndex = endChannel - 1;
        int arraySize = endIndex - startChannel + 1;
        List<Integer> arr = new ArrayList<>(arraySize);
        for (int i = startChannel; i <= endIndex; i++) {
            arr.add(i);
        }


        return arr;
    }

    /**
     * Builds the grouped face item: one level-1 row per face group, each with one level-2 row per
     * device channel. Returns null when the bean has no groups, so callers must check. Group
     * status lists the indexes of groups that have at least one channel; for groups A with [0, 1]
     * and B with [], it is [0].
     */
    private Level0ItemViewModel generationFaceLevel1Item(AiFaceDetectionBean bean, String levelName) {
        if (bean.getGroup().size() <= 0) return null;
        Level0ItemViewModel level0 = new Level0ItemViewModel(device.getModel().getPushType());
        List<Integer> groupIndexes = new ArrayList<>();
        for (int i = 0; i < bean.getGroup().size(); i++) {
            if (bean.getGroup().get(i).channel.size() > 0) {
                groupIndexes.add(i);
            }
        }
        level0.obserLevelName.set(levelName);
        // doSaveDallaTiaPush uses a non-null group status to tell this grouped item from the plain
        // face item, so it is set even when no group has a channel, as an empty list.
        level0.setGroupStatus(groupIndexes);
        if (device != null) {
            // Takes the device's full channel list, whereas generationLevel1Item uses
            // ChannelUtils.getChannelListNoZero.
            List<RSChannel> channelList = device.getChannelList();
            if (channelList != null) {
                for (int i = 0; i < bean.getGroup().size(); i++) {
                    Level1ItemViewModel level1 = new Level1ItemViewModel();
                    level1.setLevel0ItemViewModel(level0);
                    level1.setChannelStatus(bean.getGroup().get(i).channel);
                    // Each group row holds the whole bean, not only its own group.
                    level1.setAiFaceDetectionBean(bean);
                    // The position ties this row to the group at the same index in the bean;
                    // doSaveDallaTiaPush relies on that index match when writing groups back.
                    level1.setPosition(i);

                    for (int j = 0; j < channelList.size(); j++) {
                        Level2ItemViewModel level2 = new Level2ItemViewModel();
                        level2.setLevel1ItemViewModel(level1);
                        level2.setRsChannel(channelList.get(j));
                        level1.addSubItem(level2);
                    }
                    // Called only after all children are attached, and the level-0 call only after
                    // all group rows, so each update runs on a complete subtree.
                    level1.updateLevelSelectedType();
                    level0.addSubItem(level1);
                }
                level0.updateLevelSelectedType();
            }
        }
        return level0;
    }

    /**
     * Builds a per-channel alarm item: its channel status is the filter's list as given, and it
     * gets one level-1 child per channel from ChannelUtils.getChannelListNoZero. Used for each
     * alarm type except HDD and the grouped face item.
     */
    private Level0ItemViewModel generationLevel1Item(List<Integer> channels, String levelName) {
        Level0ItemViewModel level0 = new Level0ItemViewModel(device.getModel().getPushType());
        level0.obserLevelName.set(levelName);
        level0.setChannelStatus(channels);
        if (device != null) {
            List<RSChannel> channelList = ChannelUtils.getChannelListNoZero(device);
            if (channelList != null) {
                for (int i = 0; i < channelList.size(); i++) {
                    Level1ItemViewModel level1 = new Level1ItemViewModel();
                    level1.setLevel0ItemViewModel(level0);
                    level1.setRsChannel(channelList.get(i));
                    level0.addSubItem(level1);
                }
                level0.updateLevelSelectedType();
            }
        }
        return level0;
    }

    /**
     * HDD alarms are not per channel. Each storage sub-type is encoded as a fixed code in the
     * channel-status list: 0 null, 2 unformatted, 3 error, 4 full, 6 read-only. doSaveDallaTiaPush
     * decodes the same codes, so the two must stay in step.
     */
    private Level0ItemViewModel generationDallaTiaHddLevelItem(FilterBean filterBean, QueryBaseBean queryBaseBean) {
        // Codes are added in a fixed order: unformatted, error, full, null, read-only. With
        // storageFull and storageNull set in the filter, the list becomes [4, 0].
        List<Integer> hddChannels = new ArrayList<>();

        Level0ItemViewModel level0 = new Level0ItemViewModel(device.getModel().getPushType());
        level0.obserLevelName.set(context.getString(R.string.NOTIFICATIONS_SERVICE_ALARM_NAME_HDD));

        if (filterBean.storageUnformatted != null) {
            hddChannels.add(2);
        }
        if (filterBean.storageError != null) {
            hddChannels.add(3);
        }
        if (filterBean.storageFull != null) {
            hddChannels.add(4);
        }
        if (filterBean.storageNull != null) {
            hddChannels.add(0);
        }
        if (filterBean.storageReadOnly != null) {
            hddChannels.add(6);
        }
        level0.setChannelStatus(hddChannels);

        // A sub-type row is added only when the service's defaults name it, so a code can sit in
        // the status list without a row to change it.
        if (!TextUtils.isEmpty(queryBaseBean.data.defaultBean.storageUnformatted)) {
            Level1ItemViewModel hddUnformatLevel = new Level1ItemViewModel();
            hddUnformatLevel.setLevel0ItemViewModel(level0);
            hddUnformatLevel.obserLevelName.set(context.getString(R.string.NOTIFICATIONS_PUSH_HDD_UNFORMAT));
            hddUnformatLevel.updateHddObservableFiled(2);

            level0.addSubItem(hddUnformatLevel);
        }

        if (!TextUtils.isEmpty(queryBaseBean.data.defaultBean.storageError)) {
            Level1ItemViewModel hddErrorLevel = new Level1ItemViewModel();
            hddErrorLevel.setLevel0ItemViewModel(level0);
            hddErrorLevel.obserLevelName.set(context.getString(R.string.NOTIFICATIONS_PUSH_HDD_FERROR));
            hddErrorLevel.updateHddObservableFiled(3);

            level0.addSubItem(hddErrorLevel);
        }

        if (!TextUtils.isEmpty(queryBaseBean.data.defaultBean.storageNull)) {
            Level1ItemViewModel hddNullLevel = new Level1ItemViewModel();
            hddNullLevel.setLevel0ItemViewModel(level0);
            hddNullLevel.obserLevelName.set(context.getString(R.string.NOTIFICATIONS_PUSH_HDD_NULL));
            hddNullLevel.updateHddObservableFiled(0);

            level0.addSubItem(hddNullLevel);
        }

        if (!TextUtils.isEmpty(queryBaseBean.data.defaultBean.storageFull)) {
            Level1ItemViewModel hddFullLevel = new Level1ItemViewModel();
            hddFullLevel.setLevel0ItemViewModel(level0);
            hddFullLevel.obserLevelName.set(context.getString(R.string.NOTIFICATIONS_PUSH_HDD_FULL));
            hddFullLevel.updateHddObservableFiled(4);

            level0.addSubItem(hddFullLevel);
        }

        if (!TextUtils.isEmpty(queryBaseBean.data.defaultBean.storageReadOnly)) {
            Level1ItemViewModel hddReadOnlyLevel = new Level1ItemViewModel();
            hddReadOnlyLevel.setLevel0ItemViewModel(level0);
            hddReadOnlyLevel.obserLevelName.set(context.getString(R.string.NOTIFICATIONS_PUSH_HDD_READONLY));
            hddReadOnlyLevel.updateHddObservableFiled(6);

            level0.addSubItem(hddReadOnlyLevel);
        }
        level0.updateLevelSelectedType();

        return level0;
    }

    /**
     * Loads settings for the screen. When the repository has no cached query result for this
     * device it returns at once, and the list keeps its previous contents.
     */
    private void initData() {
        // Counted once here and captured by the callbacks; it bounds the default channel lists
        // derived for the filter.
        int channelCount = ChannelUtils.getChannelListNoZero(device).size();
        // Looked up by the device's primary key; queryDallatia uses the same key to find the push
        // token.
        DallaTiaPushQueryResultModel dallaTiaPushQueryResultModel = queryRepository.getModelByDeviceKey(device.getModel().getPrimaryKey());
        if (dallaTiaPushQueryResultModel == null) return;
        String filterJson = dallaTiaPushQueryResultModel.getFilterBean();
        // New-API devices always query the service for defaults; the cached filter JSON, when
        // present, supplies the filter in place of one derived from the query result.
        if (device.isNewApi()) {
            if (filterJson == null) {
                queryDallatia(new QueryCallback<QueryBaseBean>() {
                    @Override
                    public void onResult(QueryBaseBean data) {
                        filterBean = PushTokenManager.getSubscribeFilterBean(data, channelCount);
                        parseDallatiaPushResult(filterBean, data);

                        // The callback may arrive after the constructor's notify, so the adapter
                        // is told again to redraw the rebuilt list.
                        initExpandAdapter();
                    }
                });
            } else {
                queryDallatia(new QueryCallback<QueryBaseBean>() {
                    @Override
                    public void onResult(QueryBaseBean data) {
                        filterBean = JsonUtils.fromJson(filterJson, FilterBean.class);
                        parseDallatiaPushResult(filterBean, data);

                        initExpandAdapter();
                    }
                });
            }
        } else {
            // Legacy devices get the query result from this call itself, so the list is rebuilt
            // before initData returns.
            QueryBaseBean queryBaseBean = PushTokenManager.query(device, false);
            filterBean = filterJson != null ? JsonUtils.fromJson(filterJson, FilterBean.class) : PushTokenManager.getSubscribeFilterBean(PushTokenManager.query(device, false), channelCount);
            parseDallatiaPushResult(filterBean, queryBaseBean);
        }

    }

    /**
     * Applies the adapter's load animation, installs the click listener and redraws from
     * displayItems. It runs from the constructor and again after each callback rebuild; repeating
     * it registers the same listener again.
     */
    private void initExpandAdapter() {
        expandAdapter.openLoadAnimation(1);
        expandAdapter.setOnItemChildClickListener(childClickListener);
        expandAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds both the item map and the visible list from a filter and a query result. Both are
     * cleared before the null check, so a null query result leaves the screen empty. Each
     * non-thermal part of filterBean read here, and queryBaseBean.data.defaultBean, must be
     * non-null.
     */
    private void parseDallatiaPushResult(FilterBean filterBean, QueryBaseBean queryBaseBean) {
        levelItemMap.clear();
        displayItems.clear();
        if (queryBaseBean == null) return;

        Level0ItemViewModel hddLevel = generationDallaTiaHddLevelItem(filterBean, queryBaseBean);

        // Items are built for each non-thermal type whether or not it will be shown, so the save
        // methods can find each one in levelItemMap.
        Level0ItemViewModel ioLevel = generationLevel1Item(filterBean.ioAlarm.channel, context.getString(R.string.NOTIFICATIONS_PUSH_IO));
        Level0ItemViewModel lowBattery = generationLevel1Item(filterBean.lowBattery.channel, context.getString(R.string.NOTIFICATIONS_PUSH_LOWPOWER));
        Level0ItemViewModel motionLevel = generationLevel1Item(filterBean.motion.channel, context.getString(R.string.NOTIFICATIONS_PUSH_MOTION));
        Level0ItemViewModel pir = generationLevel1Item(filterBean.pirAlarm.channel, context.getString(R.string.NOTIFICATIONS_SERVICE_ALARM_NAME_PIR));
        Level0ItemViewModel intellect = generationLevel1Item(filterBean.intellect.channel, context.getString(R.string.NOTIFICATIONS_PUSH_INTELLECT));
        Level0ItemViewModel videoloss = generationLevel1Item(filterBean.videoLoss.channel, context.getString(R.string.NOTIFICATIONS_PUSH_VIDEO_LOSS));
        Level0ItemViewModel face = generationLevel1Item(filterBean.aiFace.channel, context.getString(R.string.NOTIFICATIONS_PUSH_FACE));
        Level0ItemViewModel aiHuman = generationLevel1Item(filterBean.aiHuman.channel, context.getString(R.string.NOTIFICATIONS_PUSH_HUMANTYPE));
        Level0ItemViewModel aiVehicle = generationLevel1Item(filterBean.aiVehicle.channel, context.getString(R.string.NOTIFICATIONS_PUSH_VEHICLETYPE));
        Level0ItemViewModel person = generationLevel1Item(filterBean.person.channel, context.getString(R.string.NOTIFICATIONS_PUSH_PERSON));

        // Thermal items exist only when the filter carries that part; the map entries further down
        // follow the same checks.
        Level0ItemViewModel tfLevel = null;
        Level0ItemViewModel tlLevel = null;
        Level0ItemViewModel tmLevel = null;
        Level0ItemViewModel tpLevel = null;
        if (filterBean.TF != null) {
            tfLevel = generationLevel1Item(filterBean.TF.Channel, context.getString(R.string.NOTIFICATIONS_PUSH_THERMAL_F));
        }
        if (filterBean.TL != null) {
            tlLevel = generationLevel1Item(filterBean.TL.Channel, context.getString(R.string.NOTIFICATIONS_PUSH_THERMAL_L));
        }
        if (filterBean.TM != null) {
            tmLevel = generationLevel1Item(filterBean.TM.Channel, context.getString(R.string.NOTIFICATIONS_PUSH_THERMAL_M));
        }
        if (filterBean.TP != null) {
            tpLevel = generationLevel1Item(filterBean.TP.Channel, context.getString(R.string.NOTIFICATIONS_PUSH_THERMAL_P));
        }

        // Keys are the same localized strings set as each item's title.
        levelItemMap.put(context.getString(R.string.NOTIFICATIONS_SERVICE_ALARM_NAME_HDD), hddLevel);
        levelItemMap.put(context.getString(R.string.NOTIFICATIONS_PUSH_MOTION), motionLevel);
        levelItemMap.put(context.getString(R.string.NOTIFICATIONS_PUSH_IO), ioLevel);
        levelItemMap.put(context.getString(R.string.NOTIFICATIONS_PUSH_LOWPOWER), lowBattery);
        levelItemMap.put(context.getString(R.string.NOTIFICATIONS_SERVICE_ALARM_NAME_PIR), pir);
        levelItemMap.put(context.getString(R.string.NOTIFICATIONS_PUSH_INTELLECT), intellect);
        levelItemMap.put(context.getString(R.string.NOTIFICATIONS_PUSH_VIDEO_LOSS), videoloss);
        levelItemMap.put(context.getString(R.string.NOTIFICATIONS_PUSH_FACE), face);
        levelItemMap.put(context.getString(R.string.NOTIFICATIONS_PUSH_HUMANTYPE), aiHuman);
        levelItemMap.put(context.getString(R.string.NOTIFICATIONS_PUSH_VEHICLETYPE), aiVehicle);
        levelItemMap.put(context.getString(R.string.NOTIFICATIONS_PUSH_PERSON), person);
        if (filterBean.TF != null) {
            levelItemMap.put(context.getString(R.string.NOTIFICATIONS_PUSH_THERMAL_F), tfLevel);
        }
        if (filterBean.TL != null) {
            levelItemMap.put(context.getString(R.string.NOTIFICATIONS_PUSH_THERMAL_L), tlLevel);
        }
        if (filterBean.TM != null) {
            levelItemMap.put(context.getString(R.string.NOTIFICATIONS_PUSH_THERMAL_M), tmLevel);
        }
        if (filterBean.TP != null) {
            levelItemMap.put(context.getString(R.string.NOTIFICATIONS_PUSH_THERMAL_P), tpLevel);
        }

        // generationDallaTiaHddLevelItem never returns null, so the HDD group is always shown.
        if (hddLevel != null) {
            displayItems.add(levelItemMap.get(context.getString(R.string.NOTIFICATIONS_SERVICE_ALARM_NAME_HDD)));
        }
        // The order of these checks sets the order of groups on screen: HDD, motion, IO, low
        // battery, PIR, intellect, video loss, face, grouped face, human, vehicle, person, then
        // the four thermal types. A type is shown only when its default value is non-empty.
        if (!TextUtils.isEmpty(queryBaseBean.data.defaultBean.motion)) {
            displayItems.add(levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_MOTION)));
        }
        if (!TextUtils.isEmpty(queryBaseBean.data.defaultBean.ioAlarm)) {
            displayItems.add(levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_IO)));
        }
        if (!TextUtils.isEmpty(queryBaseBean.data.defaultBean.lowBattery)) {
            displayItems.add(levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_LOWPOWER)));
        }
        if (!TextUtils.isEmpty(queryBaseBean.data.defaultBean.pirAlarm)) {
            displayItems.add(levelItemMap.get(context.getString(R.string.NOTIFICATIONS_SERVICE_ALARM_NAME_PIR)));
        }
        if (!TextUtils.isEmpty(queryBaseBean.data.defaultBean.intellect)) {
            displayItems.add(levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_INTELLECT)));
        }
        if (!TextUtils.isEmpty(queryBaseBean.data.defaultBean.videoLoss)) {
            displayItems.add(levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_VIDEO_LOSS)));
        }
        if (!TextUtils.isEmpty(queryBaseBean.data.defaultBean.aiFace)) {
            displayItems.add(levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_FACE)));
        }
        // When the defaults list face groups, processAiFaceDetection puts the grouped face item
        // under the face key in levelItemMap in place of the plain one and appends it here.
        if (queryBaseBean.data.defaultBean.aiFaceDetection != null) {
            processAiFaceDetection(queryBaseBean);
        }
        if (!TextUtils.isEmpty(queryBaseBean.data.defaultBean.aiHuman)) {
            displayItems.add(levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_HUMANTYPE)));
        }
        if (!TextUtils.isEmpty(queryBaseBean.data.defaultBean.aiVehicle)) {
            displayItems.add(levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_VEHICLETYPE)));
        }
        if (!TextUtils.isEmpty(queryBaseBean.data.defaultBean.person)) {
            displayItems.add(levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_PERSON)));
        }
        // A thermal type is shown only when the filter has its part, since only then does it have
        // an item.
        if (filterBean.TF != null && !TextUtils.isEmpty(queryBaseBean.data.defaultBean.TF)) {
            displayItems.add(levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_THERMAL_F)));
        }
        if (filterBean.TL != null && !TextUtils.isEmpty(queryBaseBean.data.defaultBean.TL)) {
            displayItems.add(levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_THERMAL_L)));
        }
        if (filterBean.TM != null && !TextUtils.isEmpty(queryBaseBean.data.defaultBean.TM)) {
            displayItems.add(levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_THERMAL_M)));
        }
        if (filterBean.TP != null && !TextUtils.isEmpty(queryBaseBean.data.defaultBean.TP)) {
            displayItems.add(levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_THERMAL_P)));
        }

    }

    /**
     * Merges the face groups offered by the defaults with the groups in the filterBean field,
     * which must already be set. Each default group starts with all channels if its autoSubscribe
     * is exactly "True", otherwise with none, and a filter group of the same name then replaces
     * that channel list. Filter groups not named among the defaults are dropped; for duplicate
     * names the last wins. With four channels, defaults A True and B False and filter B [2] give A
     * [0, 1, 2, 3] and B [2].
     */
    private void processAiFaceDetection(QueryBaseBean queryBaseBean) {
        int channelCount = ChannelUtils.getChannelListNoZero(device).size();

        AiFaceDetectionBean aiFaceDetectionBean = new AiFaceDetectionBean();
        if (filterBean.aiFaceDetection != null) {
            if (queryBaseBean.data.defaultBean.aiFaceDetection.getGroup().size() > 0) {
                int sizeGroupInDefault = queryBaseBean.data.defaultBean.aiFaceDetection.getGroup().size();
                List<AiFaceDetectionBean.GroupBean> groupBeans = new ArrayList<>();
                for (int i = 0; i < sizeGroupInDefault; i++) {
                    // The comparison is case-sensitive, so "true" counts as not subscribed.
                    if ("True".equals(queryBaseBean.data.defaultBean.aiFaceDetection.getGroup().get(i).getAutoSubscribe())) {
                        groupBeans.add(new AiFaceDetectionBean.GroupBean(queryBaseBean.data.defaultBean.aiFaceDetection.getGroup().get(i).getName(), createChannelArray(0, channelCount)));
                    } else {
                        groupBeans.add(new AiFaceDetectionBean.GroupBean(queryBaseBean.data.defaultBean.aiFaceDetection.getGroup().get(i).getName(), new ArrayList<>()));
                    }
                }
                for (int i = 0; i < filterBean.aiFaceDetection.group.size(); i++) {
                    for (int j = 0; j < groupBeans.size(); j++) {
                        if (groupBeans.get(j).name.equals(filterBean.aiFaceDetection.group.get(i).name)) {
                            groupBeans.get(j).channel = filterBean.aiFaceDetection.group.get(i).channel;
                        }
                    }
                }
                aiFaceDetectionBean.group = groupBeans;
            }
        } else {
            // With no face part in the filter, the groups keep only their default channel lists.
            if (queryBaseBean.data.defaultBean.aiFaceDetection.getGroup().size() > 0) {
                int sizeGroupInDefault = queryBaseBean.data.defaultBean.aiFaceDetection.getGroup().size();
                for (int i = 0; i < sizeGroupInDefault; i++) {
                    if ("True".equals(queryBaseBean.data.defaultBean.aiFaceDetection.getGroup().get(i).getAutoSubscribe())) {
                        aiFaceDetectionBean.group.add(new AiFaceDetectionBean.GroupBean(queryBaseBean.data.defaultBean.aiFaceDetection.getGroup().get(i).getName(), createChannelArray(0, channelCount)));
                    } else {
                        aiFaceDetectionBean.group.add(new AiFaceDetectionBean.GroupBean(queryBaseBean.data.defaultBean.aiFaceDetection.getGroup().get(i).getName(), new ArrayList<>()));
                    }
                }

                aiFaceDetectionBean.setGroup(aiFaceDetectionBean.group);
            }
        }

        // The merged bean becomes the filter's face part, so group i of the filter and child row i
        // of the grouped item are the same group when doSaveDallaTiaPush writes them back.
        filterBean.aiFaceDetection = aiFaceDetectionBean;
        Level0ItemViewModel face = generationFaceLevel1Item(aiFaceDetectionBean, context.getString(R.string.NOTIFICATIONS_PUSH_FACE));

        // generationFaceLevel1Item returns null when there are no groups; the plain face item then
        // stays in the map.
        if (face != null) {

            levelItemMap.put(context.getString(R.string.NOTIFICATIONS_PUSH_FACE), face);
            displayItems.add(levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_FACE)));
        }

    }

    /**
     * Queries the push service for supported defaults and current filter, and converts the network
     * bean into the app's QueryBaseBean. The callback runs on whatever scheduler the returned
     * observable delivers on. If the query fails or the response has no Default section, the
     * callback is never called and the screen is not refreshed.
     */
    private void queryDallatia(QueryCallback<QueryBaseBean> callback) {
        // A stored token model must exist for this device's key, since it is dereferenced
        // directly; its access token is the only field set on the request.
        DallaTiaPushTokenModel dallaTiaPushTokenModel = DallaTiaPushTokenRepository.INSTANCE.getModelByDeviceKey(device.getModel().getPrimaryKey());

        DallatiaRequestBean bean = new DallatiaRequestBean();
        bean.setToken(dallaTiaPushTokenModel.getAccessToken());
        RequestBean<DallatiaRequestBean> requestBean = new RequestBean<>();
        requestBean.setVersion(null);
        requestBean.setData(bean);
        // The response consumer converts the network bean field by field; the error consumer only
        // logs.
        PushApi.getQueryParamter(context, requestBean, device.getApiLoginInfo()).subscribe(new Consumer<ResponseBean<DallatiaQueryResBean>>() {
            @Override
            public void accept(ResponseBean<DallatiaQueryResBean> response) throws Exception {
                DallatiaQueryResBean data = response.getData();
                QueryBaseBean queryBaseBean = new QueryBaseBean();
                QueryResBean queryResBean = new QueryResBean();
                DefaultBean result = new DefaultBean();
                // data is dereferenced here, so a response without data fails in this consumer and
                // ends in the error consumer below.
                LogUtils.d("TTTTT", "response = " + data.toString());
                // Without a Default section the callback is skipped, and since the request itself
                // succeeded nothing is logged as an error.
                if (data.Default == null) return;
                // Default values are copied as given; parse shows a type only when its copied
                // value is non-empty.
                result.storageError = data.Default.StorageError;
                result.storageFull = data.Default.StorageFull;
                result.storageUnformatted = data.Default.StorageUnformatted;
                result.storageNull = data.Default.StorageNull;
                result.storageReadOnly = data.Default.StorageReadOnly;
                result.motion = data.Default.Motion;
                result.ioAlarm = data.Default.IOAlarm;
                result.pirAlarm = data.Default.PIRAlarm;
                result.intellect = data.Default.Intellect;
                result.videoLoss = data.Default.VideoLoss;
                result.lowBattery = data.Default.LowBattery;
                result.aiFace = data.Default.AiFace;
                // Only name and autoSubscribe are copied per face group; processAiFaceDetection
                // derives the channel lists from these.
                if (data.Default.AiFaceDetection != null) {
                    DefaultBean.FaceAlarmBean faceAlarmBean = new DefaultBean.FaceAlarmBean();
                    List<DefaultBean.FaceAlarmBean.GroupBean> groupBeans = new ArrayList<>();
                    for (DallatiaQueryResBean.Default.AiFaceDetection.Group group : data.Default.AiFaceDetection.getGroup()) {
                        DefaultBean.FaceAlarmBean.GroupBean groupBean1 = new DefaultBean.FaceAlarmBean.GroupBean();
                        groupBean1.setName(group.getName());
                        groupBean1.setAutoSubscribe(group.getAutoSubscribe());
                        groupBeans.add(groupBean1);
                    }
                    faceAlarmBean.setGroup(groupBeans);
                    result.aiFaceDetection = faceAlarmBean;
                }

                result.aiHuman = data.Default.AiHuman;
                result.aiVehicle = data.Default.AiVehicle;
                result.person = data.Default.Person;

                // The converted filter covers only motion, intellect, IO, PIR and video-loss
                // channels, plus fresh markers for all five storage sub-types. It uses the
                // result-side FilterBean class, fully qualified because the imported FilterBean is
                // the subscribe-side one.
                if (data.Filter != null) {
                    com.dallatia.camviewplus.notification.gsonbean.raysharppush.resultbean.query.FilterBean filterBean = new com.dallatia.camviewplus.notification.gsonbean.raysharppush.resultbean.query.FilterBean();
                    MotionBean motionBean = new MotionBean();
                    motionBean.channel = data.Filter.motion.channel;
                    filterBean.motion = motionBean;

                    IntellectBean intellectBean = new IntellectBean();
                    intellectBean.channel = data.Filter.intellect.channel;
                    filterBean.intellect = intellectBean;

                    IOAlarmBean ioAlarmBean = new IOAlarmBean();
                    ioAlarmBean.channel = data.Filter.ioAlarm.channel;
                    filterBean.ioAlarm = ioAlarmBean;

                    PIRAlarmBean pirAlarmBean = new PIRAlarmBean();
                    pirAlarmBean.channel = data.Filter.pirAlarm.channel;
                    filterBean.pirAlarm = pirAlarmBean;


                    VideoLossBean videoLossBean = new VideoLossBean();
                    videoLossBean.channel = data.Filter.videoLoss.channel;
                    filterBean.videoLoss = videoLossBean;

                    filterBean.storageError = new StorageErrorBean();
                    filterBean.storageFull = new StorageFullBean();
                    filterBean.storageNull = new StorageNullBean();
                    filterBean.storageReadOnly = new StorageReadOnlyBean();
                    filterBean.storageUnformatted = new StorageUnformattedBean();
                    queryResBean.filter = filterBean;
                }

                // defaultBean is set whether or not a filter was present; the filter is not
                // assigned when the response had none.
                queryResBean.defaultBean = result;
                queryBaseBean.data = queryResBean;
                queryBaseBean.msgType = "PushService";
                // Reached once per response that has a Default section, after all fields are set.
                callback.onResult(queryBaseBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed query, or an answer without data, leaves the list as it was.
                LogUtils.e(logTag, "queryDallatia throw: " + throwable.getMessage());
            }
        });
    }

    /**
     * Dispatches on the device's push type. DallaTia push devices save through subscribe; all
     * others save through a remote parameter write.
     */
    public void doSave() {
        if (device.getModel().getPushType() == RSDefine.RSPushType.DallaTiaPush.getValue()) {
            doSaveDallaTiaPush();
        } else {
            doSavePush();
        }
    }

    public void doSavePush() {

        // This path does nothing while the device is disconnected or nothing is loaded yet, and
        // shows no toast.
        if (device != null && device.isConnected.get() && !levelItemMap.isEmpty()) {
            // Reads the entries that parse filled, by the same localized keys.
            Level0ItemViewModel hdd = levelItemMap.get(context.getString(R.string.NOTIFICATIONS_SERVICE_ALARM_NAME_HDD));
            Level0ItemViewModel io = levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_IO));
            Level0ItemViewModel lowPower = levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_LOWPOWER));
            Level0ItemViewModel motion = levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_MOTION));
            Level0ItemViewModel pir = levelItemMap.get(context.getString(R.string.NOTIFICATIONS_SERVICE_ALARM_NAME_PIR));
            Level0ItemViewModel intellect = levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_INTELLECT));
            Level0ItemViewModel avError = levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_VIDEO_LOSS));
            // These zeros go into the bean when no HDD item exists.
            int hddPush = 0;
            int hddPushSub = 0;
            int ipSmartAlm = 0;
            if (hdd != null) {
                hddPush = hdd.getHddPush();
                ipSmartAlm = hdd.getIntellect();
                // Only the first HDD code is sent: status [4, 0] gives hddPushSub 4, and an empty
                // or null list gives 0.
                hddPushSub = (hdd.getChannelStatus() == null || hdd.getChannelStatus().size() <= 0) ? 0 : hdd.getChannelStatus().get(0);
            }

            LogUtils.e(logTag, "================>> hddPushSub: " + hddPushSub);
            AlarmTypeBean bean = new AlarmTypeBean();
            bean.setHddPush(hddPush);
            bean.setHddPushSub(hddPushSub);
            bean.setIntellect(ipSmartAlm);
            // These lookups assume every listed type was built by parseDallatiaPushResult; a
            // missing entry makes its getChannelStatus call throw.
            bean.setIoAlarm(io.getChannelStatus());
            bean.setLowPower(lowPower.getChannelStatus());
            bean.setMotionAlarm(motion.getChannelStatus());
            bean.setPirAlarm(pir.getChannelStatus());
            bean.setSmartAlarm(intellect.getChannelStatus());
            bean.setVideoLoss(avError.getChannelStatus());

            // The bean is serialized to JSON and trimmed before both logging and sending.
            String buf = JsonUtils.toJson(bean);
            LogUtils.e(logTag, "===============>> buf: " + buf.trim());

            // setParameter returns its error code from this call, and the toast reports success
            // only for rs_success.
            RSDefine.RSErrorCode errorCode = RSRemoteSetting.setParameter(device, 728, 2000, buf.trim());
            ToastUtils.showShort(errorCode == RSDefine.RSErrorCode.rs_success ? R.string.NOTIFICATIONS_PUSH_SUCCEED : R.string.NOTIFICATIONS_PUSH_FAILED);
        }
    }

    public void doSaveDallaTiaPush() {
        // Saves only for connected DallaTia-push devices whose settings are loaded. It mutates the
        // shared filterBean in place, so the same object holds the user's edits for later saves.
        if (device != null && device.isConnected.get() && !levelItemMap.isEmpty() && device.getModel().getPushType() == RSDefine.RSPushType.DallaTiaPush.getValue()) {
            Level0ItemViewModel hdd = levelItemMap.get(context.getString(R.string.NOTIFICATIONS_SERVICE_ALARM_NAME_HDD));
            Level0ItemViewModel io = levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_IO));
            Level0ItemViewModel lowPower = levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_LOWPOWER));
            Level0ItemViewModel motion = levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_MOTION));
            Level0ItemViewModel pir = levelItemMap.get(context.getString(R.string.NOTIFICATIONS_SERVICE_ALARM_NAME_PIR));
            Level0ItemViewModel intellect = levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_INTELLECT));
            Level0ItemViewModel avError = levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_VIDEO_LOSS));
            // face is either the plain per-channel item or, when the defaults listed face groups,
            // the grouped item that replaced it.
            Level0ItemViewModel face = levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_FACE));
            Level0ItemViewModel aiHuman = levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_HUMANTYPE));
            Level0ItemViewModel aiVehicle = levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_VEHICLETYPE));
            Level0ItemViewModel aiPerson = levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_PERSON));
            Level0ItemViewModel aiTF = levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_THERMAL_F));
            Level0ItemViewModel aiTL = levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_THERMAL_L));
            Level0ItemViewModel aiTM = levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_THERMAL_M));
            Level0ItemViewModel aiTP = levelItemMap.get(context.getString(R.string.NOTIFICATIONS_PUSH_THERMAL_P));

            // Reverses the HDD encoding: each storage sub-bean is cleared, then one is recreated
            // for each code in the status list. Codes other than 0, 2, 3, 4 and 6 are ignored and
            // repeats are harmless, so [4, 0] sets only storageFull and storageNull.
            List<Integer> hddChannels = hdd.getChannelStatus();
            filterBean.storageUnformatted = null;
            filterBean.storageError = null;
            filterBean.storageFull = null;
            filterBean.storageNull = null;
            filterBean.storageReadOnly = null;
            for (int i = 0; i < hddChannels.size(); i++) {
                if (hddChannels.get(i) == 2) {
                    StorageUnformattedBean storageUnformattedBean = new StorageUnformattedBean();
                    filterBean.storageUnformatted = storageUnformattedBean;
                }
                if (hddChannels.get(i) == 3) {
                    StorageErrorBean storageError = new StorageErrorBean();
                    filterBean.storageError = storageError;
                }
                if (hddChannels.get(i) == 4) {
                    StorageFullBean storageFull = new StorageFullBean();
                    filterBean.storageFull = storageFull;
                }
                if (hddChannels.get(i) == 0) {
                    StorageNullBean storageNull = new StorageNullBean();
                    filterBean.storageNull = storageNull;
                }

                if (hddChannels.get(i) == 6) {
                    StorageReadOnlyBean storageReadOnly = new StorageReadOnlyBean();
                    filterBean.storageReadOnly = storageReadOnly;
                }
            }

            // Each type's filter list is replaced by the item's current status list. This also
            // covers hidden types, because parse builds an item for each non-thermal type.
            filterBean.ioAlarm.channel = io.getChannelStatus();
            filterBean.motion.channel = motion.getChannelStatus();
            filterBean.pirAlarm.channel = pir.getChannelStatus();
            filterBean.videoLoss.channel = avError.getChannelStatus();
            filterBean.lowBattery.channel = lowPower.getChannelStatus();
            filterBean.intellect.channel = intellect.getChannelStatus();
            filterBean.aiHuman.channel = aiHuman.getChannelStatus();
            filterBean.aiVehicle.channel = aiVehicle.getChannelStatus();
            filterBean.person.channel = aiPerson.getChannelStatus();
            // The thermal parts are optional, as in the build step: only those in the filter have
            // an item to write back.
            if (filterBean.TF != null) filterBean.TF.Channel = aiTF.getChannelStatus();
            if (filterBean.TL != null) filterBean.TL.Channel = aiTL.getChannelStatus();
            if (filterBean.TM != null) filterBean.TM.Channel = aiTM.getChannelStatus();
            if (filterBean.TP != null) filterBean.TP.Channel = aiTP.getChannelStatus();
            // Group status is set only by generationFaceLevel1Item. When it is non-null, face is
            // the grouped item, and every group i is rewritten from child row i by index. Otherwise
            // face is the plain per-channel item.
            if (face.getGroupStatus() != null) {
                // The loop runs over the filter's group count; processAiFaceDetection built one
                // child row per group from that same bean, so the indexes line up.
                for (int i = 0; i < filterBean.aiFaceDetection.getGroup().size(); i++) {
                    filterBean.aiFaceDetection.getGroup().get(i).name = face.getSubItem(i).obserLevelName.get();
                    filterBean.aiFaceDetection.getGroup().get(i).channel = face.getSubItem(i).getChannelStatus();
                }
            } else {
                filterBean.aiFace.channel = face.getChannelStatus();
            }


            // New-API devices subscribe through an observable and show the toast when it emits;
            // other devices subscribe within this call and show it at once.
            if (device.isNewApi()) {
                PushTokenManager.subscribeWithApi(device, filterBean).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        ToastUtils.showShort(success ? R.string.NOTIFICATIONS_PUSH_SUCCEED : R.string.NOTIFICATIONS_PUSH_FAILED);
                    }
                });
            } else {
                boolean success = PushTokenManager.subscribe(device, filterBean);
                ToastUtils.showShort(success ? R.string.NOTIFICATIONS_PUSH_SUCCEED : R.string.NOTIFICATIONS_PUSH_FAILED);
            }


        }
    }

    /**
     * Reloads on each resume; when a cached result exists all items are rebuilt, so selections not
     * yet saved are replaced by the loaded filter.
     */
    public void onResume() {
        initData();
    }

    /**
     * Receives the converted query result from queryDallatia. It is called at most once per query,
     * and not at all when the response has no Default section.
     */
    interface QueryCallback<T> {
        void onResult(T data);
    }

}
