/*
 * Robolectric tests of the push settings screen, whose RecyclerView lists alarm types, their
 * sub-items and channels in up to three levels. open turns push on through the switch and waits
 * for rows, while screen only starts the activity. rows lays out the whole list and writes each
 * row as its name plus a mark for its select image, giving one string to compare. tap clicks a row
 * to expand or collapse it; toggle clicks its select image. After a save, the tests read what the
 * simulated device received: subscribedFilter for the subscribe path and pushParameters for the
 * remote-setting path.
 */
package com.dallatia.camviewplus.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.TestSupport;
import com.dallatia.camviewplus.model.DallaTiaPushQueryResultModel;
import com.dallatia.camviewplus.model.data.DallaTiaPushQueryResultRepository;
import com.dallatia.camviewplus.model.data.DallaTiaPushTokenRepository;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.notification.gsonbean.raysharppush.requestbean.subscribe.FilterBean;
import com.dallatia.camviewplus.utils.JsonUtils;
import com.dallatia.standin.SimulatedDevices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class PushSettingsScreenTest {
    /**
     * The toast expected after a successful save; waitFor polls for it because the save finishes
     * on io threads.
     */
    private static final String SAVED = "Push settings saved";

    @Before
    public void setUp() {
        TestSupport.resetStandIns();
    }

    /** SDK and new-API device: the list as the device offers it, a channel and an HDD sub-type saved to the device and shown again. */
    @Test
    public void showsEditsAndSavesTheChoice() {
        // The device on 9001 saves a filter with lower-case JSON keys and the one on 9003 uses
        // capitalised keys, as the checks on each result show.
        String sdk = showAndSave(9001, "HDD~,Motion+,I/O alarm-,PIR+,Intelligent alarm+,Video loss+,Face~,",
                "HDD~,HDD unformatted+,HDD error+,No HDD-,HDD full+,HDD read-only-,Motion+,");
        // CH1 to CH4 are channels 0 to 3, so turning CH2 off removes 1 and leaves [0,2,3].
        assertTrue(sdk, sdk.contains("\"motion\":{\"channel\":[0,2,3]}"));
        // HDD error was switched off, so its key is missing, while HDD full is still on and
        // present.
        assertFalse(sdk, sdk.contains("storageError"));
        assertTrue(sdk, sdk.contains("storageFull"));
        String api = showAndSave(9003, "HDD~,Motion+,I/O alarm+,Intelligent alarm-,Video loss+,Face~,",
                "HDD~,HDD unformatted-,HDD error+,No HDD+,HDD full+,HDD read-only+,Motion+,");
        assertTrue(api, api.contains("\"Motion\":{\"Channel\":[0,2,3]}"));
    }

    /** Switches "HDD error" and Motion's CH2 off, saves, reopens; returns the device's filter. */
    private String showAndSave(int port, String shown, String hddOpen) {
        RSDevice d = TestSupport.addDevice(port, SimulatedDevices.password(port));
        Activity a = open(d);
        // For example HDD~ means some of its sub-types are on and some are off.
        assertEquals(shown, rows(a));
        tap(a, "HDD");
        // startsWith is used because the expanded HDD children come right after HDD and before the
        // other headers.
        assertTrue(rows(a), rows(a).startsWith(hddOpen));
        toggle(a, "HDD error");
        tap(a, "HDD");
        tap(a, "Motion");
        // Collapsing HDD again puts Motion's channels right after it when Motion expands.
        toggle(a, "CH2");
        ShadowToast.reset();
        a.findViewById(R.id.tv_save).performClick();
        TestSupport.waitFor(() -> SAVED.equals(TestSupport.latestToast()));

        // A new screen without the switch click must load the saved choice by itself; count > 0
        // waits for that load.
        Activity b = screen(d);
        TestSupport.waitFor(() -> count(b) > 0);
        tap(b, "HDD");
        tap(b, "Motion");
        // The reopened list matches the changes: HDD error is off and Motion shows part, with only
        // CH2 off.
        assertTrue(rows(b), rows(b).contains("HDD~,HDD unformatted") && rows(b).contains(",HDD error-,")
                && rows(b).contains("Motion~,CH1+,CH2-,CH3+,CH4+,"));
        // Returns the filter JSON the simulated device last received, so the caller can check how
        // the keys are spelled.
        return SimulatedDevices.subscribedFilter(port);
    }

    /** A tap on a level-0 or level-1 header expands it; a second tap collapses it. */
    @Test
    public void headersExpandAndCollapse() {
        Activity a = open(TestSupport.addDevice(9001, SimulatedDevices.password(9001)));
        String all = rows(a);
        tap(a, "Motion");
        // Expanding a header inserts its children directly after it, so I/O alarm follows Motion's
        // four channels.
        assertTrue(rows(a), rows(a).contains("Motion+,CH1+,CH2+,CH3+,CH4+,I/O alarm-,"));
        tap(a, "Motion");
        // Collapsing restores exactly the original list.
        assertEquals(all, rows(a));
        tap(a, "Face");
        // Face has two groups, Family partly selected and Staff not at all, so Face shows part.
        assertTrue(rows(a), rows(a).endsWith("Face~,Family~,Staff-,"));
        tap(a, "Family");
        assertTrue(rows(a), rows(a).contains("Face~,Family~,CH1+,CH2+,CH3+,CH4+,"));
        tap(a, "Family");
        assertTrue(rows(a), rows(a).endsWith("Face~,Family~,Staff-,"));
        // Collapsing Face also hides its expanded group, leaving the original list.
        tap(a, "Face");
        assertEquals(all, rows(a));
    }

    /** Every face group is written back, with no group on and after a change to a later group; disconnected, nothing is saved. */
    @Test
    public void faceGroupsAreAllWrittenBack() {
        RSDevice d = TestSupport.addDevice(9001, SimulatedDevices.password(9001));
        Activity a = open(d);
        tap(a, "Face");
        toggle(a, "Family");
        // Two toggles leave Family off, so no group is on when saving.
        toggle(a, "Family");
        assertTrue(rows(a), rows(a).endsWith("Face-,Family-,Staff-,"));
        a.findViewById(R.id.tv_save).performClick();
        String f = SimulatedDevices.subscribedFilter(9001);
        // Both groups are written back, each with an empty channel list; groups that are off are
        // not dropped.
        assertTrue(f, f.contains("{\"name\":\"Family\",\"channel\":[]},{\"name\":\"Staff\",\"channel\":[]}"));

        // Staff goes from off to all, and its list becomes [0,1,2,3,4] while Family is still
        // written with an empty list.
        toggle(a, "Staff");
        a.findViewById(R.id.tv_save).performClick();
        f = SimulatedDevices.subscribedFilter(9001);
        assertTrue(f, f.contains("{\"name\":\"Family\",\"channel\":[]},{\"name\":\"Staff\",\"channel\":[0,1,2,3,4]}"));

        toggle(a, "Family");
        // With the device marked disconnected, save does nothing: the filter stays the same and no
        // toast appears.
        d.isConnected.set(false);
        ShadowToast.reset();
        a.findViewById(R.id.tv_save).performClick();
        assertEquals(f, SimulatedDevices.subscribedFilter(9001));
        assertNull(TestSupport.latestToast());
    }

    /** Another push type saves the chosen channels through remote setting 728; disconnected, it saves nothing. */
    @Test
    public void otherPushTypeSavesThroughRemoteSetting() {
        RSDevice d = TestSupport.addDevice(9004, SimulatedDevices.password(9004));
        Activity a = open(d);
        // The device on 9004 shows a shorter list of four headers.
        assertEquals("HDD+,Motion+,I/O alarm+,Video loss+,", rows(a));
        tap(a, "Motion");
        toggle(a, "CH2");
        ShadowToast.reset();
        a.findViewById(R.id.tv_save).performClick();
        // Motion first had channels 0 and 1; with CH2, channel 1, switched off, motionAlarm
        // becomes [0].
        String p = "{\"hddPush\":1,\"hddPushSub\":3,\"intellect\":1,\"ioAlarm\":[0,1],\"lowPower\":[],"
                + "\"motionAlarm\":[0],\"pirAlarm\":[],\"smartAlarm\":[],\"videoLoss\":[0,1]}";
        assertEquals(p, SimulatedDevices.pushParameters(9004));
        assertEquals(SAVED, TestSupport.latestToast());

        // CH1 is toggled while disconnected, and the unchanged parameters and the missing toast
        // show nothing was sent.
        toggle(a, "CH1");
        d.isConnected.set(false);
        ShadowToast.reset();
        a.findViewById(R.id.tv_save).performClick();
        assertEquals(p, SimulatedDevices.pushParameters(9004));
        assertNull(TestSupport.latestToast());
    }

    /** A stored filter without the thermal parts that the device offers: the rest is shown and saved. */
    @Test
    public void storedFilterWithoutThermalParts() {
        RSDevice d = TestSupport.addDevice(9002, SimulatedDevices.password(9002));
        // The first open loads the query result and stores it, including the entry shown as
        // "Thermal fire".
        assertTrue(rows(open(d)).contains("Thermal fire+,"));
        DallaTiaPushQueryResultModel row = DallaTiaPushQueryResultRepository.INSTANCE.getModelByDeviceKey(d.getModel().getPrimaryKey());
        // The stored filter is JSON text: it is parsed, TF, TL, TM and TP are set to null, and it
        // is written back, so Gson leaves those keys out.
        FilterBean f = JsonUtils.fromJson(row.getFilterBean(), FilterBean.class);
        f.TF = f.TL = f.TM = f.TP = null;
        row.setFilterBean(JsonUtils.toJson(f));
        // A new screen reads the edited stored filter, and its rows then show no thermal entry.
        Activity a = screen(d);
        TestSupport.waitFor(() -> count(a) > 0);
        assertFalse(rows(a), rows(a).contains("Thermal"));
        tap(a, "Motion");
        toggle(a, "CH2");
        ShadowToast.reset();
        a.findViewById(R.id.tv_save).performClick();
        assertEquals(SAVED, TestSupport.latestToast());
        String saved = SimulatedDevices.subscribedFilter(9002);
        // After CH2 is off, Motion keeps only channel 0, and TF is absent from the saved filter.
        assertTrue(saved, saved.contains("\"motion\":{\"channel\":[0]}") && !saved.contains("TF"));
    }

    /** Save before anything is loaded (push still off) saves nothing, on either save path. */
    @Test
    public void saveWithNothingLoadedSavesNothing() {
        // Ports 9001 and 9004 cover the two save paths: subscribe and remote-setting parameters.
        for (int port : new int[]{9001, 9004}) {
            Activity a = screen(TestSupport.addDevice(port, SimulatedDevices.password(port)));
            a.findViewById(R.id.tv_save).performClick();
            // Push was never switched on and nothing was loaded, so neither value may have been
            // received.
            assertNull(SimulatedDevices.subscribedFilter(port));
            assertNull(SimulatedDevices.pushParameters(port));
        }
    }

    /** A new-API device that refuses the stored token: the failed query leaves the list empty and no error unhandled. */
    @Test
    public void refusedQueryLeavesTheListEmpty() {
        List<Throwable> unhandled = new ArrayList<>();
        // Collects errors that reach RxJava's global handler because no subscriber handled them;
        // the test needs this list to stay empty.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        RSDevice d = TestSupport.addDevice(9003, SimulatedDevices.password(9003));
        open(d);
        // Replaces the stored access token, so the device refuses the next query.
        DallaTiaPushTokenRepository.INSTANCE.getModelByDeviceKey(d.getModel().getPrimaryKey()).setAccessToken("unknown");
        // Cleared so that only log lines from the new screen count.
        ShadowLog.clear();
        Activity a = screen(d);
        // Stops at whichever comes first, an unhandled error or a log line starting with
        // "queryDallatia".
        TestSupport.waitFor(() -> !unhandled.isEmpty()
                || ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("queryDallatia")));
        // Reset before the asserts, so a failure does not leave the handler installed for later
        // tests.
        RxJavaPlugins.reset();
        assertEquals(Collections.emptyList(), unhandled);
        assertEquals(0, count(a));
    }

    /** The push settings screen of d with push switched on through its switch and the list loaded. */
    private static Activity open(RSDevice d) {
        Activity a = screen(d);
        // Clicking the push switch starts the load, and waitFor then runs the main looper until
        // rows exist.
        a.findViewById(R.id.switch_push).performClick();
        TestSupport.waitFor(() -> count(a) > 0);
        return a;
    }

    private static Activity screen(RSDevice d) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PushSettingsActivity.class)
                .putExtra(PushSettingsActivity.EXTRA_DEVICE_KEY, d.getModel().getPrimaryKey());
        return Robolectric.buildActivity(PushSettingsActivity.class, i).setup().get();
    }

    private static int count(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.rv_alarm_type)).getAdapter().getItemCount();
    }

    /** Every row of the laid-out list, in order. */
    private static List<View> views(Activity a) {
        // A condition that is always true makes waitFor idle the main looper once, applying
        // pending updates.
        TestSupport.waitFor(() -> true);
        RecyclerView rv = a.findViewById(R.id.rv_alarm_type);
        // A fixed layout of 1000 by 30000 pixels is tall enough for every row to get a view
        // holder; with a shorter one, off-screen positions would have no holder and the lookup
        // below would return null.
        rv.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(30000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 30000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < count(a); i++) {
            out.add(rv.findViewHolderForAdapterPosition(i).itemView);
        }
        return out;
    }

    /** Each row's name and select image: + all, ~ part, - none selected. */
    private static String rows(Activity a) {
        StringBuilder s = new StringBuilder();
        for (View v : views(a)) {
            // getCreatedFromResId tells which drawable resource the select image was last set
            // from.
            int id = shadowOf(((ImageView) v.findViewById(R.id.iv_level_select)).getDrawable()).getCreatedFromResId();
            s.append(((TextView) v.findViewById(R.id.tv_level_name)).getText())
                    .append(id == R.drawable.select_all ? "+" : id == R.drawable.select_part ? "~" : "-").append(',');
        }
        return s.toString();
    }

    private static View row(Activity a, String name) {
        for (View v : views(a)) {
            // contentEquals compares the name with the CharSequence text without converting it.
            if (name.contentEquals(((TextView) v.findViewById(R.id.tv_level_name)).getText())) {
                return v;
            }
        }
        // fail throws, so the return below only satisfies the compiler.
        fail("no row " + name);
        return null;
    }

    /** Taps a row's header (expand/collapse). */
    private static void tap(Activity a, String name) {
        row(a, name).performClick();
    }

    /** Taps a row's select image. */
    private static void toggle(Activity a, String name) {
        row(a, name).findViewById(R.id.iv_level_select).performClick();
    }
}
