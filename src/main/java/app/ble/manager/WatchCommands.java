/*
 * Sends single commands to the watch through Constant.mService.commandPoolWrite, each paired with
 * a log label. Every method first checks isConnected. When connected it hands over either a packet
 * built by ProtocolPacker or a byte array supplied by the caller and returns true; otherwise it
 * sends nothing and returns false. A true result means only that the packet reached the command
 * pool, not that the watch answered. setTempUnite reports nothing, and the delayed synchronTime
 * overload defers both the check and the send to the UI thread.
 */
package app.ble.manager;

import com.blankj.utilcode.util.ViewUtils;

import xfkj.elvalia.utils.Constant;

public class WatchCommands {

    /**
     * 是否连接
     */
    public static boolean isConnected() {
        // Only a BleState of exactly 1 counts as connected; any other value makes every command
        // below send nothing and return false.
        return Constant.BleState == 1;
    }

    /**
     * 寻找手环
     */
    public static boolean findWatch() {
        if (isConnected()) {
            Constant.mService.commandPoolWrite(ProtocolPacker.getSetFindMeValue(true), "寻找手环");
            return true;
        }
        return false;
    }

    /**
     * 请求个人设置信息和提醒命令
     */
    public static boolean getDeviceInfo() {
        if (isConnected()) {
            // The argument selects which settings block is requested: 2 here, while getAlarms
            // passes 1 for the alarm list.
            Constant.mService.commandPoolWrite(ProtocolPacker.getDeviceSetInfo(2), "请求个人设置信息和提醒命令");
            return true;
        }
        return false;
    }

    /**
     * 设置语言
     */
    public static boolean setLanguage(int languageFlag) {
        if (isConnected()) {
            Constant.mService.commandPoolWrite(ProtocolPacker.getSetLanguage(languageFlag), "设置语言");
            return true;
        }
        return false;
    }

    /**
     * 手环解绑
     */
    public static boolean unbondWatch() {
        if (isConnected()) {
            // Unbinding reuses the binding packet with its flag set to false.
            Constant.mService.commandPoolWrite(ProtocolPacker.getIsBingding(false), "解绑手环");
            return true;
        }
        return false;
    }

    /**
     * 重置设备
     */
    public static boolean resetWatch() {
        if (isConnected()) {
            Constant.mService.commandPoolWrite(ProtocolPacker.getResetDevice(), "重置手环");
            return true;
        }
        return false;
    }

    /**
     * 获取目标步数
     */
    public static boolean getTargetSteps() {
        if (isConnected()) {
            // The key byte chooses which stored setting the watch returns. In this file 0x02 goes
            // with target steps, 1 with personal info, 3 with the long-sit reminder, 5 with the
            // sleep switch, 7 with wrist raise, 8 with automatic heart rate and 9 with
            // do-not-disturb.
            Constant.mService.commandPoolWrite(ProtocolPacker.getSetInfoByKey((byte) 0x02), "获取目标步数");
            return true;
        }
        return false;
    }

    /**
     * 获取闹钟数据
     */
    public static boolean getAlarms() {
        if (isConnected()) {
            Constant.mService.commandPoolWrite(ProtocolPacker.getDeviceSetInfo(1), "读取设备上面的闹钟数据");
            return true;
        }
        return false;
    }

    /**
     * 设置闹钟，需要传递设置的参数
     */
    public static boolean setAlarms(byte[] alarmsValue) {
        if (isConnected()) {
            // The caller must pass a fully built alarm packet; the bytes are sent as given, with
            // no check on length or content.
            Constant.mService.commandPoolWrite(alarmsValue, "设置闹钟");
            return true;
        }
        return false;
    }


    /**
     * 打开测试数据
     */
    public static boolean getTestData() {
        if (isConnected()) {
            // Test data is switched by the same builder, with true to open it and false to close
            // it, as closeTestData does.
            Constant.mService.commandPoolWrite(ProtocolPacker.getTestDatas(true), "打开测试数据");
            return true;
        }
        return false;
    }

    /**
     * 关闭测试数据
     */
    public static boolean closeTestData() {
        if (isConnected()) {
            Constant.mService.commandPoolWrite(ProtocolPacker.getTestDatas(false), "关闭测试数据");
            return true;
        }
        return false;
    }


    /**
     * 发送自定义命令
     */
    public static boolean sendCustomOrder(byte[] data) {
        if (isConnected()) {
            // Raw passthrough for any packet the caller has built. The same holds for
            // setHandLight, setDistuMode, setHeartRateAutoMeas and getMessagesInfo, which differ
            // only in their labels.
            Constant.mService.commandPoolWrite(data, "自定义命令");
            return true;
        }
        return false;
    }

    /**
     * 设置抬腕亮屏
     */
    public static boolean setHandLight(byte[] data) {
        if (isConnected()) {
            Constant.mService.commandPoolWrite(data, "设置抬腕亮屏");
            return true;
        }
        return false;
    }

    /**
     * 获取翻腕亮屏信息
     */
    public static boolean GetInfoOfWrist() {
        if (isConnected()) {
            Constant.mService.commandPoolWrite(ProtocolPacker.getSetInfoByKey((byte) 7), "获取翻腕亮屏信息");
            return true;
        }
        return false;
    }

