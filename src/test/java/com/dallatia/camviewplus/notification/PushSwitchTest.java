/*
 * Drives the push settings screen under Robolectric through its switch. For each case the test
 * checks the toast that ends the operation, the switch state, and the token and filter rows stored
 * through GreenDao. It also checks what SimulatedDevices and PushCloud report afterwards. Each
 * test adds a device, opens the screen with open and toggles it with click. Device 9001's filters
 * are read with lower-case keys such as "motion"/"channel", and 9003's with capitalised ones such
 * as "Motion"/"Channel".
 */
package com.dallatia.camviewplus.notification;

import static com.dallatia.camviewplus.TestSupport.latestToast;
import static com.dallatia.camviewplus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.TestSupport;
import com.dallatia.camviewplus.db.GreenDaoHelper;
import com.dallatia.camviewplus.model.DallaTiaPushQueryResultModel;
import com.dallatia.camviewplus.model.DallaTiaPushTokenModel;
import com.dallatia.camviewplus.model.data.DallaTiaPushQueryResultRepository;
import com.dallatia.camviewplus.model.data.DallaTiaPushTokenRepository;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.requestbean.subscribe.FilterBean;
import com.dallatia.camviewplus.utils.JsonUtils;
import com.dallatia.standin.PushCloud;
import com.dallatia.standin.SimulatedDevices;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Turning a device's push on and off with the switch row of the push settings screen. */
@RunWith(RobolectricTestRunner.class)
public class PushSwitchTest {

    @Before
    public void setUp() {
        // Runs before every test because the tests reuse devices 9001 and 9003 and read the first
        // stored row with loadAll().get(0).
        TestSupport.resetStandIns();
    }

    /** Switch on for an SDK device: token stored, default filter saved and subscribed, list loads. */
    @Test
    public void switchOnSubscribesTheDevice() {
        RSDevice d = TestSupport.addDevice(9001, "nvr4521");
        String key = d.getModel().getPrimaryKey();
        PushSettingsActivity a = open(d);
        assertEquals("127.0.0.1", ((TextView) a.findViewById(R.id.tv_device_name)).getText().toString());
        assertFalse(pushSwitch(a).isChecked());
        // Before any click the alarm-type list is empty; after subscribing it must be non-empty.
        assertEquals(0, list(a).getAdapter().getItemCount());

        // click returns the toast text, and a successful turn-on ends with
        // NOTIFICATIONS_PUSH_SUCCEED.
        assertEquals(a.getString(R.string.NOTIFICATIONS_PUSH_SUCCEED), click(a));
        assertTrue(pushSwitch(a).isChecked());
        String token = DallaTiaPushTokenRepository.INSTANCE.getModelByDeviceKey(key).getAccessToken();
        // detachAll clears greenDAO's identity cache so loadAll reads the row back from the
        // database rather than returning the object the repository already holds. Without it the
        // check could pass on unsaved in-memory state.
        GreenDaoHelper.getDallaTiaPushTokenModelDao().detachAll();
        DallaTiaPushTokenModel tokenRow = GreenDaoHelper.getDallaTiaPushTokenModelDao().loadAll().get(0);
        assertEquals(key, tokenRow.getDeviceKey());
        assertEquals(token, tokenRow.getAccessToken());
        assertTrue(PushCloud.isRegistered(token));
        GreenDaoHelper.getDallaTiaPushQueryResultModelDao().detachAll();
        DallaTiaPushQueryResultModel row = GreenDaoHelper.getDallaTiaPushQueryResultModelDao().loadAll().get(0);
        assertEquals(key, row.getDeviceKey());
        JsonObject saved = json(row.getFilterBean());
        // The default filter enables motion on channels 0 to 3 and no IO alarm channels, and
        // carries storageError but not storageNull.
        assertEquals("[0,1,2,3]", saved.getAsJsonObject("motion").get("channel").toString());
        assertEquals("[]", saved.getAsJsonObject("ioAlarm").get("channel").toString());
        assertTrue(saved.has("storageError") && !saved.has("storageNull"));
        // The filter the device holds must equal the saved one; comparing parsed Gson trees makes
        // key order irrelevant.
        assertEquals(saved, json(SimulatedDevices.subscribedFilter(9001)));
        assertTrue(list(a).getAdapter().getItemCount() > 0);

        // A fresh activity for the same device shows the switch on, so the on state outlives the
        // first screen.
        PushSettingsActivity again = open(d);
        assertTrue(pushSwitch(again).isChecked());
        assertEquals("127.0.0.1", ((TextView) again.findViewById(R.id.tv_device_name)).getText().toString());
    }

    /** Switch off for an SDK device: the device drops the subscription, the switch stays off. */
    @Test
    public void switchOffUnsubscribesTheDevice() {
        RSDevice d = TestSupport.addDevice(9001, "nvr4521");
        PushSettingsActivity a = open(d);
        // The first click turns push on so the next click exercises turning off.
        click(a);
        // The token is captured while push is on so the test can later check that PushCloud no
        // longer has it registered.
        String token = DallaTiaPushTokenRepository.INSTANCE.getModelByDeviceKey(d.getModel().getPrimaryKey()).getAccessToken();

        assertEquals(a.getString(R.string.NOTIFICATIONS_PUSH_SUCCEED), click(a));
        assertFalse(pushSwitch(a).isChecked());
        assertNull(SimulatedDevices.subscribedFilter(9001));
        assertFalse(PushCloud.isRegistered(token));
        // A reopened screen shows off as well.
        assertFalse(pushSwitch(open(d)).isChecked());
    }

