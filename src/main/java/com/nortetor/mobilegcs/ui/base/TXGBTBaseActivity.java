/*
 * Base activity that gets the app connected to its flight controller through the SDK manager. It
 * offers a choice of connection type: Bluetooth, a second SDK method, or OTG. For Bluetooth it
 * runs classic discovery, keeps only named devices that match a marker, lists them in a dialog and
 * connects to the tapped address. EventBus events then close the dialogs and the progress dialog.
 * The broadcast receiver, adapter and click handler all share mDeviceList. isStart limits
 * reopening the scan list to the time between onStart and onStop.
 */
package com.nortetor.mobilegcs.ui.base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.controller.X30Controller;
import com.nortetor.mobilegcs.event.ScanEvent;
import com.nortetor.mobilegcs.sdk.BluetoothManager;
import com.nortetor.mobilegcs.sdk.TXGSdkManager;
import com.nortetor.mobilegcs.utils.CacheManager;
import com.nortetor.mobilegcs.utils.DisplayUtil;
import com.nortetor.open.api.telemetry.TXGPostureData;
import com.nortetor.open.event.ClientConnectionFail;
import com.nortetor.open.event.ClientConnectionSuccess;
import com.nortetor.open.event.UsbAttachEvent;
import com.nortetor.x30.camera.X30;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Subclasses start a connection by calling the protected showSelectConnectTypeDialog or
 * showScanDeviceList.
 */
public class TXGBTBaseActivity extends TXGBaseActivity {

    /**
     * Null when the device has no Bluetooth, which is why discovery calls are guarded by null
     * checks.
     */
    private BluetoothAdapter mBtAdapter;
    /**
     * Compile-time flag that turns on the debug log in doDiscovery.
     */
    private static final boolean D = true;

    /**
     * Built again on every showSelectConnectTypeDialog call; dismissed when a connection succeeds
     * or USB is attached.
     */
    AlertDialog connectTypeDialog;
    /**
     * Built once, on first use in showScanDeviceList, and reused after that, so later calls only
     * show it again.
     */
    private AlertDialog scanDeviceDialog;

    Handler handler = new Handler();

    /**
     * Shared by the receiver, which adds to it, the adapter, which reads it, and the item click
     * handler, which indexes it. A list position is therefore the device index.
     */
    private ArrayList<BluetoothDevice> mDeviceList;
    private DeviceAdapter mDeviceAdapter;

    /**
     * True from onStart until onStop; a ScanEvent opens the scan list only while it is set.
     */
    private boolean isStart;

    private static final long SCAN_PERIOD = 10 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and adapter must exist before the receiver is registered, because onReceive
        // writes to both.
        mDeviceList = new ArrayList<>();
        mDeviceAdapter = new DeviceAdapter();
        initBluetoothScanRecevier();

