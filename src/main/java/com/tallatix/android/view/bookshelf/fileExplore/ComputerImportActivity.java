/*
 * Runs the WiFi book import page. onCreate binds WifiService through ImportServiceConnection and
 * registers an UpdateReceiver for connectivity and WiFi state broadcasts. Both hold this activity.
 * updateServerInfo does nothing until the connection has set wifiService. After that, each call
 * installs a UI callback on the service and shows either the server address or a prompt to turn on
 * WiFi. importedBooks, the handler and hideTipRunnable are shared with the listeners and callbacks
 * that take this activity. onDestroy undoes the receiver and the binding.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * WiFi传书. 启动{@link WifiService}里的网页服务, 显示电脑浏览器要打开的地址; 上传完的txt在退出时加入书架.
 */
public class ComputerImportActivity extends BaseActivity {

    /**
     * 上传完毕的提示
     */
    View uploadTipView;
    TextView fileNameText, uploadStatusText;
    /**
     * 显示给用户的地址, 或未连接WiFi的提示
     */
    private TextView addressText;
    private View settingsButton;

    /**
     * Collects the books uploaded during this visit; the shown code only creates the list.
     */
    List<BookInfo> importedBooks = new ArrayList<BookInfo>();
    WifiService wifiService;
    Handler handler = new Handler();
    Runnable hideTipRunnable = new HideViewRunnable(this);

    private ImportServiceConnection connection = new ImportServiceConnection(this);
    private UpdateReceiver receiver = new UpdateReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_computer_import);
        uploadTipView = findViewById(R.id.wifi_upload_tip);
        fileNameText = (TextView) findViewById(R.id.wifi_upload_file_name);
        uploadStatusText = (TextView) findViewById(R.id.wifi_upload_status);
        addressText = (TextView) findViewById(R.id.wifi_address);
        settingsButton = findViewById(R.id.wifi_settings);
        settingsButton.setOnClickListener(new SettingsClickListener(this));
        findViewById(R.id.wifi_confirm).setOnClickListener(new ImportConfirmListener(this));

        // BIND_AUTO_CREATE creates the service if it is not running, so the page works without a
        // separate start call.
        bindService(new Intent(this, WifiService.class), connection, Context.BIND_AUTO_CREATE);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(receiver, filter);
    }

    /**
     * 连上WiFi时显示 http://设备地址:端口, 否则提示去设置里连接WiFi
     */
    void updateServerInfo() {
        // Calls that arrive before the service connects, such as an early broadcast, are ignored.
        if (wifiService == null) {
            return;
        }
        // A new callback object is set on every call and replaces the previous one.
        wifiService.setCallback(new UiCallback(this));
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The address is 0 when the WiFi manager is missing, WiFi is off, or the device has no
        // address yet. All three show the no WiFi prompt.
        int ip = wifiManager == null || !wifiManager.isWifiEnabled() ? 0 : wifiManager.getConnectionInfo().getIpAddress();
        if (ip == 0) {
            addressText.setText(R.string.wifi_import_no_wifi);
            settingsButton.setVisibility(View.VISIBLE);
        } else {
            String host = (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
            addressText.setText("http://" + host + ":" + wifiService.port);
            settingsButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Any pending tip hide is removed first, so it cannot run after the views are gone. The
        // receiver and the binding are then released in turn.
        handler.removeCallbacks(hideTipRunnable);
        unregisterReceiver(receiver);
        // 解绑后服务停止网页服务
        unbindService(connection);
        super.onDestroy();
    }
}
