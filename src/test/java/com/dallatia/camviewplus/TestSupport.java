package com.dallatia.camviewplus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.dallatia.camviewplus.model.DeviceModel;
import com.dallatia.camviewplus.model.data.DeviceRepository;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.standin.PushCloud;
import com.dallatia.standin.SimulatedDevices;

import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.function.BooleanSupplier;

/** Steps the tests share: the stand-ins, a stored logged-in device, waiting for async work, toasts. */
public final class TestSupport {

    /** Starts the push cloud and puts the simulated devices back to what stubs/devices.json says. */
    public static void resetStandIns() {
        // Called before each test so that passwords and filters changed by one test do not carry
        // over to the next.
        PushCloud.start("127.0.0.1");
        SimulatedDevices.reset();
    }

    /** A device of stubs/devices.json, stored and logged in as a save on the device screen does. */
    public static RSDevice addDevice(int port, String password) {
        DeviceModel model = new DeviceModel();
        // A random key, so several devices added in one test never clash.
        model.setPrimaryKey(UUID.randomUUID().toString());
        model.setAddress("127.0.0.1");
        model.setPort(port);
        model.setUserName("admin");
        model.setPassword(password);
        RSDevice device = new RSDevice(model);
        device.login();
        DeviceRepository.INSTANCE.saveDevice(device);
        return device;
    }

    /** Runs the main looper until condition holds (io threads deliver there); fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 20 s from the call.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs the tasks posted to the main thread. Results from io threads only arrive
            // through this.
            shadowOf(Looper.getMainLooper()).idle();
            // Checked before the deadline, so a condition that already holds returns without
            // sleeping. One last check runs even after time is up.
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The 20 ms pause lets the io threads make progress between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the latest toast (utilcodex shows it in a custom view), or null. */
    public static String latestToast() {
        // Idles first so that a toast posted to the main thread is already shown.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // Throws if the toast's view has no android.R.id.message text view.
        TextView text = toast.getView().findViewById(android.R.id.message);
        return text.getText().toString();
    }
}
