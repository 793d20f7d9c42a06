/*
 * Looks up the device by the key extra. When the key is missing or unknown, it builds a new model
 * with a random UUID primary key and port 9000 instead. It then inflates the layout through data
 * binding, picks the add or edit title, and attaches a DeviceEditViewModel wrapping the device.
 */
package com.dallatia.camviewplus.deviceedit;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.databinding.DeviceAddActBinding;
import com.dallatia.camviewplus.model.DeviceModel;
import com.dallatia.camviewplus.model.data.DeviceRepository;
import com.dallatia.camviewplus.model.data.RSDevice;

import java.util.UUID;

/**
 * Adds a new device, or edits the stored device whose key is passed in EXTRA_DEVICE_KEY.
 */
public class DeviceEditActivity extends AppCompatActivity {

    public static final String EXTRA_DEVICE_KEY = "device_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = getIntent().getStringExtra(EXTRA_DEVICE_KEY);
        // An unknown key falls back to adding, the same as no key.
        RSDevice device = key == null ? null : DeviceRepository.INSTANCE.getDeviceByKey(key);
        boolean adding = device == null;
        if (adding) {
            DeviceModel model = new DeviceModel();
            model.setPrimaryKey(UUID.randomUUID().toString());
            model.setPort(9000);
            device = new RSDevice(model);
        }
        DeviceAddActBinding binding = DataBindingUtil.setContentView(this, R.layout.device_add_act);
        binding.toolbarLayout.tvTitle.setText(adding ? R.string.device_add_title : R.string.device_edit_title);
        binding.setViewmodel(new DeviceEditViewModel(device));
        // Applies the view model right away, so the fields are filled before the first frame
        // rather than on the next scheduled rebind.
        binding.executePendingBindings();
    }
}
