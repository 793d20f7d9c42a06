/*
 * Exercises PushTokenManager.deleteServerToken, which removes a device's token registration on the
 * push server. One test reaches it through the push settings screen after the device's password
 * changes. Another maps the service host names to loopback addresses in target/stubs/hosts, serves
 * four of them with relays on port 443 and records in calls each connection the relays accept. A
 * third checks the case with no stored token. The hosts file is saved in setUp and restored in
 * tearDown, which also closes every relay socket.
 */
package com.dallatia.camviewplus.notification.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.TestSupport;
import com.dallatia.camviewplus.functions.OperationCallback;
import com.dallatia.camviewplus.functions.RSRemoteSetting;
import com.dallatia.camviewplus.model.data.DallaTiaPushTokenRepository;
import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.notification.PushSettingsActivity;
import com.dallatia.standin.PushCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** PushTokenManager.deleteServerToken: the push server's registration deleted, with per-address retries. */
@RunWith(RobolectricTestRunner.class)
public class ServerTokenTest {
    /**
     * Restored in tearDown, so the address list written by one test cannot reach the next.
     */
    private static final Path HOSTS = Paths.get("target/stubs/hosts");
    /** Addresses reached through the relays, one entry per connection, in order. */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Every relay socket opened, kept so tearDown can close them and free port 443 on those
     * addresses.
     */
    private final List<ServerSocket> relays = new ArrayList<>();
    /**
     * One line per callback from recorder(), in arrival order; tests wait on its size to know an
     * operation has ended.
     */
    private final List<String> got = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The hosts file's bytes as read in setUp.
     */
    private byte[] hosts;

    @Before
    public void setUp() throws IOException {
        hosts = Files.readAllBytes(HOSTS);
        TestSupport.resetStandIns();
        ShadowToast.reset();
    }

    @After
    public void tearDown() throws IOException {
        Files.write(HOSTS, hosts);
        for (ServerSocket s : relays) {
            s.close();
        }
    }

    /** Switching push off for a device the app can no longer reach deletes its registration on the push server. */
    @Test
    public void switchOffDeletesServerToken() {
        RSDevice d = TestSupport.addDevice(9001, "nvr4521");
        Intent i = new Intent(app, PushSettingsActivity.class)
                .putExtra(PushSettingsActivity.EXTRA_DEVICE_KEY, d.getModel().getPrimaryKey());
        SwitchCompat sw = Robolectric.buildActivity(PushSettingsActivity.class, i).setup().get()
                .findViewById(R.id.switch_push);
        // Turns push on first so there is a registered token to delete later.
        sw.performClick();
        TestSupport.waitFor(() -> TestSupport.latestToast() != null);
        String token = token(d);
        assertTrue(PushCloud.isRegistered(token));
        // the device's password is changed: the app's login and so its unsubscribe at the device fail
        RSRemoteSetting.setParameter(d, RSDefine.MSG_TYPE_MODIFY_PASSWORD, 5000, "{\"password\":\"other55\"}");
        d.login();
        ShadowToast.reset();
        sw.performClick();
        TestSupport.waitFor(() -> TestSupport.latestToast() != null);
        // The switch-off still reports success and PushCloud no longer holds the token, so the
        // server registration was deleted without the device.
        assertEquals(app.getString(R.string.NOTIFICATIONS_PUSH_SUCCEED), TestSupport.latestToast());
        assertFalse(sw.isChecked());
        assertFalse(PushCloud.isRegistered(token));
    }

