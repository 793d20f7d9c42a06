/*
 * Shows one device's push settings. onCreate finds the device by the key passed in the intent and
 * binds a NotificationViewModel to the switch layout. It also gives the list the alarm type
 * adapter of a PushSettingsPresenter. On each onResume, and each time the switch is turned on,
 * reload has the presenter rebuild its data and redraws the list.
 */
package com.dallatia.camviewplus.notification;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.databinding.LayoutNotificationsettingBinding;
import com.dallatia.camviewplus.model.data.DeviceRepository;
import com.dallatia.camviewplus.model.data.RSDevice;

/** A device's push settings: the push switch, the alarm type list and a save button. */
public class PushSettingsActivity extends AppCompatActivity {
    public static final String EXTRA_DEVICE_KEY = "device_key";
    private PushSettingsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match a loaded device: getDeviceByKey gives null otherwise, and the view
        // model below reads the device's model at once.
        RSDevice device = DeviceRepository.INSTANCE.getDeviceByKey(getIntent().getStringExtra(EXTRA_DEVICE_KEY));
        setContentView(R.layout.activity_push_settings);
        // The switch layout is attached inside the fl_notification_setting container of the
        // content view, so setContentView must run first.
        LayoutNotificationsettingBinding binding = LayoutNotificationsettingBinding.inflate(getLayoutInflater(),
                (ViewGroup) findViewById(R.id.fl_notification_setting), true);
        binding.setData(new NotificationViewModel(this, device, this::reload));
        presenter = new PushSettingsPresenter(this, device);
        RecyclerView list = findViewById(R.id.rv_alarm_type);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(presenter.expandAdapter);
        // Saving is left to the presenter, which works from the same device.
        findViewById(R.id.tv_save).setOnClickListener(v -> presenter.doSave());
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    /** Rebuilds the list from the device and its stored query result. */
    private void reload() {
        presenter.onResume();
        presenter.expandAdapter.notifyDataSetChanged();
    }
}
