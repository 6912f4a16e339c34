/*
 * Scans for Bluetooth LE devices and lists them strongest signal first. The user picks a device by
 * tapping a row or by scanning a QR code that carries its MAC, and the screen then connects to it
 * and pushes setup commands. LeReceiver feeds results into mHandler as what 1, which inserts or
 * updates rows keyed by address. A later what 2 swaps in the setup panel and starts a 5-second
 * chain 30, 31, 32 that writes time, user info and step goal through Constant.mService, then
 * removes the activity. The stored Bluetooth address is blanked in initValues and restored from
 * mOldMac in onDestroy if still empty.
 */
package app.bluetooth;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.sms.LeReceiver;

import app.ble.manager.BleConnectManager;
import app.ble.manager.WatchCommands;
import app.ble.manager.ProtocolPacker;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import app.ui.grade.TipView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xfkj.elvalia.R;
import xfkj.elvalia.base.BaseActivity;
import xfkj.elvalia.utils.BleUtils;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.CountDownTimerUtils;
import xfkj.elvalia.utils.DeviceWhiteListHelper;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.PermissionHelper;

import app.ElvaLiaApplication;

public class DeviceScanActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private String TAG = "EM";
    private TipView mTipView;
    private LeReceiver leReceiver;
    private BleConnectManager mBle;
    private TextView connection_stocks;
    private TextView time_stocks, uinfo_stocks;
    private ListView drives_lists;
    private LinearLayout bbtns_box;
    private RelativeLayout blist_box;
    private MyAdapter mListAdapter;
    private LinearLayout title_chunk;
    /**
     * Row data shared by the handler, the QR lookup, the click handler and MyAdapter (the same
     * list instance is handed to the adapter); each map holds the keys address, name and rssi.
     */
    private List<Map<String, Object>> mDeviceList = null;
    private SwipeRefreshLayout mSwipeRefresh;
    private TextView step_stocks;
    private LottieAnimationView lottieanimation;
    private CountDownTimerUtils mDownTimerUtils = CountDownTimerUtils.getCountDownTimer();

    /**
     * Set by the list's scroll listener while the list is moving; case 1 drops incoming scan
     * results during that time, so rows are not reordered or added mid-scroll.
     */
    private boolean isScroll = false;

    /**
     * Bound to the thread that creates the activity, so every case below runs there and may touch
     * views; returning false lets the Handler's own handleMessage run after the callback.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // Read for every message, but only scan results (what 1) carry a Datas map, so
            // devicesMap is used in case 1 alone.
            Map devicesMap = (Map) bundle.getSerializable("Datas");
            Message okMessage = new Message();
            switch (msg.what) {
                case 2:
                    if (WatchCommands.isConnected() && !StringUtils.isTrimEmpty(MySPUtils.getBluetoothAddress())) {
                        // Returning here leaves the connect timeout armed, so a device that fails
                        // the white list still ends in the 30-second timeout closing the screen.
                        if (!DeviceWhiteListHelper.isPass()) {
                            ElvaLiaApplication.Logdebug(TAG, "device not in white list");
                            return false;
                        }
                        cancelConnectTimeout();
                        connection_stocks.setText(getString(R.string.completed_txt));
                        connection_stocks.setTextColor(getResources().getColor(R.color.scan_page_pass_color));
                        showView(true);
                        // arg1 set to 1 makes step 30 show the in-progress label instead of the
                        // completed one; steps 31 and 32 follow at the same 5-second spacing.
                        okMessage.what = 30;
                        okMessage.arg1 = 1;
                        mHandler.sendMessageDelayed(okMessage, 5000);
                    }
                    break;
                case 1:
                    if(isScroll){
                        Log.i(TAG, "view flinging");
                        return false;
                    }
                    // Entries are matched by address: a device already listed is replaced in
                    // place, so its row keeps its position and only its name and rssi change, e.g.
                    // a device seen at -70 and then at -60 stays one row showing -60.
                    BluetoothDevice device = (BluetoothDevice) devicesMap.get("device");
                    Map newDeviceMap = new HashMap();
                    newDeviceMap.put("address", device.getAddress());
                    newDeviceMap.put("name", device.getName());
                    newDeviceMap.put("rssi", devicesMap.get("rssi"));
                    boolean isInsert = true;
                    for (int x = 0; x < mDeviceList.size(); x++) {
                        if (mDeviceList.get(x).get("address").equals(newDeviceMap.get("address"))) {
                            isInsert = false;
                            mDeviceList.set(x, newDeviceMap);
                            break;
                        }
                    }
                    if (isInsert) {
                        mDeviceList.add(newDeviceMap);
                    }

                    // isFastRefresh is evaluated first and records the sort time as a side effect,
                    // so the 6-second window is reset even when the list holds one entry; between
                    // sorts, new devices are appended at the bottom.
                    if (!isFastRefresh() && CollectionUtils.size(mDeviceList) > 1) {
                        Collections.sort(mDeviceList, new ComparatorValues());
                    }

                    // The first result after a pull-to-refresh stops the refresh spinner.
                    if (mSwipeRefresh.isRefreshing()) {
                        mSwipeRefresh.setRefreshing(false);
                    }

                    mTipView.hide();
                    mListAdapter.notifyDataSetChanged();

                    break;
                case 30:
                    // Dropping any other queued step-30 messages means repeated connect messages
                    // run this step once rather than writing the time command several times.
                    mHandler.removeMessages(30);
                    if (msg.arg1 == 1) {
                        sendData(time_stocks, getString(R.string.setting), ProtocolPacker.getSetTimesValue(), "设置时间");
                    } else {
                        sendData(time_stocks, getString(R.string.completed_txt), ProtocolPacker.getSetTimesValue(), "设置时间");
                    }
                    okMessage.what = 31;
                    okMessage.arg1 = 1;
                    mHandler.sendMessageDelayed(okMessage, 5000);
                    break;
                case 31:
                    mHandler.removeMessages(31);
                    if (msg.arg1 == 1) {
                        sendData(uinfo_stocks, getString(R.string.setting), ProtocolPacker.getSetUinfoValue(), "设置用户信息");
                    } else {
                        sendData(uinfo_stocks, getString(R.string.completed_txt), ProtocolPacker.getSetUinfoValue(), "设置用户信息");
                    }
                    okMessage.what = 32;
                    okMessage.arg1 = 1;
                    mHandler.sendMessageDelayed(okMessage, 5000);
                    break;
                case 32:
                    mHandler.removeMessages(32);
                    // Last step of the chain: after the step-goal command is queued, the activity
                    // is removed through the application; the case then falls into default's
                    // break.
                    sendData(step_stocks, getString(R.string.completed_txt), ProtocolPacker.getSetStepValue(), "设置目标步数信息");
                    ElvaLiaApplication.removeActivity_(DeviceScanActivity.this);
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Marks the label with the given text in the pass colour and queues the command on the
     * service's write pool; desc travels with the command as its description.
     */
    private void sendData(TextView textView, String statusText, byte[] command, String desc) {
        textView.setText(statusText);
        textView.setTextColor(getResources().getColor(R.color.scan_page_pass_color));
        Constant.mService.commandPoolWrite(command, desc);
    }

    /**
     * Re-registers the receiver and restarts scanning each time the screen becomes visible;
     * onPause only unregisters the receiver, and scanning is stopped in onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (leReceiver != null) {
            leReceiver.registerLeReceiver();
        }
        startScan(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (leReceiver != null) {
            leReceiver.unregisterLeReceiver();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the no-device timer, the connect timeout and any pending setup steps so none of
        // them fire after the views are gone.
        mDownTimerUtils.cancel();
        cancelConnectTimeout();
        mHandler.removeMessages(30);
        mHandler.removeMessages(31);
        mHandler.removeMessages(32);
        super.onDestroy();
        // If no new address was stored during this screen's life, the one saved by initValues is
        // put back.
        if (StringUtils.isEmpty(MySPUtils.getBluetoothAddress())) {
            MySPUtils.setBluetoothAddress(mOldMac);
        }
        startScan(false);
    }

    @Override
    protected void setActivityTitle() {
        initTitle();
        setTitle(getString(R.string.find_elvalia));
        setTitleLeftImage(R.mipmap.equipment_shut_icon);
        // The QR icon needs the camera: without the permission a dialog is shown whose confirm
        // action launches the camera; with it the scanner opens at once.
        setTitleRightImage(R.mipmap.equipment_qr_code_icon).setOnClickListener(v -> {
            if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                PermissionHelper.showPermissionDialog(null,
                        (dialog, which) -> startCamera(), getString(R.string.bluetooth_connection), getString(R.string.camera_permission));
            } else {
                startCamera();
            }
        });
    }

    /**
     * Accepts QR content holding "m=" followed by the MAC as hex digits without separators,
     * rebuilds it in colon form and connects only if that address is already in the scanned list.
     */
    private void startCamera() {
        QrManager.getInstance().startScan(this, result -> {
            if (result == null) {
                ToastUtils.showShort(R.string.not_found_device);
                return;
            }
            Log.i(TAG, "origin mac:" + result);
            String content = result.content;
            if (content != null && content.contains("m=")) {
                // Only the text between the first and second "m=" is used; any further text in
                // that segment ends up in the MAC and fails the address check below.
                String[] macStr = content.split("m=");
                if (macStr.length < 2) {
                    Log.e(TAG, "mac地址长度不够");
                    ToastUtils.showShort(R.string.not_found_device);
                    return;
                }
                String mac = macStr[1];
                // A colon is inserted after every two characters and the result upper-cased, e.g.
                // "0a1b" becomes "0A:1B:"; the next line cuts the trailing colon, giving "0A:1B".
                // Upper case is needed because checkBluetoothAddress accepts only upper-case hex
                // in XX:XX:XX:XX:XX:XX form.
                mac = mac.replaceAll("(.{2})", "$1:").toUpperCase();
                mac = mac.substring(0, mac.length() - 1).trim();
                Log.i(TAG, "convert mac:" + mac);

                if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
                    Log.e(TAG, "非法mac地址");
                    ToastUtils.showShort(R.string.not_found_device);
                    return;
                }

                // The device name comes from the scanned row, so a code for a device not yet seen
                // is rejected; unlike a tap, this path does not start the connect timeout.
                if (mDeviceList != null && mDeviceList.size() > 0) {
                    for (Map<String, Object> map : mDeviceList) {
                        if (StringUtils.equals((String) map.get("address"), mac)) {
                            if (Constant.mService != null) {
                                connectBle(mac, (String) map.get("name"));
                            } else {
                                ToastUtils.showShort(R.string.connecting_txt);
                            }
                            return;
                        }
                    }
                }
                Log.e(TAG, "列表没有匹配到对应的mac地址");
                ToastUtils.showShort(R.string.not_found_device);
            } else {
                Log.e(TAG, "不包含m=");
                ToastUtils.showShort(R.string.not_found_device);
            }
        });
    }

    @Override
    protected void getLayoutToView() {
        setContentView(R.layout.activity_bluetooth);
    }

    /**
     * Stored address from before this screen opened, kept so onDestroy can restore it when no
     * device was chosen.
     */
    private String mOldMac = "";

    @Override
    protected void initValues() {
        // The stored address is blanked while this screen is open; onDestroy restores it only if
        // it is still empty then.
        mOldMac = MySPUtils.getBluetoothAddress();
        MySPUtils.setBluetoothAddress("");
        leReceiver = new LeReceiver(this, mHandler);
        mBle = BleConnectManager.getInstance();
        BleUtils.setLeServiceEnable(false);
        isLocServiceEnable(this);
        initZxing();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            if (!adapter.isEnabled()) {
                // Enabling the adapter can throw, for example without the needed permission; any
                // exception is printed and the screen continues with Bluetooth off.
                try {
                    adapter.enable();
                } catch (Exception se) {
                    se.printStackTrace();
                }
            }
        }

        // After 15 seconds the tip is shown only if the list still has no rows; results arriving
        // later hide it again in case 1.
        mDownTimerUtils.setMillisInFuture(15000L);
        mDownTimerUtils.setFinishDelegate(() -> {
            if (drives_lists != null && (drives_lists.getAdapter() == null || drives_lists.getAdapter().getCount() <= 0)) {
                mTipView.show();
            }
        });

        mDownTimerUtils.start();
    }

    private void initZxing() {
        QrConfig qrConfig = new QrConfig.Builder()
                .setDesText(getString(R.string.scan_qrcode_des))
                .setShowDes(true)
                .setShowLight(true)
                .setShowTitle(true)
                .setShowAlbum(false)
                .setCornerColor(Color.TRANSPARENT)
                .setLineColor(getResources().getColor(R.color.theme_color))
                .setLineSpeed(2000)
                .setScanType(1)
                .setScanViewType(1)
                .setCustombarcodeformat(13)
                .setPlaySound(true)
                .setNeedCrop(true)
                .setIsOnlyCenter(true)
                .setTitleText(getString(R.string.scan_qrcode))
                .setTitleBackgroudColor(getResources().getColor(R.color.theme_color))
                .setTitleTextColor(Color.WHITE)
                .setShowZoom(false)
                .setAutoZoom(false)
                .setFingerZoom(true)
                .setScreenOrientation(1)
                .create();
        QrManager.getInstance().init(qrConfig);
    }

    /**
     * With location services off, shows a dialog that cannot be dismissed; its only button opens
     * the location settings and finishes this screen, so the user has to reopen it afterwards.
     */
    public void isLocServiceEnable(Context context) {
        if (!BleUtils.isEnableGps()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.open_location_tips);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                openGpsSettings();
                dialog.dismiss();
                finish();
            });
            builder.show();
        }
    }

    public void openGpsSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void initViews() {
        mDeviceList = new ArrayList<Map<String, Object>>();
        drives_lists = this.findViewById(R.id.drives_lists);
        bbtns_box = this.findViewById(R.id.bbtns_box);
        blist_box = this.findViewById(R.id.blist_box);
        title_chunk = this.findViewById(R.id.title_chunk);
        connection_stocks = this.findViewById(R.id.connection_stocks);
        time_stocks = this.findViewById(R.id.time_stocks);
        uinfo_stocks = this.findViewById(R.id.uinfo_stocks);
        step_stocks = this.findViewById(R.id.step_stocks);
        lottieanimation = this.findViewById(R.id.lottieanimation);
        mTipView = findViewById(R.id.tipView);
        mTipView.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS)));
        mSwipeRefresh = this.findViewById(R.id.swipe_refresh);

        // Constant.BleState equal to 1 opens the setup panel straight away instead of the device
        // list.
        showView(Constant.BleState == 1);
        mDeviceList = new ArrayList<Map<String, Object>>();
        mListAdapter = new MyAdapter(mDeviceList);
        drives_lists.setAdapter(mListAdapter);
        drives_lists.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    isScroll = false;
                }else{
                    isScroll = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // getChildAt takes a child index while firstVisibleItem is an adapter position;
                // they match only when the first visible item is 0, which is the only case tested.
                // Pull-to-refresh is enabled only when the list sits at its very top, so dragging
                // down elsewhere scrolls the list.
                View cellView = view.getChildAt(firstVisibleItem);
                if (firstVisibleItem == 0 && (cellView == null || cellView.getTop() == 0)) {
                    mSwipeRefresh.setEnabled(true);
                } else {
                    mSwipeRefresh.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void setViewsListener() {
        drives_lists.setOnItemClickListener(this);
        ImageView leftButton = this.findViewById(R.id.left_btn);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(v -> finish());

        // Refresh empties the list and restarts the scan by stopping it first, so devices reappear
        // as new results arrive.
        mSwipeRefresh.setOnRefreshListener(() -> {
            mDeviceList.clear();
            mListAdapter.notifyDataSetChanged();
            startScan(false);
            startScan(true);
        });
    }

    @Override
    protected void setViewsFunction() {
        android12BluetoothPermissionRequest();
    }

    /**
     * 申请 Manifest.permission.BLUETOOTH_SCAN、BLUETOOTH_CONNECT 和 BLUETOOTH_ADVERTISE 权限，获得后开始扫描。
     */
    private void android12BluetoothPermissionRequest() {
        // Scanning starts once the three Bluetooth permissions are granted; a denial does nothing
        // here, and onResume also starts a scan; exceptions from the request are printed and
        // ignored.
        try {
            PermissionUtils.permission(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    startScan(true);
                }

                @Override
                public void onDenied() {

                }
            }).request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mDeviceList directly because the adapter wraps that same list and
        // getItem returns null.
        Map item = mDeviceList.get(position);
        String address = item.get("address").toString();
        String name = (String) item.get("name");
        ElvaLiaApplication.Logdebug(TAG, "点击连接蓝牙的地址是:" + address);
        if (Constant.mService != null) {
            connectBle(address, name);
            // The 30-second timeout closes the screen unless case 2 cancels it after a connection
            // that passes the white list.
            startConnectTimeout();
        } else {
            Toast.makeText(this, getString(R.string.connecting_txt), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Caches the name for this MAC, then connects after a 1-second delay through the handler.
     * Meanwhile it resets the status labels to grey and switches to the setup panel. The cleared
     * list is not redrawn here because showView(true) hides it.
     */
    private void connectBle(String mac, String deviceName) {
        MySPUtils.cacheBluetoothName(mac, deviceName);
        mHandler.postDelayed(() -> Constant.mService.connect2(mac), 1000);
        setStateUI();
        mDeviceList.clear();
        showView(true);
    }

    /**
     * Puts all four setup labels back to their pending text in grey; the handler steps then mark
     * each one as they run.
     */
    public void setStateUI() {
        connection_stocks.setText(getString(R.string.reinfecta_txt));
        connection_stocks.setTextColor(getResources().getColor(R.color.gray));
        time_stocks.setText(getString(R.string.reinfecta_txt));
        time_stocks.setTextColor(getResources().getColor(R.color.gray));
        uinfo_stocks.setText(getString(R.string.reinfecta_txt));
        uinfo_stocks.setTextColor(getResources().getColor(R.color.gray));
        step_stocks.setText(getString(R.string.reinfecta_txt));
        step_stocks.setTextColor(getResources().getColor(R.color.gray));

    }

    /**
     * 展示扫描的界面 或者是 配网界面
     *
     * @param flag true 配网界面, false 扫描界面
     */
    public void showView(boolean flag) {
        if (flag) {
            bbtns_box.setVisibility(View.VISIBLE);
            blist_box.setVisibility(View.GONE);
            lottieanimation.cancelAnimation();
            lottieanimation.setVisibility(View.GONE);
            title_chunk.setVisibility(View.INVISIBLE);
        } else {
            blist_box.setVisibility(View.VISIBLE);
            bbtns_box.setVisibility(View.GONE);
            title_chunk.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds rows from the shared list; getView inflates a new row on every call rather than
     * reusing convertView, and getItem and getItemId return placeholders, so callers work by
     * position.
     */
    public class MyAdapter extends BaseAdapter {
        private List<Map<String, Object>> list;

        public MyAdapter(List<Map<String, Object>> list) {
            this.list = list;
        }

        @Override
        public int getCount() {

            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        public void setData(List<Map<String, Object>> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(DeviceScanActivity.this, R.layout.drives_item, null);
            Map<String, Object> datas = list.get(position);
            TextView name = view.findViewById(R.id.name);
            TextView adress = view.findViewById(R.id.adress);
            TextView rssi = view.findViewById(R.id.rssi);
            name.setText((String) datas.get("name"));
            adress.setText((String) datas.get("address"));
            // String concatenation renders whatever rssi object is stored, including null.
            rssi.setText("" + datas.get("rssi"));
            return view;
        }
    }


    @Override
    //手机的返回按钮
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen; other keys return false here without reaching the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            return true;
        }
        return false;
    }


    /**
     * Time of the last permitted sort; starting at 0 makes the first call to isFastRefresh return
     * false.
     */
    private long lastSortTime = 0;
    private int spaceTime = 6000;// 刷新间隔时间（毫秒）

    /**
     * 距上次排序刷新不足 spaceTime 毫秒时返回 true
     *
     * @return
     */
    public boolean isFastRefresh() {
        long currentTime = System.currentTimeMillis();
        boolean isFast;
        if (currentTime - lastSortTime > spaceTime) {
            isFast = false;
            lastSortTime = currentTime;

        } else {
            isFast = true;
        }
        return isFast;
    }

    private void startConnectTimeout() {
        // Cancelling first keeps at most one timeout pending when the user taps several devices.
        cancelConnectTimeout();
        mHandler.postDelayed(mConnectTimeoutTask, 30 * 1000);
    }

    private void cancelConnectTimeout() {
        mHandler.removeCallbacks(mConnectTimeoutTask);
    }

    private void startScan(boolean enable) {
        if (mBle != null) {
            mBle.scanLeDevice(enable);
        }
    }

    private class ConnectTimeoutTask implements Runnable {
        @Override
        public void run() {
            ToastUtils.showShort(R.string.timeout_txt);
            finish();
        }
    }

    ConnectTimeoutTask mConnectTimeoutTask = new ConnectTimeoutTask();

    /**
     * Sorts by rssi from strongest to weakest, e.g. -50 before -80; rssi must be stored as an
     * Integer for the casts to succeed.
     */
    private final class ComparatorValues implements Comparator<Map> {
        @Override
        public int compare(Map left, Map right) {
            int rssi1 = (Integer) left.get("rssi");
            int rssi2 = (Integer) right.get("rssi");
            if (rssi1 > rssi2) {
                return -1;
            } else if (rssi1 < rssi2) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