    /** New-API device over HTTP: on and off, and a filter saved before wins over the defaults on a re-add. */
    @Test
    public void httpDeviceSwitchesOnAndOffAndKeepsItsSavedFilter() {
        RSDevice d = TestSupport.addDevice(9003, "hvr3389");
        PushSettingsActivity a = open(d);

        assertEquals(a.getString(R.string.NOTIFICATIONS_PUSH_SUCCEED), click(a));
        assertTrue(pushSwitch(a).isChecked());
        JsonObject held = json(SimulatedDevices.subscribedFilter(9003));
        // This device's filter uses capitalised keys, and its defaults enable both Motion and
        // IOAlarm on channels 0 to 3.
        assertEquals("[0,1,2,3]", held.getAsJsonObject("Motion").get("Channel").toString());
        assertEquals("[0,1,2,3]", held.getAsJsonObject("IOAlarm").get("Channel").toString());
        assertEquals("[]", held.getAsJsonObject("Intellect").get("Channel").toString());
        // Unlike the first test, the list count is polled here rather than asserted straight after
        // the toast.
        waitFor(() -> list(a).getAdapter().getItemCount() > 0);

        assertEquals(a.getString(R.string.NOTIFICATIONS_PUSH_SUCCEED), click(a));
        assertFalse(pushSwitch(a).isChecked());
        assertNull(SimulatedDevices.subscribedFilter(9003));

        // Edits the stored filter to motion on channel 1 only and writes it back, modelling a
        // filter saved before the re-add.
        DallaTiaPushQueryResultModel row = DallaTiaPushQueryResultRepository.INSTANCE.getModelByDeviceKey(d.getModel().getPrimaryKey());
        FilterBean f = JsonUtils.fromJson(row.getFilterBean(), FilterBean.class);
        f.motion.channel = Arrays.asList(1);
        row.setFilterBean(JsonUtils.toJson(f));
        GreenDaoHelper.getDallaTiaPushQueryResultModelDao().update(row);
        // Turning on again must send the stored filter, not the defaults, so the device now holds
        // Motion [1] instead of [0,1,2,3].
        assertEquals(a.getString(R.string.NOTIFICATIONS_PUSH_SUCCEED), click(a));
        held = json(SimulatedDevices.subscribedFilter(9003));
        assertEquals("[1]", held.getAsJsonObject("Motion").get("Channel").toString());
    }

    /** Refusals: a device not logged in or refusing a token without data (on fails), a token the device did not issue (off fails). */
    @Test
    public void refusedRequestsPutTheSwitchBack() {
        // With "wrong" as the second argument instead of "nvr4521", the device is not logged in.
        // Turning on therefore fails, stores no token row and sends no filter.
        RSDevice d = TestSupport.addDevice(9001, "wrong");
        PushSettingsActivity a = open(d);
        assertEquals(a.getString(R.string.NOTIFICATIONS_PUSH_FAILED), click(a));
        assertFalse(pushSwitch(a).isChecked());
        assertNull(DallaTiaPushTokenRepository.INSTANCE.getModelByDeviceKey(d.getModel().getPrimaryKey()));
        assertNull(SimulatedDevices.subscribedFilter(9001));
        // After refuseTokens, even a correctly added 9001 device fails to turn on, and the switch
        // goes back off.
        SimulatedDevices.refuseTokens(9001);
        PushSettingsActivity r = open(TestSupport.addDevice(9001, "nvr4521"));
        assertEquals(r.getString(R.string.NOTIFICATIONS_PUSH_FAILED), click(r));
        assertFalse(pushSwitch(r).isChecked());

        RSDevice h = TestSupport.addDevice(9003, "hvr3389");
        PushSettingsActivity b = open(h);
        click(b);
        DallaTiaPushTokenModel t = DallaTiaPushTokenRepository.INSTANCE.getModelByDeviceKey(h.getModel().getPrimaryKey());
        // Replaces the stored token with one the device never issued. The following turn-off click
        // fails, the switch is put back on and the device keeps its subscription.
        t.setAccessToken("unknown");
        GreenDaoHelper.getDallaTiaPushTokenModelDao().update(t);
        assertEquals(b.getString(R.string.NOTIFICATIONS_PUSH_FAILED), click(b));
        assertTrue(pushSwitch(b).isChecked());
        assertTrue(SimulatedDevices.subscribedFilter(9003) != null);
    }

    private static PushSettingsActivity open(RSDevice d) {
        Intent i = new Intent().putExtra(PushSettingsActivity.EXTRA_DEVICE_KEY, d.getModel().getPrimaryKey());
        // setup() drives the activity through create, start and resume with the device's primary
        // key as EXTRA_DEVICE_KEY.
        PushSettingsActivity a = Robolectric.buildActivity(PushSettingsActivity.class, i).setup().get();
        // The condition holds at once, so this returns only after whatever waitFor does on its
        // way, before the caller reads the views.
        waitFor(() -> true);
        return a;
    }

    /** Clicks the push switch and returns the toast that ends the operation. */
    private static String click(PushSettingsActivity a) {
        // Resetting first ensures latestToast can only return a toast raised by this click, not
        // one left from an earlier operation.
        ShadowToast.reset();
        pushSwitch(a).performClick();
        // Blocks until a toast appears, since the end of the operation is signalled only by that
        // toast.
        waitFor(() -> latestToast() != null);
        return latestToast();
    }

    /**
     * Parses JSON text into a Gson tree so filters compare by content.
     */
    private static JsonObject json(String s) {
        return JsonUtils.fromJson(s, JsonObject.class);
    }

    /**
     * Looked up as CompoundButton, so isChecked and performClick work whatever switch class the
     * layout uses.
     */
    private static CompoundButton pushSwitch(PushSettingsActivity a) {
        return a.findViewById(R.id.switch_push);
    }

    private static RecyclerView list(PushSettingsActivity a) {
        return a.findViewById(R.id.rv_alarm_type);
    }
}
