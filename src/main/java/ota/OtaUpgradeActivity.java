/*
 * Runs a Bluetooth firmware upgrade on the saved device address with the Nordic DFU library, in
 * one of two modes chosen by the launching intent. In automatic mode, onCreate starts a hardware
 * info read. Its success callback maps the reported hardware version to a stage and checks the
 * version in ver.json against the device's software version on a worker thread. It then hands that
 * stage's firmware file to startDfuUpgrade. DFU progress, completion and errors come back through
 * dfuProgressListener, which leads either to otaUpdateSucess or to a bounded retry through
 * handleFailure. In debug mode nothing starts on its own; the user picks any file in the OTA
 * directory and it is flashed directly.
 */
package ota;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ble.manager.HardwareInfoReader;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.onmicro.omtoolbox.BaseActivity;
import com.onmicro.omtoolbox.dfu.DfuService;

import java.io.File;
import java.util.List;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.json.JSONObject;

import xfkj.elvalia.R;
import xfkj.elvalia.eum.HTXOTAStage;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.PathUtils;

public class OtaUpgradeActivity extends BaseActivity {
    private static final String TAG = "DW";

    /**
     * Stage detected from the device's hardware version in analyzeUpgradePath. It stays null until
     * a read succeeds and maps to a stage, and the automatic paths that switch on it run only
     * after that check.
     */
    private HTXOTAStage currentStage;
    /**
     * The three firmware files are picked from the OTA directory once, in initData, by a substring
     * of the file name; each stays null when no name matches.
     */
    private File bridgeFile;
    private File appFile;
    private File appResFile;
    /**
     * File of the DFU session in progress, kept so the success and failure handlers can log its
     * name and flash it again; resetUpgradeState clears it.
     */
    private File currentUpgradeFile;

    /**
     * Guard against a second start while a session runs. startUpgrade and startAutoUpgrade set it
     * and only resetUpgradeState clears it; onBackPressed also reads it to warn before leaving.
     */
    private boolean isUpgrading = false;

    /**
     * Set from the launching intent before the views are built, then read everywhere to choose
     * between the picker flow and the automatic stage flow.
     */
    private boolean isDebugMode = false;
    private File manuallySelectedFile;
    private Button btnSelectFirmware;

    private TextView tvCurrentStage;
    private TextView tvUpgradeStatus;
    private ProgressBar progressBar;

    private HardwareInfoReader mHardwareReader;
    private String mCurrentHardwareVersion = "";
    private String mCurrentSoftwareVersion = "";
    private boolean mNeedUpgrade = false;

    /**
     * True while a success should lead on to the next stage. startAutoUpgrade sets it and the
     * delayed re-check after a stage clears it, so the plain re-read branch of otaUpdateSucess
     * runs only for a completion that arrives while it is false.
     */
    private boolean mIsAutoUpgrade = true;