    /** The first call fails: each auth address, then each auth2 address, in order, until one answers ok; one that refuses is passed over. */
    @Test
    public void retriesEachAuthAddress() throws IOException {
        RSDevice a = TestSupport.addDevice(9001, "nvr4521");
        // A second entry for the same device 9001 with the same password.
        RSDevice b = TestSupport.addDevice(9001, "nvr4521");
        PushTokenManager m = new PushTokenManager(app, recorder());
        m.addPushDevice(a);
        // b's subscription replaces a's at the device: a's token is issued but no longer registered
        m.addPushDevice(b);
        // Waits until both add operations have reported.
        TestSupport.waitFor(() -> got.size() == 2);
        assertTrue(PushCloud.isRegistered(token(b)));
        // auth.service.example maps to .6, .2 and .3, auth2 to .4 and .5, and push to .9. Only .2
        // to .5 get relays below, so .6 and .9 accept nothing.
        Files.write(HOSTS, ("127.0.0.6 auth.service.example\n127.0.0.2 auth.service.example\n127.0.0.3 auth.service.example\n"
                + "127.0.0.4 auth2.service.example\n127.0.0.5 auth2.service.example\n"
                + "127.0.0.9 push.service.example\n").getBytes());
        // n runs 2 to 5, one relay per address.
        for (int n = 2; n < 6; n++) {
            relay("127.0.0." + n);
        }
        // a's token is no longer registered, so its deletion fails at every address and is
        // reported as failed with operation 0.
        m.deleteServerToken(a);
        TestSupport.waitFor(() -> got.size() == 3);
        assertEquals("failed 0 " + key(a), got.get(2));
        // the first call's auth request, then the per-address calls
        assertEquals(Arrays.asList("127.0.0.2", "127.0.0.2", "127.0.0.3", "127.0.0.4", "127.0.0.5"), calls);
        // Cleared so the next check counts only b's connections.
        calls.clear();
        m.deleteServerToken(b);
        TestSupport.waitFor(() -> got.size() == 4);
        assertEquals("succeed 0 " + key(b), got.get(3));
        assertEquals(Arrays.asList("127.0.0.2", "127.0.0.2"), calls);
        assertFalse(PushCloud.isRegistered(token(b)));
    }

    /** Without a stored token the failure is reported at once. */
    @Test
    public void noStoredTokenFailsAtOnce() {
        RSDevice d = TestSupport.addDevice(9001, "nvr4521");
        new PushTokenManager(app, recorder()).deleteServerToken(d);
        // got already holds the failure when deleteServerToken returns, without any wait, so this
        // failure is reported synchronously.
        assertEquals(Arrays.asList("failed 0 " + key(d)), got);
    }

    private OperationCallback recorder() {
        return new OperationCallback() {
            @Override
            public void operationSucceed(RSDevice device, int operation) {
                got.add("succeed " + operation + " " + key(device));
            }

            @Override
            public void operationFailed(RSDevice device, int operation) {
                got.add("failed " + operation + " " + key(device));
            }
        };
    }

    private static String key(RSDevice d) {
        return d.getModel().getPrimaryKey();
    }

    private static String token(RSDevice d) {
        return DallaTiaPushTokenRepository.INSTANCE.getModelByDeviceKey(key(d)).getAccessToken();
    }

    /** Serves address:443 by relaying each connection to the push cloud at 127.0.0.1:443, noting it in calls. */
    private void relay(String address) throws IOException {
        ServerSocket s = new ServerSocket(443, 50, InetAddress.getByName(address));
        relays.add(s);
        // The accept loop ends when tearDown closes s, which makes accept throw; start then
        // swallows the exception.
        start(() -> {
            while (true) {
                Socket in = s.accept();
                // Recorded on accept, before forwarding, so calls counts connections even if
                // forwarding fails.
                calls.add(address);
                Socket out = new Socket("127.0.0.1", 443);
                // Two pumps, one per direction, carry the request and the response.
                start(() -> pipe(in, out));
                start(() -> pipe(out, in));
            }
        });
    }

    private static void pipe(Socket from, Socket to) throws IOException {
        // Closing both sockets when either stream ends or throws also makes the opposite pump's
        // blocked read throw, ending that thread too.
        try (Socket f = from; Socket t = to) {
            byte[] b = new byte[8192];
            // read returns -1 at end of stream, which stops the loop.
            for (int n; (n = f.getInputStream().read(b)) > 0; ) {
                t.getOutputStream().write(b, 0, n);
            }
        }
    }

    /**
     * Like Runnable but allowed to throw IOException, so the accept and pipe loops can end on a
     * closed socket.
     */
    private interface Job {
        void run() throws IOException;
    }

    /**
     * Daemon threads keep a relay blocked in accept or read from holding the JVM open after the
     * tests; an IOException just ends the thread.
     */
    private static void start(Job job) {
        Thread t = new Thread(() -> {
            try {
                job.run();
            } catch (IOException e) {
                // closed
            }
        });
        t.setDaemon(true);
        t.start();
    }
}
