/*
 * Controls classic (BR/EDR) bonding for the device saved as the classic MAC. startBondBR chooses
 * the BR or plain bond path depending on whether the saved LE and classic addresses match.
 * startBondAgain retries after a lost bond, counting attempts in shared static state tied to
 * bondMac. resetBindCount zeroes that count after a successful bond.
 */
package app.ble.manager;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;

import xfkj.elvalia.utils.BleUtils;
import xfkj.elvalia.utils.BluetoothJieLiTools;
import xfkj.elvalia.utils.MySPUtils;

public class BondManager {

    private static final String TAG = "HS";
    /**
     * With the check bindCount <= MAX_BIND_COUNT, this allows four attempts per device.
     */
    private static final int MAX_BIND_COUNT = 3;
    private static int bindCount = 0;
    /**
     * The address the current bindCount belongs to; null until the first retry.
     */
    private static String bondMac;

    /**
     * 根据保存的地址进行经典蓝牙配对
     */
    public static void startBondBR(){
        // 经典蓝牙连接
        String bleAddress = MySPUtils.getBluetoothAddress();
        String brAddress = MySPUtils.getClassicMac();

        // When the saved LE and classic addresses match, the edr connection status is synced
        // before the BR bond check runs.
        if (StringUtils.equalsIgnoreCase(bleAddress, brAddress)) {

            BluetoothDevice device =  BleUtils.getBluetoothDeviceByMac(brAddress);
            if (BleUtils.isBR(device)) {
                //同步连接状态
                BluetoothJieLiTools.getInstance().syncEdrConnectionStatus(device);
            }

            BleUtils.checkAndBondDeviceBR(brAddress);
        } else {
            BleUtils.checkAndBondDevice(brAddress);
        }
    }

  /**
   * 重新绑定
   *
   * @param device
   */
  public static void startBondAgain(BluetoothDevice device){
      // Non-BR devices are ignored before the null and address checks.
      if(!BleUtils.isBR(device)){
        Log.i(TAG, "Bluetooth device is not br");
          return;
      }
      if (device != null && StringUtils.equalsIgnoreCase(device.getAddress(), MySPUtils.getClassicMac())) {
          // Moving to a different address restarts the count for that device.
          if (!StringUtils.equalsIgnoreCase(bondMac, device.getAddress())) {
              resetBindCount(device);
              bondMac = device.getAddress();
          }
          // Example: attempts run with bindCount 0, 1, 2 and 3; after the fourth it is 4 and
          // further calls only log.
          if (bindCount <= MAX_BIND_COUNT) {
            Log.i(TAG, "startBondAgain");
              BleUtils.checkAndBondDevice(device);
              bindCount++;
          } else {
            Log.i(TAG, "bind count reach max, not continue bind");
          }
      } else {
        Log.i(TAG, "bluetooth device is null or mac not match");
      }
  }

    /**
     * 重置绑定次数
     *
     * @param device
     */
    public static void resetBindCount(BluetoothDevice device) {
        if (!BleUtils.isBR(device)) {
          Log.i(TAG, "Bluetooth device is not br");
            return;
        }
        // Only the saved classic device clears the count; bondMac is left unchanged.
        if (device != null && StringUtils.equalsIgnoreCase(device.getAddress(), MySPUtils.getClassicMac())) {
          Log.i(TAG, "resetBindCount");
            bindCount = 0;
        }
    }

}
