/*
 * Lists the printers the presenter finds and passes the one the user taps to presenter.print.
 * onCreate binds the views and builds the adapter, dialog and presenter, then
 * checkPermissionsAndSearch registers this activity with the presenter once the location and
 * permission checks pass. Discovery callbacks add devices to the adapter, while onAllReady,
 * onSuccess and onFailure switch the screen between idle and searching. The progress bar's
 * visibility is the only record of a running search. Wi-Fi printers can also be entered by hand,
 * and the last address entered is kept in the printersdk preferences.
 */
package com.prideza.sdk2.ui;

import printer.PrinterController;
import printer.ViewIds;
import printer.LayoutIds;
import printer.StringIds;
import printer.AddressDialog;
import printer.ItemAdapter;
import printer.PrinterView;
import printer.MessageDialog;
import printer.PrinterPresenter;

import device.BluetoothDeviceInfo;
import device.UsbAccessoryDeviceInfo;
import device.SerialPortDeviceInfo;
import device.UsbDeviceInfo;
import device.NetworkDeviceInfo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class PrinterConnectActivity extends Activity implements
        AdapterView.OnItemClickListener, PrinterView, PrinterController.StatusListener {

    public final PrinterController printerSearcher = new PrinterController();

    /**
     * Backs the list view; the position of a tapped row goes straight to getItem.
     */
    public ItemAdapter deviceAdapter;

    public ListView listView;
    public ProgressBar progressBar;
    public ImageView imageView;
    public TextView statusText;

    public PrinterPresenter presenter;

    /**
     * Shown by onFailure and dismissed by onSuccess and onDestroy.
     */
    public MessageDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(LayoutIds.printerConnect);

        listView = findViewById(ViewIds.deviceList);
        progressBar = findViewById(ViewIds.progressBar);
        imageView = findViewById(ViewIds.searchIcon);
        statusText = findViewById(ViewIds.statusText);

        deviceAdapter = new ItemAdapter();
        listView.setAdapter(deviceAdapter);
        listView.setOnItemClickListener(this);

        progressDialog = new MessageDialog(this, getString(StringIds.progressMessage));

        // Must be built before checkPermissionsAndSearch runs, because that method may call
        // presenter.addCallback right away.
        presenter = new PrinterPresenter(this, this);

        //检查蓝牙连接权限和定位权限
        checkPermissionsAndSearch();
    }

    /**
     * 验证权限
     */
    public final void checkPermissionsAndSearch() {
        String[] permissions;
        // From Android 12 (API 31) the runtime BLUETOOTH_SCAN and BLUETOOTH_CONNECT permissions
        // are needed; fine location is requested on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions = new String[]{
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
        } else{
            permissions= new String[]{
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
            //安卓6以上需要启用定位功能才能连接蓝牙
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = false;
            boolean networkEnabled = false;

            // If no LocationManager is returned, both flags stay false and the dialog below is
            // shown.
            if(locationManager!=null){
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }
            if(!gpsEnabled && !networkEnabled) {
                new AlertDialog.Builder(this).setTitle("请打开定位功能")
                        .setMessage("安卓6以上需要启用定位功能后才能连接蓝牙")
                        .setPositiveButton("去打开", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //设置界面
                                Intent intent= new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        }).show();
                // Returns without requesting permissions or registering, so no search starts until
                // this method is called again, for example from clickSearch.
                return;
            }
        }
        // Stops at the first permission not yet granted and requests the whole array with code
        // 100; the answer arrives in onRequestPermissionsResult.
        for (String permission : permissions) {
            int i = checkSelfPermission(permission);
            if (i != PackageManager.PERMISSION_GRANTED) {
                // 需要用户手动授权
                requestPermissions(permissions, 100);
                return;
            }
        }
        //拥有我需要的所有权限，则开始搜索设备
        presenter.addCallback(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps the dialog from outliving the activity's window.
        progressDialog.dismiss();

        presenter.removeListener();
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // The presenter reports the outcome through setBusy.
        presenter.print(deviceAdapter.getItem(position));
    }

    @Override
    public void setBusy(boolean value) {
        // true closes this screen; false keeps it open and shows the connection-failed toast.
        if (value) {
            finish();
        } else {
            Toast.makeText(this, StringIds.connectFailed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBluetoothFound(BluetoothDeviceInfo device) {
        System.out.println("onSearchBluetoothPrinter");
        // TextUtils.isEmpty treats a null name as empty, so Bluetooth devices without a name are
        // skipped; the other device types below are added with no such check.
        if (!TextUtils.isEmpty(device.getDevice().getName())) {
            deviceAdapter.addItem(device);
        }
    }

    @Override
    public void onWifiFound(NetworkDeviceInfo device) {
        deviceAdapter.addItem(device);
    }

    @Override
    public void onUsbDeviceFound(UsbDeviceInfo device) {
        deviceAdapter.addItem(device);
    }

    @Override
    public void onSerialPortFound(SerialPortDeviceInfo device) {
        deviceAdapter.addItem(device);
    }

    @Override
    public void onAccessoryFound(UsbAccessoryDeviceInfo device) {
        deviceAdapter.addItem(device);
    }

    @Override
    public void onAllReady() {
        Toast.makeText(this, StringIds.searchCompleted, Toast.LENGTH_SHORT).show();
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        statusText.setText(StringIds.searchIdle);
        System.out.println("onSearchCompleted");
    }

    @Override
    public void onSuccess() {
        progressDialog.dismiss();
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        statusText.setText(StringIds.searchIdle);
    }

    @Override
    public void onFailure() {
        // Switches to the searching state: the dialog is shown, the spinner is visible and the
        // search icon is hidden.
        progressDialog.show();
        progressBar.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        statusText.setText(StringIds.searching);
    }

    /**
     * Toggles on the progress bar's visibility, which onFailure, onAllReady, onSuccess and both
     * branches here set. Stopping calls clearQueue; starting empties the list and runs the
     * permission check again.
     */
    public void clickSearch(View v) {
        //如果正在搜索,那么这次点击是停止搜索的
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            statusText.setText(StringIds.searchIdle);
            presenter.clearQueue();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            statusText.setText(StringIds.searching);
            // Emptying the backing list and then notifying makes the view drop the earlier
            // results, so a new search starts from an empty list.
            deviceAdapter.getItems().clear();
            deviceAdapter.notifyDataSetChanged();
            checkPermissionsAndSearch();
        }
    }

    public void addWifiPrinter(String ip, int port) {
        NetworkDeviceInfo device=new NetworkDeviceInfo();
        device.setIp(ip);
        device.setPort(port);
        device.setName(ip + ":" + port);

        SharedPreferences sharedPreferences = getSharedPreferences("printersdk", MODE_PRIVATE);
        // Each key is written through its own editor, and apply writes asynchronously; clickAdd
        // later reads these keys as the dialog defaults.
        sharedPreferences.edit().putString("wifi_device_ip", ip).apply();
        sharedPreferences.edit().putInt("wifi_device_port", port).apply();

        deviceAdapter.addItem(device);
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * 增加wifi打印机
     */
    public void clickAdd(View view) {
        SharedPreferences sharedPreferences = getSharedPreferences("printersdk", MODE_PRIVATE);
        // These defaults apply only until addWifiPrinter has saved an address.
        String ip = sharedPreferences.getString("wifi_device_ip", "192.168.123.100");
        int port = sharedPreferences.getInt("wifi_device_port", 9100);

        AddressDialog addressDialog = new AddressDialog(this, ip, port);
        // The method reference makes addWifiPrinter the dialog's listener for the ip and port.
        addressDialog.setListener(this::addWifiPrinter).show();
    }

    public void clickBack(View view){
        // Calls clearQueue before finishing, just as the stop branch of clickSearch does.
        presenter.clearQueue();
        finish();
    }

    /**
     * 处理权限验证结果,验证通过则开始搜索
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is checked, so the search starts only when all requested permissions are
        // granted.
        boolean granted = grantResults.length > 0;
        // An empty result array counts as denied because granted starts false; results GRANTED and
        // DENIED also leave granted false.
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            presenter.addCallback(this);
        } else {
            Toast.makeText(this, StringIds.permissionDenied, Toast.LENGTH_SHORT).show();
            // Resets the screen to idle so the user can try again through clickSearch.
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            statusText.setText(StringIds.searchIdle);
        }
    }

}
