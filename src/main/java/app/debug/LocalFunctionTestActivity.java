/*
 * Debug screen for unpairing one Bluetooth device at a fixed classic address, and for phone-side
 * music and find-phone actions. initData must run before the unbond handlers, because it creates
 * the BluetoothManager, resolves the device from the address and gets the AudioManager. The six
 * unbond handlers mix the same steps: removing the bond, refreshing the app's Bluetooth state,
 * releasing scan clients, closing the shared Constant.mService and dropping the SPP link. The
 * music and find-phone buttons hand straight off to their singletons.
 */
package app.debug;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import app.ble.NotificationPusher;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jieli.bluetooth_connect.impl.BluetoothManager;

import java.util.List;

import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.databinding.ActivityLocalFunctionTestBinding;
import xfkj.elvalia.utils.BleUtils;
import xfkj.elvalia.utils.BluetoothJieLiTools;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.FindPhone;
import xfkj.elvalia.utils.music.MusicControl;

public class LocalFunctionTestActivity extends NewBaseActivity<ActivityLocalFunctionTestBinding> {

    @Override
    public void initData(Bundle savedInstanceState) {

        bluetoothManager = new BluetoothManager(mContext,null);
        // Resolved once here; unbond handlers 1 and 2 reuse this object, while handler 6 resolves
        // the device again through getMyRemoteDevice.
        device = BleUtils.getBluetoothDeviceByMac(getClassicMac());
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    BluetoothManager bluetoothManager;
    BluetoothDevice device;

    @Override
    public void initListener() {
    }

    /**
     * After the permission is granted, this scans the active media sessions visible to the
     * NotificationPusher component. It keeps the first controller whose package name contains one
     * of two fixed substrings, and if none matches, mediaController keeps whatever value it had
     * before.
     */
    private void getMusicControl() {
        PermissionUtils.permission(Manifest.permission.MEDIA_CONTENT_CONTROL)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        MediaSessionManager mediaSessionManager =
                                (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
                        ComponentName componentName = new ComponentName(getPackageName(),
                                NotificationPusher.class.getName());
                        if (mediaSessionManager != null) {
                            List<MediaController> mediaControllers =
                                    mediaSessionManager.getActiveSessions(componentName);
                            for (MediaController controller : mediaControllers) {
                                if (controller.getPackageName().contains("spotify") || controller.getPackageName().contains("playmusic")) {
                                    mediaController = controller;
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showLong("refuse");
                    }
                }).request();
    }

    public void onClickUnbondDevice1(View view) {
        bluetoothManager.unPair(device);
    }

    public void onClickUnbondDevice2(View view) {

        bluetoothManager.tryToUnPair(device);
    }

    /**
     * Removes the bond by address, refreshes the app's Bluetooth state, then releases all scan
     * clients.
     */
    public void onClickUnbondDevice3(View view) {
        BleUtils.unPairBRDevice(getClassicMac());
        BleUtils.refreshBleAppFromSystem(mContext,mContext.getPackageName());
        BleUtils.releaseAllScanClient();
    }


    public void onClickUnbondDevice4(View view) {
        BleUtils.unPairBRDevice(getClassicMac());
        // The shared service may not exist yet, so it is closed only when it is set.
        if (Constant.mService != null) {
            Constant.mService.close();
        }
    }

    public void onClickUnbondDevice5(View view) {
        BleUtils.unPairBRDevice(getClassicMac());
        BleUtils.refreshBleAppFromSystem(mContext,mContext.getPackageName());
        BleUtils.releaseAllScanClient();
        if (Constant.mService != null) {
            Constant.mService.close();
        }
    }
    /**
     * Closes the shared service, then drops the SPP link, and only then removes the bond from the
     * same device.
     */
    public void onClickUnbondDevice6(View view){
        if (Constant.mService != null) {
            Constant.mService.close();
        }
        BluetoothJieLiTools.getInstance().getBluetoothManager().disconnectSPPDevice(getMyRemoteDevice());

        BleUtils.unpairDevice(getMyRemoteDevice());
    }

    private BluetoothDevice getMyRemoteDevice() {
        // The SDK version result is discarded; the device comes only from the fixed address.
        DeviceUtils.getSDKVersionCode();
        return BleUtils.getBluetoothDeviceByMac(getClassicMac());
    }

    //遥控

    private MediaController mediaController;

    private AudioManager audioManager;


    public void onClickMusicPlayOrPause(View view) {
        MusicControl.getInstance().playOrPause();
    }

    public void onClickMusicNex(View view) {
        MusicControl.getInstance().nexMusic();
    }

    public void onClickMusicLast(View view) {
        MusicControl.getInstance().lastMusic();

    }

    /**
     * Sends a key-down and then a key-up with identical timestamps through AudioManager.
     * KEYCODE_MEDIA_NEXT, for example, is dispatched as down then up, which together form one
     * complete press.
     */
    private void sendMediaButton(int keyCode) {
        long eventtime = System.currentTimeMillis();
        KeyEvent downEvent = new KeyEvent(eventtime, eventtime,
                KeyEvent.ACTION_DOWN, keyCode, 0);
        audioManager.dispatchMediaKeyEvent(downEvent);
        KeyEvent upEvent = new KeyEvent(eventtime, eventtime,
                KeyEvent.ACTION_UP, keyCode, 0);
        audioManager.dispatchMediaKeyEvent(upEvent);
    }

    public void onClickFindPhone(View view){
        FindPhone.getInstance().findPhone();
    }
    public void onClickPausePhone(View view){
        FindPhone.getInstance().pause();
    }

    /**
     * Single source of the device address; the device used by every unbond handler comes from this
     * value.
     */
    private String getClassicMac() {
        return "92:E0:06:92:92:5C";
    }
}
