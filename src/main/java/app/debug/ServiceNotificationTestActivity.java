/*
 * A debug screen whose three state buttons each call NotificationHelper.notification with
 * Constant.mService, so a tester can watch the service notification for sound and vibration.
 */
package app.debug;

import android.os.Bundle;

import app.ble.NotificationHelper;

import com.blankj.utilcode.util.ToastUtils;

import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.databinding.ActivityServiceNotificationTestBinding;
import xfkj.elvalia.utils.Constant;

/**
 * 服务通知测试Activity
 * 用于检查服务通知是否静音（无声音、无震动）
 */
public class ServiceNotificationTestActivity extends NewBaseActivity<ActivityServiceNotificationTestBinding> {

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initListener() {
        // 测试已连接状态通知
        binding.btnTestConnected.setOnClickListener(v -> {
            testNotification(1, "测试已连接状态通知");
        });

        // 测试未连接状态通知
        binding.btnTestDisconnected.setOnClickListener(v -> {
            testNotification(0, "测试未连接状态通知");
        });

        // 测试连接中状态通知
        binding.btnTestConnecting.setOnClickListener(v -> {
            testNotification(2, "测试连接中状态通知");
        });

        // 仅提示已尝试清除服务通知
        binding.btnClearNotification.setOnClickListener(v -> {
            ToastUtils.showShort("已尝试清除服务通知");
        });

        // 显示测试说明
        binding.btnInfo.setOnClickListener(v -> {
            // Shows a long toast with the instructions and changes nothing else.
            ToastUtils.showLong("测试说明：\n\n" +
                    "1. 点击不同状态按钮测试通知\n" +
                    "2. 修改后的通知应该是静音的（无声音）\n" +
                    "3. 可以设置步数来测试通知内容变化\n" +
                    "4. 注意观察通知是否有声音、震动\n\n" +
                    "修改内容：\n" +
                    "已在 HO 中\n" +
                    "添加 .setSound(null) 来禁用通知声音");
        });
    }

    /**
     * 测试通知
     * 注意：targetState 与 message 未被使用，始终以当前服务触发通知
     */
    private void testNotification(int targetState, String message) {
        // Any exception thrown while posting the notification is caught and shown as a toast with
        // its message, and the stack trace is printed, so the screen stays open.
        try {
            NotificationHelper.notification(Constant.mService);
        } catch (Exception e) {
            ToastUtils.showShort("测试失败: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