    /**
     * 打开拍照功能
     */
    public static boolean openCamera() {
        if (isConnected()) {
            // Camera mode is toggled by one builder, with true here and false in closeCamera.
            Constant.mService.commandPoolWrite(ProtocolPacker.getSetCaremaValue(true), "开启拍照功能");
            return true;
        }
        return false;
    }

    /**
     * 关闭拍照功能
     */
    public static boolean closeCamera() {
        if (isConnected()) {
            Constant.mService.commandPoolWrite(ProtocolPacker.getSetCaremaValue(false), "关闭拍照功能");
            return true;
        }
        return false;
    }

    /**
     * 设置勿扰模式
     */
    public static boolean setDistuMode(byte[] data) {
        if (isConnected()) {
            Constant.mService.commandPoolWrite(data, "设置务扰模式");
            return true;
        }
        return false;
    }

    /**
     * 获取勿扰模式信息
     */
    public static boolean getDistuModeInfo() {
        if (isConnected()) {
            Constant.mService.commandPoolWrite(ProtocolPacker.getSetInfoByKey((byte) 9), "获取勿扰模式信息");
            return true;
        }
        return false;
    }

    /**
     * 设置心率自动测量参数
     */
    public static boolean setHeartRateAutoMeas(byte[] data) {
        if (isConnected()) {
            Constant.mService.commandPoolWrite(data, "设置心率自动测量");
            return true;
        }
        return false;
    }


    /**
     * 获取心率自动测量参数
     */
    public static boolean getHearRateAutoMeInfo() {
        if (isConnected()) {
            Constant.mService.commandPoolWrite(ProtocolPacker.getSetInfoByKey((byte) 8), "获取心率自动测量信息");
            return true;
        }
        return false;
    }

    /**
     * 获取久坐提醒信息
     */
    public static boolean getLongSitWarnInfo() {
        if (isConnected()) {
            Constant.mService.commandPoolWrite(ProtocolPacker.getSetInfoByKey((byte) 3), "获取久坐提醒");
            return true;
        }
        return false;
    }

    /**
     * 按 Constant.hearting 开始或停止心率测试
     */
    public static boolean startMeasureHeatRate() {
        if (isConnected()) {
            // The start or stop choice comes from Constant.hearting at call time, so the caller
            // must set that flag first. With hearting true, both the packet and the label say
            // start.
            Constant.mService.commandPoolWrite(ProtocolPacker.getSportMeasureRecive(Constant.hearting), "心率测试:" + (Constant.hearting ? "开始" : "停止"));
            return true;
        }
        return false;
    }


    /**
     * 获取个人信息
     */
    public static boolean getMessagesInfo(byte[] data) {
        if (isConnected()) {
            Constant.mService.commandPoolWrite(data, "获取个人信息");
            return true;
        }
        return false;
    }


    /**
     * 设置睡眠开关
     */
    public static boolean switchSleep() {
        if (isConnected()) {
            // No value is passed in, so the switch state sent is whatever getSleepSwitchValue
            // builds.
            Constant.mService.commandPoolWrite(ProtocolPacker.getSleepSwitchValue(), "设置睡眠开关");
            return true;
        }
        return false;
    }

    /**
     * 获取睡眠开关信息
     */
    public static boolean getSleepSwitchInfo() {
        if (isConnected()) {
            Constant.mService.commandPoolWrite(ProtocolPacker.getSetInfoByKey((byte) 5), "获取睡眠开关信息");
            return true;
        }
        return false;
    }

    /**
     * 获取天总结数据
     */
    public static boolean getTotalSportData() {
        if (isConnected()) {
            Constant.mService.commandPoolWrite(ProtocolPacker.getSportKeyDayGet(true), "app请求获取天总结实时数据");
            return true;
        }
        return false;
    }

    /**
     * 获取用户信息
     */
    public static boolean getPersonalInfo() {
        if (isConnected()) {
            // Builds the key-1 read itself, unlike getMessagesInfo, which sends a packet supplied
            // by the caller.
            Constant.mService.commandPoolWrite(ProtocolPacker.getSetInfoByKey((byte) 1), "获取个人信息");
            return true;
        }
        return false;
    }

    /***
     * 同步温度数据回去
     * @param temps
     */
    public static void setTempUnite(byte[] temps) {
        // Unlike the other commands this returns nothing, so the caller cannot tell whether the
        // temperature packet was sent.
        if (isConnected()) {
            Constant.mService.commandPoolWrite(temps, "同步温度");
        }

    }

    /**
     * 同步系统时间
     */
    public static boolean synchronTime() {
        if (isConnected()) {
            Constant.mService.commandPoolWrite(ProtocolPacker.getSetTimesValue(), "设置系统时间");
            return true;
        }
        return false;
    }

    /**
     * 同步系统时间 延时方式
     */
    public static void synchronTime(int delayTime) {
        // The delay is in milliseconds, and the connection is checked when the task runs, not when
        // it is scheduled. The boolean result of that later call is discarded.
        ViewUtils.runOnUiThreadDelayed(() -> WatchCommands.synchronTime(), delayTime);
    }

    /**
     * 获取表盘信息
     */
    public static boolean getClockDialInfo() {
        if (isConnected()) {
            Constant.mService.commandPoolWrite(ProtocolPacker.getDialClockInfo(), "获取表盘信息");
            return true;
        }
        return false;
    }


}
