/*
 * Robolectric tests of the device edit screen against simulated devices on local ports. Each test
 * opens the activity with or without a stored device's key, types into its fields and clicks. It
 * then checks enabled states, visibility, toasts and the next started activity. It also checks the
 * values the simulated device now holds and, after the database is reloaded, what was stored. The
 * helpers idle the main looper before each view lookup, so UI updates that were posted have
 * already run.
 */
package com.dallatia.camviewplus.deviceedit;

import static com.dallatia.camviewplus.TestSupport.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.TestSupport;
import com.dallatia.camviewplus.db.GreenDaoHelper;
import com.dallatia.camviewplus.model.DeviceModel;
import com.dallatia.camviewplus.model.data.DeviceRepository;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.notification.PushSettingsActivity;
import com.dallatia.standin.SimulatedDevices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceEditActivityTest {
    private Application app;
    /**
     * Set by open and read by every helper, so lookups always refer to the activity opened most
     * recently.
     */
    private View root;

    @Before
    public void setUp() {
        // Restarts the push cloud and resets the simulated devices, so logins, passwords and Wi-Fi
        // reset counts from earlier tests do not carry over.
        TestSupport.resetStandIns();
        // Clears the recorded toasts, so latestToast only sees toasts shown during this test.
        ShadowToast.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** Typing a station device and saving it stores it, logs it in and opens its push settings. */
    @Test
    public void savesNewDeviceAndOpensItsPushSettings() {
        // With no key the screen is for a new device, and save stays disabled while the fields are
        // empty.
        open(null);
        assertSave(false);
        type(R.id.et_address, "127.0.0.1");
        type(R.id.et_port, "9002");
        type(R.id.et_user_name, "admin");
        type(R.id.et_password, SimulatedDevices.password(9002));
        // Save becomes enabled once the address and user name are filled; the next test shows that
        // port and password are not needed for this.
        assertSave(true);
        click(R.id.tv_save);

        // getNextStartedActivity consumes the recorded intent, so a later call returns the next
        // one or null.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PushSettingsActivity.class.getName(), started.getComponent().getClassName());
        String key = started.getStringExtra(PushSettingsActivity.EXTRA_DEVICE_KEY);
        // The key handed to the push settings screen finds a device that is already connected, so
        // the save logged in before it navigated.
        assertTrue(DeviceRepository.INSTANCE.getDeviceByKey(key).isConnected.get());
        assertTrue(view(R.id.tv_modify_password).isEnabled());
        assertEquals(View.VISIBLE, view(R.id.tv_reset_wifi).getVisibility());
        assertEquals(View.GONE, view(R.id.iv_alarm_tip).getVisibility());

        // Re-initialising the database and reloading the repository shows the values were written
        // to storage and are not only held in memory.
        GreenDaoHelper.init(app);
        DeviceRepository.INSTANCE.load();
        DeviceModel m = DeviceRepository.INSTANCE.getDeviceByKey(key).getModel();
        assertEquals("127.0.0.1 9002 admin " + SimulatedDevices.password(9002),
                m.getAddress() + " " + m.getPort() + " " + m.getUserName() + " " + m.getPassword());
    }

    /** A new device: tips show their texts, save needs address and user, a bad port is ignored, a wrong password fails. */
    @Test
    public void newDeviceTipsEmptyFieldsAndWrongPassword() {
        open(null);
        assertEquals(View.VISIBLE, view(R.id.iv_alarm_tip).getVisibility());
        // Tip images show their text as a toast.
        click(R.id.iv_alarm_tip);
        assertEquals(app.getString(R.string.device_alarm_tip), latestToast());
        click(R.id.iv_port_tip);
        assertEquals(app.getString(R.string.device_port_tip), latestToast());

        type(R.id.et_address, "127.0.0.1");
        assertSave(false);
        type(R.id.et_user_name, "admin");
        assertSave(true);
        // Clearing the address disables save again, so the check runs on every change and not only
        // once.
        type(R.id.et_address, "");
        assertSave(false);
        type(R.id.et_address, "127.0.0.1");
        assertSave(true);

        type(R.id.et_port, "9002");
        type(R.id.et_port, "90o2");
        // A wrong password makes the login fail: a failure toast appears, no screen opens and both
        // device actions stay disabled.
        type(R.id.et_password, "wrong");
        click(R.id.tv_save);
        assertEquals(app.getString(R.string.device_login_failed), latestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(view(R.id.tv_modify_password).isEnabled());
        assertFalse(view(R.id.tv_reset_wifi).isEnabled());
        // No stored device may be connected after the failed attempt.
        for (RSDevice d : DeviceRepository.INSTANCE.getList()) {
            assertFalse(d.isConnected.get());
        }

        // the unparsable port kept 9002: the right password now reaches the device
        type(R.id.et_password, SimulatedDevices.password(9002));
        click(R.id.tv_save);
        // A retry on the same screen succeeds, so a failed save leaves the screen usable.
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    /** A stored station device shows its values; modify password and reset Wi-Fi reach the device and succeed. */
    @Test
    public void editsStoredStationDevice() {
        // addDevice stores the device and logs it in before the screen opens, so the actions start
        // out enabled.
        RSDevice device = TestSupport.addDevice(9002, SimulatedDevices.password(9002));
        String key = device.getModel().getPrimaryKey();
        open(key);
        assertEquals("127.0.0.1", text(R.id.et_address));
        assertEquals("9002", text(R.id.et_port));
        assertEquals("admin", text(R.id.et_user_name));
        assertEquals(SimulatedDevices.password(9002), text(R.id.et_password));
        assertEquals(View.GONE, view(R.id.iv_alarm_tip).getVisibility());
        assertTrue(view(R.id.tv_modify_password).isEnabled());
        assertTrue(view(R.id.tv_reset_wifi).isEnabled());
        assertEquals(View.VISIBLE, view(R.id.tv_reset_wifi).getVisibility());

        // Modify password sends whatever is in the password field as the new password.
        type(R.id.et_password, "new1234");
        click(R.id.tv_modify_password);
        assertEquals(app.getString(R.string.device_operation_succeed), latestToast());
        assertEquals("new1234", SimulatedDevices.password(9002));
        // Without this reset, the earlier identical success toast would pass the check even if
        // reset Wi-Fi showed no toast.
        ShadowToast.reset();
        click(R.id.tv_reset_wifi);
        // The simulated device counts resets, which shows the request reached it exactly once.
        assertEquals(1, SimulatedDevices.wifiResets(9002));
        assertEquals(app.getString(R.string.device_operation_succeed), latestToast());

        GreenDaoHelper.init(app);
        DeviceRepository.INSTANCE.load();
        // The new password is also stored, so the next login uses it.
        assertEquals("new1234", DeviceRepository.INSTANCE.getDeviceByKey(key).getModel().getPassword());
    }

    /** Reset Wi-Fi is gone for a non-station device; requests the device refuses show a failure toast and change nothing. */
    @Test
    public void refusedRequestsShowFailure() {
        // The device on 9001 is not a station device, so reset Wi-Fi is hidden; a click performed
        // in code still sends the request, and it fails.
        open(TestSupport.addDevice(9001, SimulatedDevices.password(9001)).getModel().getPrimaryKey());
        assertEquals(View.GONE, view(R.id.tv_reset_wifi).getVisibility());
        click(R.id.tv_reset_wifi);
        assertEquals(app.getString(R.string.device_operation_failed), latestToast());

        // Read before the change, so the checks below can show it stayed the same.
        String old = SimulatedDevices.password(9002);
        String key = TestSupport.addDevice(9002, old).getModel().getPrimaryKey();
        open(key);
        SimulatedDevices.reset(); // the device drops its logins
        ShadowToast.reset();
        type(R.id.et_password, "new1234");
        // With the device's login dropped, the request fails, and neither the device's password
        // nor the stored one may change.
        click(R.id.tv_modify_password);
        assertEquals(app.getString(R.string.device_operation_failed), latestToast());
        assertEquals(old, SimulatedDevices.password(9002));
        GreenDaoHelper.init(app);
        DeviceRepository.INSTANCE.load();
        assertEquals(old, DeviceRepository.INSTANCE.getDeviceByKey(key).getModel().getPassword());
    }

    /**
     * A null key opens the screen for a new device; setup takes the activity through create, start
     * and resume.
     */
    private void open(String key) {
        Intent intent = new Intent(app, DeviceEditActivity.class);
        if (key != null) {
            intent.putExtra(DeviceEditActivity.EXTRA_DEVICE_KEY, key);
        }
        root = Robolectric.buildActivity(DeviceEditActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    private View view(int id) {
        // Idles the main looper first, so UI work posted by earlier clicks and typing is applied
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return root.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * setText triggers the field's text listeners as typing would, and that is what updates the
     * save button's state.
     */
    private void type(int id, String s) {
        ((TextView) view(id)).setText(s);
    }

    private void click(int id) {
        view(id).performClick();
    }

    /**
     * Checks both the enabled flag and the text colour, so the two must change together.
     */
    private void assertSave(boolean enabled) {
        TextView save = (TextView) view(R.id.tv_save);
        assertEquals(enabled, save.isEnabled());
        assertEquals(app.getColor(enabled ? R.color.textColorInColorView : R.color.textColor), save.getCurrentTextColor());
    }
}