    /**
     * Counts failed hardware reads. It is reset on a successful read and in startOTAProcess but
     * not by the retry itself, so the three attempts share one count.
     */
    private int mHardwareReadRetryCount = 0;
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Counts failed DFU sessions. It is reset only in startAutoUpgrade, so every retry of the same
     * file counts toward the one MAX_RETRY_COUNT limit.
     */
    private int mOtaUpgradeRetryCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_htx_ota);

        // Must run before initViews, which shows or hides the picker row based on isDebugMode.
        checkDebugModeFromIntent();

        // initViews comes before initData because updateUI writes to the text views that initViews
        // looks up.
        initViews();
        initData();
        initListeners();
        initHardwareReader();

        // Registered before any DFU session can start, so no progress or completion event is
        // missed; onDestroy unregisters it.
        DfuServiceListenerHelper.registerProgressListener(this, dfuProgressListener);

        // Debug mode waits for the user to pick a file instead of reading the device.
        if (!isDebugMode) {
            startOTAProcess();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void initTopBar() {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    /**
     * Reads the debug_mode flag and an optional preselected file path. The path is kept only when
     * that file exists, and updateDebugModeUI then shows its name.
     */
    private void checkDebugModeFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            boolean debugMode = intent.getBooleanExtra("debug_mode", false);
            if (debugMode) {
                isDebugMode = true;
            }

            String selectedFilePath = intent.getStringExtra("selected_ota_file");
            if (!StringUtils.isEmpty(selectedFilePath)) {
                File selectedFile = new File(selectedFilePath);
                if (selectedFile.exists()) {
                    manuallySelectedFile = selectedFile;
                    Log.d(TAG, "调试模式：预选文件: " + selectedFile.getName());
                }
            }
        }
    }

    /**
     * The picker button and its parent container are both shown only in debug mode. Outside debug
     * mode the progress bar starts hidden and appears when an upgrade starts.
     */
    private void initViews() {
        tvCurrentStage = findViewById(R.id.tv_current_stage);
        tvUpgradeStatus = findViewById(R.id.tv_upgrade_status);
        progressBar = findViewById(R.id.progress_bar);

        btnSelectFirmware = findViewById(R.id.btn_select_firmware);

        if (isDebugMode) {
            btnSelectFirmware.setVisibility(View.VISIBLE);
            View parent = (View) btnSelectFirmware.getParent();
            if (parent != null) {
                parent.setVisibility(View.VISIBLE);
            }
        } else {
            btnSelectFirmware.setVisibility(View.GONE);
            View parent = (View) btnSelectFirmware.getParent();
            if (parent != null) {
                parent.setVisibility(View.GONE);
            }
        }

        if (!isDebugMode) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Assigns each file in the OTA directory a role with a case-insensitive substring test,
     * checked in the order bridge, app, res. A name holding two keys takes the first one, so
     * app_res.zip becomes appFile. When two files match one key, the later one in the listing
     * replaces the earlier.
     */
    private void initData() {
        List<File> files = FileUtils.listFilesInDir(PathUtils.getOTADir());
        // With no files the method returns before updateUI, so the text views keep what the layout
        // gave them.
        if (CollectionUtils.isEmpty(files)) {
            ToastUtils.showShort(R.string.upgrade_ota_tips);
            return;
        }

        for (File file : files) {
            String fileName = file.getName().toLowerCase();
            if (fileName.contains("bridge")) {
                bridgeFile = file;
            } else if (fileName.contains("app")) {
                appFile = file;
            } else if (fileName.contains("res")) {
                appResFile = file;
            }
        }

        updateUI();
    }

    private void initListeners() {
        btnSelectFirmware.setOnClickListener(v -> {
            showFirmwareSelectionDialog();
        });
    }

    /**
     * Lists every file in the OTA directory whatever its name, each labelled with the length
     * FileUtils.getLength reports. Picking an entry stores it and calls startUpgrade at once;
     * cancelling clears the selection.
     */
    private void showFirmwareSelectionDialog() {
        // Returns in automatic mode even though the button is hidden there, so the picker opens
        // only in debug mode.
        if (!isDebugMode) {
            return;
        }

        List<File> files = FileUtils.listFilesInDir(PathUtils.getOTADir());
        if (CollectionUtils.isEmpty(files)) {
            ToastUtils.showShort(getString(R.string.htx_ota_dialog_no_ota_files));
            return;
        }

        String[] fileNames = new String[files.size()];
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            fileNames[i] = file.getName() + " (" +
                    FileUtils.getLength(file) + ")";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.htx_ota_debug_mode_select_firmware));
        // which is an index into fileNames, built in the same order as files, so files.get(which)
        // is the entry the user tapped.
        builder.setItems(fileNames, (dialog, which) -> {
            File selectedFile = files.get(which);
            manuallySelectedFile = selectedFile;
            updateDebugModeUI();
            ToastUtils.showShort(String.format(getString(R.string.htx_ota_toast_file_selected), selectedFile.getName()));
            startUpgrade();
        });
        builder.setNegativeButton(getString(R.string.htx_ota_toast_cancel_selection), (dialog, which) -> {
            manuallySelectedFile = null;
            updateDebugModeUI();
            ToastUtils.showShort(getString(R.string.htx_ota_toast_selection_cancelled));
        });
        builder.show();
    }

    /**
     * Wires the reader's three callbacks to this activity. Each callback touches views only inside
     * runOnUiThread, so the views are updated correctly whichever thread the reader calls back on.
     */
    private void initHardwareReader() {
        mHardwareReader = new HardwareInfoReader(this);
        mHardwareReader.setCallback(new HardwareInfoReader.HardwareReadCallback() {
            @Override
            public void onHardwareInfoRead(String hardwareVersion, String softwareVersion) {
                Log.d(TAG, String.format(getString(R.string.htx_ota_success_hardware_info_read),
                        hardwareVersion, softwareVersion));
                mCurrentHardwareVersion = hardwareVersion;
                mCurrentSoftwareVersion = softwareVersion;

                // A success clears the failure count, so a later failed read starts again from the
                // first retry.
                mHardwareReadRetryCount = 0;

                runOnUiThread(() -> {
                    tvUpgradeStatus.setText(getString(R.string.htx_ota_upgrade_status_read_success));
                    analyzeUpgradePath();
                });
            }

            @Override
            public void onHardwareInfoReadFailed(String error) {
                Log.e(TAG, "硬件信息读取失败: " + error);

                // Incremented before handleFailure sees it. The first failure passes 1, which is
                // below MAX_RETRY_COUNT 3, and schedules a retry in 3 s; the third passes 3 and
                // ends the activity with result 18.
                mHardwareReadRetryCount++;

                runOnUiThread(() -> handleFailure(
                        FailureType.HARDWARE_READ,
                        String.format(getString(R.string.htx_ota_retry_hardware_read), error, mHardwareReadRetryCount, MAX_RETRY_COUNT),
                        () -> {
                            Log.d(TAG, String.format(getString(R.string.htx_ota_retry_starting_hardware), mHardwareReadRetryCount));
                            tvUpgradeStatus.setText(getString(R.string.htx_ota_retry_hardware_in_progress));
                            // The retry re-enters checkCurrentStage directly rather than
                            // startOTAProcess, so the count is kept.
                            checkCurrentStage();
                        },
                        MAX_RETRY_COUNT,
                        mHardwareReadRetryCount
                ));
            }

            @Override
            public void onConnectionStateChanged(boolean connected) {
                Log.d(TAG, "连接状态变化: " + connected);
                runOnUiThread(() -> {
                    if (connected) {
                        tvUpgradeStatus.setText(getString(R.string.htx_ota_upgrade_status_connected));
                    } else {
                        tvUpgradeStatus.setText(getString(R.string.htx_ota_upgrade_status_disconnected));
                    }
                });
            }
        });
    }

    /**
     * Starts each automatic pass: it resets the hardware read count and starts a new read, whose
     * success callback carries the flow on into analyzeUpgradePath.
     */
    private void startOTAProcess() {
        Log.d(TAG, getString(R.string.htx_ota_log_start_process));
        tvUpgradeStatus.setText(getString(R.string.htx_ota_upgrade_status_connecting));
        mHardwareReadRetryCount = 0;
        checkCurrentStage();
    }

    /**
     * Needs the Bluetooth address saved in MySPUtils; with none it only shows a toast and stops,
     * with no retry. A false return from startReading is shown as a status but does not go through
     * handleFailure.
     */
    private void checkCurrentStage() {
        String bleAddress = MySPUtils.getBluetoothAddress();
        if (StringUtils.isEmpty(bleAddress)) {
            ToastUtils.showShort(R.string.unconnected);
            return;
        }

        tvUpgradeStatus.setText(getString(R.string.htx_ota_upgrade_status_connecting));

        if (mHardwareReader != null) {
            boolean success = mHardwareReader.startReading(bleAddress);
            if (!success) {
                tvUpgradeStatus.setText(getString(R.string.htx_ota_error_start_read_failed));
            }
        } else {
            tvUpgradeStatus.setText(getString(R.string.htx_ota_error_hardware_reader_not_init));
        }
    }

    /**
     * Debug-mode start from the picker. A manually chosen file wins; otherwise the file comes from
     * currentStage. The method returns without flashing if the stage is still unknown or has no
     * file.
     */
    private void startUpgrade() {
        if (isUpgrading) {
            Log.w(TAG, getString(R.string.htx_ota_status_upgrading));
            return;
        }

        File upgradeFile;
        if (isDebugMode && manuallySelectedFile != null) {
            upgradeFile = manuallySelectedFile;
        } else {
            if (currentStage == null) {
                Log.e(TAG, getString(R.string.htx_ota_status_stage_undetermined));
                return;
            }
            upgradeFile = getTargetUpgradeFile(currentStage);
        }

        if (upgradeFile == null) {
            Log.e(TAG, getString(R.string.htx_ota_status_no_upgrade_file));
            return;
        }

        // The guard is set here before startDfuUpgrade, which calls resetUpgradeState on its own
        // early failures to clear it again.
        currentUpgradeFile = upgradeFile;

        isUpgrading = true;

        String statusPrefix = "";
        if (isDebugMode) {
            statusPrefix = getString(R.string.htx_ota_status_debug_mode);
        }
        tvUpgradeStatus.setText(statusPrefix +
                String.format(getString(R.string.htx_ota_status_upgrading_file), upgradeFile.getName()));
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);

        startDfuUpgrade(upgradeFile);
    }

    /**
     * Checks the file and the saved address, resetting the upgrade state on either failure, then
     * configures and starts the Nordic DFU service with the file as a zip package. Results arrive
     * later through dfuProgressListener, not as a return value.
     */
    private void startDfuUpgrade(File upgradeFile) {
        if (upgradeFile == null || !upgradeFile.exists()) {
            Log.e(TAG, String.format(getString(R.string.htx_ota_status_upgrade_file_invalid),
                    upgradeFile != null ? upgradeFile.getName() : "null"));
            ToastUtils.showShort(getString(R.string.htx_ota_toast_upgrade_file_invalid));
            resetUpgradeState();
            return;
        }

        String address = MySPUtils.getBluetoothAddress();
        if (StringUtils.isEmpty(address)) {
            ToastUtils.showShort(R.string.unconnected);
            resetUpgradeState();
            return;
        }

        if (isDfuServiceRunning()) {
            return;
        }

        // The bond is not kept, DFU is not forced, packet receipt notifications are off, and the
        // service waits 400 ms before each data object. The buttonless option lets the library
        // move the device into its bootloader over secure DFU.
        final DfuServiceInitiator starter = new DfuServiceInitiator(address)
                .setDeviceName("HTX Device")
                .setKeepBond(false)
                .setForceDfu(false)
                .setPacketsReceiptNotificationsEnabled(false)
                .setPacketsReceiptNotificationsValue(12)
                .setPrepareDataObjectDelay(400)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);

        // The Uri and the path both point at the same file.
        starter.setZip(UriUtils.file2Uri(upgradeFile), upgradeFile.getPath());

        // The service runs in the background with its notification disabled; cancelNotification
        // also removes any leftover notification after each session ends.
        starter.setForeground(false);
        starter.setDisableNotification(true);

        starter.start(this, DfuService.class);
        // Creates the library's notification channel for any notification the service posts.
        DfuServiceInitiator.createDfuNotificationChannel(this);
    }

    private File getUpgradeFileForStage(HTXOTAStage stage) {
        switch (stage) {
            case STAGE_1_APP:
                return bridgeFile;
            case STAGE_2_BRIDGE:
                return appFile;
            case STAGE_3_APP_RES:
                return appResFile;
            default:
                return null;
        }
    }

    /**
     * Returns the activity to idle: the start guard opens, the picker is enabled again in debug
     * mode and the progress bar hides. It is called on early start failures and on success, not
     * after DFU failures, which keep isUpgrading set through their retries.
     */
    private void resetUpgradeState() {
        isUpgrading = false;
        if (isDebugMode) {
            btnSelectFirmware.setEnabled(true);
        }
        progressBar.setVisibility(View.GONE);
        currentUpgradeFile = null;
    }

    /**
     * Three cases: the debug text, the stage plus the file list once a stage is known, or the
     * detecting placeholder before the first read completes.
     */
    private void updateUI() {
        if (isDebugMode) {
            updateDebugModeUI();
        } else if (currentStage != null) {
            tvCurrentStage.setText(String.format(getString(R.string.htx_ota_ui_current_stage), currentStage.getStageName()));
            tvUpgradeStatus.setText(getFileStatusText());
        } else {
            tvCurrentStage.setText(getString(R.string.htx_ota_ui_stage_unknown));
            tvUpgradeStatus.setText(getString(R.string.htx_ota_ui_detecting_device));
        }
    }

    /**
     * Shows the selected file's name, or a prompt to select one, followed by the file list.
     */
    private void updateDebugModeUI() {
        if (!isDebugMode) return;
        tvCurrentStage.setText(getString(R.string.htx_ota_ui_debug_mode_title));
        if (manuallySelectedFile != null) {
            tvUpgradeStatus.setText(String.format(getString(R.string.htx_ota_ui_debug_mode_selected), manuallySelectedFile.getName()) +
                    "\n" + getFileStatusText());
        } else {
            tvUpgradeStatus.setText(getString(R.string.htx_ota_ui_debug_mode_please_select) +
                    "\n" + getFileStatusText());
        }
    }

    /**
     * Builds one line per role, present or missing. Existence is checked on every call, so a file
     * deleted after initData shows as missing.
     */
    private String getFileStatusText() {
        StringBuilder status = new StringBuilder();
        status.append(getString(R.string.htx_ota_ui_file_status_title) + "\n");
        if (bridgeFile != null && bridgeFile.exists()) {
            status.append(getString(R.string.htx_ota_file_status_bridge) + "\n");
        } else {
            status.append(getString(R.string.htx_ota_file_status_bridge_missing) + "\n");
        }
        if (appFile != null && appFile.exists()) {
            status.append(getString(R.string.htx_ota_file_status_app) + "\n");
        } else {
            status.append(getString(R.string.htx_ota_file_status_app_missing) + "\n");
        }
        if (appResFile != null && appResFile.exists()) {
            status.append(getString(R.string.htx_ota_file_status_res) + "\n");
        } else {
            status.append(getString(R.string.htx_ota_file_status_res_missing) + "\n");
        }
        return status.toString();
    }

    /**
     * Runs on the main thread after a successful read. HTXOTAStage.fromStageName turns the
     * hardware version string into a stage. An unrecognized string stops the flow with its message
     * shown, and nothing retries it.
     */
    private void analyzeUpgradePath() {
        Log.d(TAG, "开始分析升级路径");
        Log.d(TAG, "当前硬件版本: " + mCurrentHardwareVersion);
        Log.d(TAG, "当前软件版本: " + mCurrentSoftwareVersion);

        currentStage = HTXOTAStage.fromStageName(mCurrentHardwareVersion);
        if (currentStage == null) {
            Log.e(TAG, "无法识别当前硬件版本: " + mCurrentHardwareVersion);
            tvUpgradeStatus.setText("无法识别当前硬件版本: " + mCurrentHardwareVersion);
            return;
        }

        tvCurrentStage.setText("当前阶段: " + currentStage.getStageName());

        compareVersionAndDecideUpgrade();
    }

    /**
     * Moves the file and JSON reads onto a new worker thread and returns at once. Each outcome
     * goes back through runOnUiThread before any view or upgrade call. Stage 1 is flashed without
     * a version check. Other stages pass the device's software version and the ver.json version to
     * compareVersions: true starts the upgrade, false shows the redownload dialog.
     */
    private void compareVersionAndDecideUpgrade() {
        Log.d(TAG, "开始版本号对比");
        tvUpgradeStatus.setText("正在对比版本号...");

        new Thread(() -> {
            try {
                // analyzeUpgradePath checked that currentStage is non-null before starting this
                // thread, so the switch in getTargetUpgradeFile gets a value.
                File targetFile = getTargetUpgradeFile(currentStage);
                if (targetFile == null || !targetFile.exists()) {
                    runOnUiThread(() -> {
                        String errorMsg = getString(R.string.htx_ota_error_no_upgrade_file);
                        Log.e(TAG, errorMsg);
                        tvUpgradeStatus.setText(errorMsg);
                    });
                    return;
                }

                if (currentStage == HTXOTAStage.STAGE_1_APP) {
                    Log.d(TAG, getString(R.string.htx_ota_log_stage_1_skip_version));
                    runOnUiThread(() -> {
                        mNeedUpgrade = true;
                        tvUpgradeStatus.setText(getString(R.string.htx_ota_log_stage_1_preparing));
                        startAutoUpgrade(targetFile);
                    });
                    return;
                }

                String targetVersion = parseVersionFromOTADir();
                if (StringUtils.isEmpty(targetVersion)) {
                    runOnUiThread(() -> {
                        String errorMsg = getString(R.string.htx_ota_error_cannot_parse_version);
                        Log.e(TAG, errorMsg);
                        tvUpgradeStatus.setText(errorMsg);
                    });
                    return;
                }

                Log.d(TAG, String.format(getString(R.string.htx_ota_log_current_hardware), targetVersion));
                Log.d(TAG, String.format(getString(R.string.htx_ota_log_current_software), mCurrentSoftwareVersion));

                boolean versionMatch = compareVersions(mCurrentSoftwareVersion, targetVersion);

                runOnUiThread(() -> {
                    if (versionMatch) {
                        Log.d(TAG, getString(R.string.htx_ota_log_version_consistent));
                        mNeedUpgrade = true;
                        tvUpgradeStatus.setText(getString(R.string.htx_ota_upgrade_status_need_upgrade));

                        startAutoUpgrade(targetFile);
                    } else {
                        Log.d(TAG, getString(R.string.htx_ota_log_version_inconsistent));
                        mNeedUpgrade = false;
                        tvUpgradeStatus.setText(getString(R.string.htx_ota_upgrade_status_version_mismatch));

                        showRedownloadOTADialog();
                    }
                });

            } catch (Exception e) {
                // Any exception on the worker is logged and shown, and the flow stops without a
                // retry.
                Log.e(TAG, String.format(getString(R.string.htx_ota_error_version_comparison_failed), e.getMessage()), e);
                runOnUiThread(() -> {
                    tvUpgradeStatus.setText(String.format(getString(R.string.htx_ota_error_version_comparison_failed), e.getMessage()));
                });
            }
        }).start();
    }

    /**
     * Maps the detected stage to the file flashed next: STAGE_1_APP gets bridgeFile,
     * STAGE_2_BRIDGE gets appFile and STAGE_3_APP_RES gets appResFile. A null stage would throw in
     * the switch, so every caller checks it first.
     */
    private File getTargetUpgradeFile(HTXOTAStage stage) {
        switch (stage) {
            case STAGE_1_APP:
                return bridgeFile;
            case STAGE_2_BRIDGE:
                return appFile;
            case STAGE_3_APP_RES:
                return appResFile;
            default:
                return null;
        }
    }

    /**
     * Reads ver.json in the OTA directory and returns its version field; for example
     * {"version":"1.2.0","platform":"x"} gives 1.2.0. A missing directory or file, empty content,
     * malformed JSON or a missing version key each give null, which the caller reports as an
     * unreadable version.
     */
    private String parseVersionFromOTADir() {
        Log.d(TAG, "从OTA目录解析版本号");

        File otaDir = FileUtils.getFileByPath(PathUtils.getOTADir());
        if (otaDir == null || !otaDir.exists()) {
            Log.e(TAG, "OTA目录不存在: " + otaDir);
            return null;
        }

        File verFile = new File(otaDir, "ver.json");

        if (!verFile.exists()) {
            Log.w(TAG, "OTA目录下未找到ver.json文件");
            return null;
        }

        try {
            String verContent = FileIOUtils.readFile2String(verFile);
            if (StringUtils.isEmpty(verContent)) {
                Log.w(TAG, "ver.json文件内容为空");
                return null;
            }

            Log.d(TAG, "找到ver.json内容: " + verContent);

            JSONObject verJson = new JSONObject(verContent);

            if (verJson.has("version")) {
                String version = verJson.getString("version");
                // platform is read only for the log, with a default when it is absent.
                Log.d(TAG, "解析到版本号: " + version + ", 平台: " + verJson.optString("platform", "未知"));
                return version;
            } else {
                Log.w(TAG, "ver.json中未找到version字段");
                return null;
            }

        } catch (Exception e) {
            Log.e(TAG, "解析版本号失败", e);
            return null;
        }
    }

    /**
     * True means the upgrade may go ahead. Only equal strings match, ignoring case since the reader
     * upper-cases the device's, so "1.0" and "1.0.0" differ. If either side is empty the result is also true.
     */
    private boolean compareVersions(String deviceVersion, String targetVersion) {
        if (StringUtils.isEmpty(deviceVersion) || StringUtils.isEmpty(targetVersion)) {
            Log.w(TAG, "版本号为空，需要重新从服务器下载OTA");
            return true;
        }

        if (deviceVersion.equalsIgnoreCase(targetVersion)) {
            Log.d(TAG, "版本号完全一致: " + deviceVersion + " = " + targetVersion);
            Log.d(TAG, "可以进行OTA升级");
            return true;
        }

        Log.w(TAG, "版本号不一致: " + deviceVersion + " != " + targetVersion);
        Log.w(TAG, "需要重新从服务器下载OTA");
        return false;
    }

    /**
     * Automatic start: marks the pass as automatic, resets the DFU retry count for this file and
     * sets the guard, then calls startDfuUpgrade.
     */
    private void startAutoUpgrade(File upgradeFile) {
        Log.d(TAG, String.format(getString(R.string.htx_ota_log_start_auto_upgrade), upgradeFile.getName()));

        mIsAutoUpgrade = true;

        currentUpgradeFile = upgradeFile;

        mOtaUpgradeRetryCount = 0;
        isUpgrading = true;
        progressBar.setVisibility(View.VISIBLE);

        tvUpgradeStatus.setText(getString(R.string.htx_ota_upgrade_status_starting));

        startDfuUpgrade(upgradeFile);
    }

    /**
     * Shared retry policy for both failure kinds. A retryCount below maxRetry shows the message
     * with the attempt numbers and posts retryAction on the main thread after 3 s for hardware
     * reads or 5 s for DFU. At the limit it shows a toast, sets result 18 and finishes 2 s later.
     * With maxRetry 3, counts 1 and 2 retry and count 3 gives up, so there are three attempts in
     * all.
     */
    private void handleFailure(FailureType failureType, String message,
                               Runnable retryAction, int maxRetry, int retryCount) {
        if (retryCount < maxRetry) {
            String retryMsg = String.format("%s (第%d次重试，共%d次)", message, retryCount, maxRetry);
            tvUpgradeStatus.setText(retryMsg);
            Log.w(TAG, retryMsg);

            int delayMs = (failureType == FailureType.HARDWARE_READ) ? 3000 : 5000;
            getWindow().getDecorView().postDelayed(() -> {
                retryAction.run();
            }, delayMs);
        } else {
            String finalMsg = message + "，已达到最大重试次数，OTA升级失败";
            Log.e(TAG, finalMsg);
            tvUpgradeStatus.setText(finalMsg);
            ToastUtils.showShort(getString(R.string.htx_ota_toast_ota_failed));
            setResult(18);

            getWindow().getDecorView().postDelayed(() -> {
                finish();
            }, 2000);
        }
    }

    /**
     * Shown when ver.json and the device differ. setCancelable(false) means back or an outside tap
     * does not close it; only its two buttons do.
     */
    private void showRedownloadOTADialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.htx_ota_dialog_version_mismatch_title));
        builder.setMessage(getString(R.string.htx_ota_dialog_version_mismatch_message));
        builder.setPositiveButton(getString(R.string.htx_ota_dialog_redownload), (dialog, which) -> {
            Log.d(TAG, getString(R.string.htx_ota_next_stage_user_redownload));
            tvUpgradeStatus.setText(getString(R.string.htx_ota_dialog_redownloading));
        });
        builder.setNegativeButton(getString(R.string.htx_ota_dialog_cancel), (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Sets the status text only: stages 1 and 2 show the current-is-latest text, stage 3 the
     * all-complete text. currentStage must be non-null or the switch throws.
     */
    private void checkNextStageUpgrade() {
        Log.d(TAG, getString(R.string.htx_ota_next_stage_checking));

        switch (currentStage) {
            case STAGE_1_APP:
                Log.d(TAG, getString(R.string.htx_ota_next_stage_app_latest));
                tvUpgradeStatus.setText(getString(R.string.htx_ota_next_stage_current_latest));
                break;

            case STAGE_2_BRIDGE:
                Log.d(TAG, getString(R.string.htx_ota_next_stage_bridge_latest));
                tvUpgradeStatus.setText(getString(R.string.htx_ota_next_stage_current_latest));
                break;

            case STAGE_3_APP_RES:
                Log.d(TAG, getString(R.string.htx_ota_next_stage_bridge_complete));
                tvUpgradeStatus.setText(getString(R.string.htx_ota_next_stage_all_complete));
                break;
        }
    }

    /**
     * Runs on the main thread after DFU completes. Debug mode clears the choice and waits for
     * another pick. In automatic mode a finished STAGE_3_APP_RES sets result 17 and closes after 2
     * s. Any earlier stage waits 5 s and then runs startOTAProcess to read the new stage; if that
     * read maps to STAGE_2_BRIDGE, appFile is flashed next.
     */
    private void otaUpdateSucess() {
        ToastUtils.showShort(R.string.upgrade_success);
        Log.d(TAG, String.format(getString(R.string.htx_ota_success_upgrade_file),
                currentUpgradeFile != null ? currentUpgradeFile.getName() : "未知文件"));
        // Clearing the guard first lets the next pass or pick start a new session.
        resetUpgradeState();

        if (isDebugMode) {
            manuallySelectedFile = null;
            updateDebugModeUI();
            ToastUtils.showShort(getString(R.string.htx_ota_success_debug_mode_complete));
        } else {
            if (mIsAutoUpgrade) {
                if (currentStage == HTXOTAStage.STAGE_3_APP_RES) {
                    Log.d(TAG, getString(R.string.htx_ota_success_stage_3_complete));
                    tvUpgradeStatus.setText(getString(R.string.htx_ota_success_all_stages_complete));
                    setResult(17);

                    getWindow().getDecorView().postDelayed(() -> {
                        ToastUtils.showShort(getString(R.string.htx_ota_success_upgrade_complete_exit));
                        finish();
                    }, 2000);
                } else {
                    Log.d(TAG, getString(R.string.htx_ota_success_auto_upgrade_mode));
                    tvUpgradeStatus.setText(getString(R.string.htx_ota_success_waiting_restart));

                    getWindow().getDecorView().postDelayed(() -> {
                        Log.d(TAG, getString(R.string.htx_ota_success_rechecking_stage));
                        tvUpgradeStatus.setText(getString(R.string.htx_ota_success_rechecking_stage_progress));
                        // Cleared before the re-read; startAutoUpgrade sets it again if the
                        // re-read leads to another upgrade.
                        mIsAutoUpgrade = false;
                        startOTAProcess();
                    }, 5000);
                }
            } else {
                // Outside an automatic pass the device is read again after 3 s, and that read
                // flows through analyzeUpgradePath as usual.
                getWindow().getDecorView().postDelayed(() -> {
                    checkCurrentStage();
                }, 3000);
            }
        }
    }

    /**
     * Called for both DFU errors and aborts. The count is raised first, so the first failure
     * reports 1 of 3 and retries the same file after 5 s, while the third ends the activity.
     * isUpgrading stays set through the retries.
     */
    private void otaUpdateFailed() {
        mOtaUpgradeRetryCount++;

        String fileName = currentUpgradeFile != null ? currentUpgradeFile.getName() : "未知文件";
        Log.e(TAG, String.format(getString(R.string.htx_ota_failed_upgrade_file),
                fileName, mOtaUpgradeRetryCount));

        // Captured now so the delayed retry flashes the file that failed, even if
        // currentUpgradeFile changes during the 5 s before it runs.
        final File retryFile = currentUpgradeFile;

        handleFailure(
                FailureType.OTA_UPGRADE,
                String.format(getString(R.string.htx_ota_retry_upgrade), fileName, mOtaUpgradeRetryCount, MAX_RETRY_COUNT),
                () -> {
                    // A file deleted in the meantime ends the activity after 2 s instead of
                    // retrying.
                    if (retryFile != null && retryFile.exists()) {
                        Log.d(TAG, String.format(getString(R.string.htx_ota_failed_retry_upgrade), mOtaUpgradeRetryCount, retryFile.getName()));
                        tvUpgradeStatus.setText(getString(R.string.htx_ota_failed_retry_in_progress));

                        currentUpgradeFile = retryFile;

                        startDfuUpgrade(retryFile);
                    } else {
                        Log.e(TAG, String.format(getString(R.string.htx_ota_failed_retry_file_not_exist),
                                retryFile != null ? retryFile.getName() : "null"));
                        tvUpgradeStatus.setText(getString(R.string.htx_ota_failed_retry_file_not_exist_status));
                        ToastUtils.showShort(getString(R.string.htx_ota_toast_ota_failed));

                        getWindow().getDecorView().postDelayed(() -> {
                            finish();
                        }, 2000);
                    }
                },
                MAX_RETRY_COUNT,
                mOtaUpgradeRetryCount
        );
    }

    /**
     * While a DFU session runs or the reader is busy, leaving needs confirmation. The neutral
     * button has no listener and only closes the dialog. Leaving during a read stops the reader
     * first.
     */
    @Override
    public void onBackPressed() {
        if (isUpgrading) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.htx_ota_back_press_warning_title));
            builder.setMessage(getString(R.string.htx_ota_back_press_warning_message));
            builder.setNeutralButton(getString(R.string.htx_ota_back_press_cancel), null);
            builder.setPositiveButton(getString(R.string.htx_ota_back_press_exit),
                    (dialog, which) -> {
                        // Inside the lambda, super still means the activity's superclass, so this
                        // performs the normal back action.
                        super.onBackPressed();
                    });
            builder.show();
        } else if (mHardwareReader != null && mHardwareReader.isOperating()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.htx_ota_back_press_hardware_title));
            builder.setMessage(getString(R.string.htx_ota_back_press_hardware_message));
            builder.setNeutralButton(getString(R.string.htx_ota_back_press_cancel), null);
            builder.setPositiveButton(getString(R.string.htx_ota_back_press_exit),
                    (dialog, which) -> {
                        mHardwareReader.stop();
                        super.onBackPressed();
                    });
            builder.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Releases the reader and drops the reference, then unregisters the listener that onCreate
     * registered, so no DFU event reaches a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHardwareReader != null) {
            mHardwareReader.release();
            mHardwareReader = null;
        }
        DfuServiceListenerHelper.unregisterProgressListener(this, dfuProgressListener);
    }

    /**
     * Cancels the notification with id 283 200 ms after a session ends. The Handler uses the
     * calling thread's looper, and every caller is already inside runOnUiThread.
     */
    private void cancelNotification() {
        new Handler().postDelayed(() -> {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null)
                nm.cancel(283);
        }, 200);
    }

    // Always reports the DFU service as idle.
    private boolean isDfuServiceRunning() {
        return false;
    }

    /**
     * Chooses only the retry delay in handleFailure.
     */
    private enum FailureType {
        HARDWARE_READ,
        OTA_UPGRADE
    }

    /**
     * Created with the activity instance, so it exists before onCreate registers it. Each callback
     * logs and moves view work onto the main thread. onDfuCompleted leads to otaUpdateSucess,
     * while onDfuAborted and onError both lead to otaUpdateFailed.
     */
    private final DfuProgressListener dfuProgressListener = new DfuProgressListenerAdapter() {

        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            Log.d(TAG, String.format(getString(R.string.htx_ota_dfu_device_connecting), deviceAddress));
            runOnUiThread(() -> tvUpgradeStatus.setText(getString(R.string.htx_ota_dfu_device_connecting_status)));
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            Log.d(TAG, String.format(getString(R.string.htx_ota_dfu_process_starting), deviceAddress));
            runOnUiThread(() -> tvUpgradeStatus.setText(getString(R.string.htx_ota_dfu_process_starting_status)));
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            Log.d(TAG, String.format(getString(R.string.htx_ota_dfu_enabling_mode), deviceAddress));
            runOnUiThread(() -> tvUpgradeStatus.setText(getString(R.string.htx_ota_dfu_enabling_mode_status)));
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            Log.d(TAG, String.format(getString(R.string.htx_ota_dfu_firmware_validating), deviceAddress));
            runOnUiThread(() -> tvUpgradeStatus.setText(getString(R.string.htx_ota_dfu_firmware_validating_status)));
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            Log.d(TAG, String.format(getString(R.string.htx_ota_dfu_device_disconnecting), deviceAddress));
            runOnUiThread(() -> tvUpgradeStatus.setText(getString(R.string.htx_ota_dfu_device_disconnecting_status)));
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            Log.d(TAG, String.format(getString(R.string.htx_ota_dfu_completed), deviceAddress));
            runOnUiThread(() -> {
                otaUpdateSucess();
                cancelNotification();
            });
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            Log.d(TAG, String.format(getString(R.string.htx_ota_dfu_aborted), deviceAddress));
            runOnUiThread(() -> {
                otaUpdateFailed();
                cancelNotification();
            });
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent,
                                      final float speed, final float avgSpeed,
                                      final int currentPart, final int partsTotal) {
            // percent runs from 0 to 100 and goes straight into the progress bar.
            Log.d(TAG, String.format(getString(R.string.htx_ota_dfu_progress), percent));
            runOnUiThread(() -> {
                tvUpgradeStatus.setText(String.format(getString(R.string.htx_ota_dfu_progress), percent));
                progressBar.setProgress(percent);
            });
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            Log.e(TAG, String.format(getString(R.string.htx_ota_dfu_error), error, message));
            runOnUiThread(() -> {
                // An error counts as one failed attempt toward the retry limit, the same as an
                // abort.
                otaUpdateFailed();
                ToastUtils.showShort(String.format(getString(R.string.htx_ota_dfu_error_toast), message));
                cancelNotification();
            });
        }
    };
}