        // Registration makes the onEventMainThread methods below receive their events on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    public boolean isSupportBLE() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public void onEventMainThread(ScanEvent event){
        if (isStart) {
            showScanDeviceList();
        }
    }

    /**
     * On success, both connection dialogs and the progress dialog are closed.
     */
    public void onEventMainThread(ClientConnectionSuccess event) {

        if (scanDeviceDialog != null) {
            scanDeviceDialog.dismiss();
        }
        if (connectTypeDialog != null) {
            connectTypeDialog.dismiss();
        }
        dismissProgressDialog();
    }

    /**
     * On failure, the latest lat/lon the SDK reported, if there is one, is cached as the last
     * controller location before the progress dialog is hidden.
     */
    public void onEventMainThread(ClientConnectionFail event) {
        TXGPostureData gpsData = TXGSdkManager.getInstance().getPostureData();
        if (gpsData != null) {
            CacheManager.getInstace().saveLastFccLocation(gpsData.getLat(), gpsData.getLon());
        }
        dismissProgressDialog();
    }

    /**
     * Ignored once connected. Otherwise the Bluetooth dialogs close and a progress dialog waits
     * for the success or fail event to dismiss it.
     */
    public void onEventMainThread(UsbAttachEvent event) {
        if (!TXGSdkManager.getInstance().hasConnected()) {
            if (scanDeviceDialog != null) {
                scanDeviceDialog.dismiss();
            }
            if (connectTypeDialog != null) {
                connectTypeDialog.dismiss();
            }
            showProgressDialog();
        }
    }

    /**
     * One receiver is registered for both actions, but onReceive only acts on ACTION_FOUND.
     * onActivityResult calls this again.
     */
    private void initBluetoothScanRecevier() {
        // Get the local Bluetooth adapter
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        this.registerReceiver(mReceiver, filter);

        // Register for broadcasts when discovery has finished
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Make sure we're not doing discovery anymore
        if (mBtAdapter != null) {
            // Discovery runs adapter-wide and would continue after the activity is gone, so it is
            // cancelled here.
            mBtAdapter.cancelDiscovery();
        }

        if (mReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so the exception is caught and logged.
            try {
                unregisterReceiver(mReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();

        isStart = true;

        // If already connected, any open scan dialog is closed. If not, Bluetooth is enabled on
        // each start when it is off.
        if (TXGSdkManager.getInstance().hasConnected()) {
            if (scanDeviceDialog != null) {
                scanDeviceDialog.dismiss();
            }
        } else {
            if (!BluetoothManager.getInstance().isBluetoothEnabled()) {
                BluetoothManager.getInstance().enable();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStart = false;
    }

    // The BroadcastReceiver that listens for discovered devices
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // getName can be null before the remote name is resolved, so the name extra of the
                // broadcast is used as a fallback.
                String name = device.getName();
                if (TextUtils.isEmpty(name)) {
                    name = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
                }

                if (!TextUtils.isEmpty(name)) {
                    // Devices with no name are dropped. The match on "NORTETOR" is case-sensitive,
                    // and repeats of the same address are skipped.
                    if (!hasContainsDevice(device) && name.contains("NORTETOR")) {
                        mDeviceList.add(device);
                        // The adapter reads mDeviceList directly, so every change must be followed
                        // by notifyDataSetChanged for the list view to update.
                        mDeviceAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    /**
     * Clears the old results first, so each scan starts empty. A discovery already running is
     * cancelled so it restarts. startDiscovery returns at once, and found devices arrive later
     * through mReceiver.
     */
    private void doDiscovery() {
        if (D) {
            Log.d("SCAN_DEVICE", "doDiscovery()");
        }
        mDeviceList.clear();
        mDeviceAdapter.notifyDataSetChanged();
        if (mBtAdapter != null) {
            if (mBtAdapter.isDiscovering()) {
                mBtAdapter.cancelDiscovery();
            }
            mBtAdapter.startDiscovery();
        }
    }

    /**
     * Each radio choice rewires the single button's click listener. Bluetooth opens the scan list;
     * the second option shows progress and calls connectWithFccViaRainBow. OTG hides the button
     * and relies on the USB attach event.
     */
    protected void showSelectConnectTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View contentView = View.inflate(this, R.layout.dialog_select_connect_type, null);
        final RadioGroup typeRg = (RadioGroup) contentView.findViewById(R.id.rg_connect_type);
        final TextView typeTipsTv = (TextView) contentView.findViewById(R.id.tv_connect_desc);
        final Button clickConnectBtn = (Button) contentView.findViewById(R.id.btn_click_connect);

        typeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                if (checkedId == R.id.rb_bt) {
                    clickConnectBtn.setVisibility(View.VISIBLE);
                    clickConnectBtn.setText(R.string.click_to_scan);
                    typeTipsTv.setText(R.string.connect_type_bt_tips);
                    clickConnectBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showScanDeviceList();
                            // connectTypeDialog is assigned at builder.show() below, before any
                            // button can be clicked, so it is not null here.
                            connectTypeDialog.dismiss();
                        }
                    });
                } else if (checkedId == R.id.rb_rainbow) {
                    clickConnectBtn.setVisibility(View.VISIBLE);
                    clickConnectBtn.setText(R.string.click_to_connect);
                    typeTipsTv.setText(R.string.connect_type_rb_tips);
                    clickConnectBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showProgressDialog();
                            TXGSdkManager.getInstance().connectWithFccViaRainBow();
                            connectTypeDialog.dismiss();
                        }
                    });
                } else if (checkedId == R.id.rb_otg) {
                    clickConnectBtn.setVisibility(View.GONE);
                    typeTipsTv.setText(R.string.connect_type_otg_tips);
                    clickConnectBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }
            }
        });


        // Runs after the listener is set, so onCheckedChanged fires and applies the Bluetooth
        // setup as the default. If it ran before setOnCheckedChangeListener, the button would keep
        // its layout state.
        typeRg.check(R.id.rb_bt);

        builder.setView(contentView);
        builder.setCancelable(true);
        // builder.show() creates and shows the dialog. The window's background and width (283 dp,
        // turned into px by DisplayUtil) are set on that shown window.
        connectTypeDialog = builder.show();
        Window dialogWindow = connectTypeDialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DisplayUtil.dip2px(this, 283);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Steps: if Bluetooth is unavailable, show a toast; if it is off, request enabling and return
     * without a dialog. Otherwise build the dialog once, show it if hidden, and always restart
     * discovery. Example: a ScanEvent while the dialog is open keeps the dialog and empties and
     * refills the list.
     */
    protected void showScanDeviceList() {
        if (!BluetoothManager.getInstance().checkBluetoothAviability()) {
            Toast.makeText(getBaseContext(), R.string.not_support_bt, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!BluetoothManager.getInstance().isBluetoothEnabled()) {
            BluetoothManager.getInstance().enable();
            return;
        }
        try {
            if (scanDeviceDialog == null) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View contentView = View.inflate(this, R.layout.dialog_choose_device, null);
                ListView deviceLv = (ListView) contentView.findViewById(R.id.lv_device_list);
                deviceLv.setAdapter(mDeviceAdapter);
                builder.setView(contentView);
                deviceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                        // Cancel discovery because it's costly and we're about
                        // to connect
                        if (mBtAdapter.isDiscovering()) {
                            mBtAdapter.cancelDiscovery();
                        }

                        // The adapter maps position to list index, so the tapped row's index
                        // selects the same device.
                        BluetoothDevice bDevice = mDeviceList.get(index);

                        String address = bDevice.getAddress();

                        scanDeviceDialog.dismiss();

                        // The success or fail event dismisses this progress dialog once the SDK
                        // reports the result.
                        showProgressDialog(getResources().getString(R.string.connecting));
                        TXGSdkManager.getInstance().connectWithFccViaBlueTooth(address);
                    }
                });

                builder.setCancelable(true);
                // Back or cancel stops discovery. The empty negative-button listener still closes
                // the dialog, because AlertDialog dismisses after a button click.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mBtAdapter != null) {
                            mBtAdapter.cancelDiscovery();
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                scanDeviceDialog = builder.create();
                // Touching outside the dialog does not close it, so the list stays up while
                // discovery adds devices.
                scanDeviceDialog.setCanceledOnTouchOutside(false);
            }


            // show() is skipped if the dialog is already visible. The 400 dp width is applied to
            // the window after show.
            if (scanDeviceDialog != null && !scanDeviceDialog.isShowing()) {
                scanDeviceDialog.show();
                Window dialogWindow = scanDeviceDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = DisplayUtil.dip2px(TXGBTBaseActivity.this, 400);
                dialogWindow.setAttributes(lp);
            }

            // Runs on every call, including when the dialog was already showing.
            doDiscovery();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private class DeviceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDeviceList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDeviceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, matching the index used in onItemClick.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and only its name and address texts are reset.
            if (convertView == null) {
                convertView = View.inflate(getBaseContext(), R.layout.item_device, null);
            }
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            BluetoothDevice bDevice = mDeviceList.get(position);
            tvName.setText(bDevice.getName());
            tvAddress.setText(bDevice.getAddress());
            return convertView;
        }

    }

    /**
     * Linear search that compares MAC addresses, so the same device is listed once even if it is
     * found several times in one scan.
     */
    private boolean hasContainsDevice(BluetoothDevice scanDevice) {
        boolean result = false;
        for (BluetoothDevice d : mDeviceList) {
            if (scanDevice.getAddress().equals(d.getAddress())) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 385 with RESULT_OK is handled. It registers the receiver again and
        // opens the scan list.
        if (requestCode == 385) {
            if (resultCode == RESULT_OK) {
                initBluetoothScanRecevier();
                showScanDeviceList();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Before the default back handling, the X30 instance stops live, disconnects and is
        // destroyed, and the controller's connection status is reset.
        X30.GetInstance().stopLive();
        X30.GetInstance().disconnect();
        X30.GetInstance().destroy();
        X30Controller.resetConnectStatus();
        super.onBackPressed();
    }
}
