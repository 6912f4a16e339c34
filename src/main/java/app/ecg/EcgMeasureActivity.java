/*
 * Runs an ECG measurement screen: a chart animates stored sample traces while a 62-second
 * countdown shows progress, and a heart rate reported by the watch is saved as a record and opened
 * in the detail screen. Start and stop commands go to the watch through the shared service, and
 * its replies arrive as handler messages (26 start, 27 result, 0x3d exit). The flags isMeasure and
 * isMeasureCompleted, shared by the handler, the timer and the button, decide whether a completion
 * is accepted. LoadTask fills mValues in the background and sets ready for the chart's frame
 * callback.
 */
package app.ecg;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.sms.LeReceiver;

import app.ble.manager.WatchCommands;
import app.ble.manager.ProtocolPacker;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.seeker.luckychart.charts.ECGChartView;
import com.seeker.luckychart.model.ECGPointValue;
import com.seeker.luckychart.utils.ChartLogger;

import java.util.Arrays;
import java.util.Map;

import xfkj.elvalia.R;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.ECGRecordModel;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.CountDownTimerUtils;
import xfkj.elvalia.utils.MySPUtils;

public class EcgMeasureActivity extends NewBaseActivity {

	private LeReceiver leReceiver;
	private ECGChartView ecgChartView;
	private ImageView mImgRight;
	private Button mBtnStartMeasure;
	private ProgressBar mProgressbar;
	private TextView mTvProgress;

	/**
	 * Read position in each trace; the frame callback advances it by 4 points per frame.
	 */
	private int index = 0;
	private boolean ready = false;
	private boolean isMeasure = false;
	private boolean isMeasureCompleted = false; // 测量是否已完成

	private CountDownTimerUtils mCountDownTimerUtils = CountDownTimerUtils.getCountDownTimer();
	private final int MEASURE_DURATION = 62000; // 测量时间

	private int mCurDataKey;
	private ECGPointValue[][] mValues;
	/**
	 * When false, the extra's default, measurement starts as soon as the screen opens; when true
	 * it waits for the watch's start message.
	 */
	private boolean isTouch = true;

	@Override
	protected void handleMsg(Message msg) {
		super.handleMsg(msg);
		// For what 26 and 27 the map must be present and hold the named key, since the byte is
		// unboxed directly.
		Map<String, Byte> dataMap = (Map<String, Byte>) msg.getData().getSerializable("Datas");

		if (msg.what == 26) {
			byte hrSX = dataMap.get("heartRateSX");
			Log.e(TAG, "byteswhat26:" + hrSX);
			measuring(); // 开始测量
		} else if (msg.what == 27) {
			// Masking reads the byte as unsigned, e.g. byte -76 becomes 180.
			int heartRate = (dataMap.get("heartRate") & 0xFF);
			Log.e(TAG, "bytes what27: heartRate=" + heartRate);
			measureComplete(heartRate, true);
		} else if (msg.what == 0x3d) {
			Log.e(TAG, "bytes what61 exite");
			// Passed as a local completion, so it is ignored when no measurement is running.
			measureComplete(0, false);
		}

		// Runs after every message, so the label reflects isMeasure as changed above.
		mBtnStartMeasure.setText(isMeasure ? R.string.stop_test_hb : R.string.start_test_hb);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitle(getString(R.string.xin_dian));
		isTouch = getIntent().getBooleanExtra("isTouch", false);
		this.leReceiver = new LeReceiver(mContext, mHandler);

		ecgChartView = findViewById(R.id.ecgChart);
		mProgressbar = findViewById(R.id.progress);
		mTvProgress = findViewById(R.id.tv_progress);
		mBtnStartMeasure = findViewById(R.id.btn_start_measure);
		mImgRight = findViewById(R.id.img_right);
		mImgRight.setVisibility(View.VISIBLE);
		mImgRight.setImageResource(R.mipmap.ic_history_xin_dian);

		ecgChartView.initDefaultChartData(true, true);
		ecgChartView.setFrameRenderCallback(frame -> {

			if (!ready || ecgChartView.getChartData() == null)
				return;

			if (!isMeasure) return;
			// Draws only while measuring and after the first load finished. Example with 10-point
			// traces: frames draw points 0-3 and 4-7, then at index 8 the test 8 + 4 < 10 fails,
			// so the last points are skipped, index resets and new random traces load; ready stays
			// true, so frames keep drawing the old traces from 0 until the new ones arrive.
			if (index + 4 < mValues[0].length) {
				// 一次渲染复数条曲线
				int nums = ecgChartView.getECGRenderStrategy().getEcgLineCount();
				// One slice per chart line, so mValues needs at least as many rows as the line
				// count.
				ECGPointValue[][] temp = new ECGPointValue[nums][];
				for (int i = 0; i < nums; ++i) {
					temp[i] = Arrays.copyOfRange(mValues[i], index, index + 4);
				}
				ecgChartView.updatePointsToRender(temp);

				index += 4;
			} else {
				index = 0;
				new LoadTask().execute();
			}
		});

		// 每隔 MEASURE_DURATION / 100 毫秒触发回调，显示进度
		mCountDownTimerUtils.setCountDownInterval(MEASURE_DURATION / 100);
		// The interval is 62000 / 100 = 620 ms, giving about one tick per percent.
		mCountDownTimerUtils.setMillisInFuture(MEASURE_DURATION);
		mCountDownTimerUtils.setTickDelegate(millisUntilFinished -> {
			// Example: with 31000 ms left, (62000 - 31000) / 62000 * 100 gives 50%.
			int progress = (int) ((MEASURE_DURATION - millisUntilFinished) / (float) MEASURE_DURATION * 100);
			mTvProgress.setText(progress + "%");
			mProgressbar.setProgress(progress);
		});

		// The countdown running out ends the measurement with rate 0, which resets progress and
		// saves nothing.
		mCountDownTimerUtils.setFinishDelegate(() -> {
			// 测量结果的视图跳转和text设置，可以在measureComplete()中具体实现
			// 此处默认measureComplete()的fromDevice传false
			measureComplete(0, false);
		});

		if (!isTouch) {
			measuring();
		}
		if (null != leReceiver) {
			leReceiver.registerLeReceiver();
		}
	}

	@Override
	public void initListener() {
		mImgRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.startActivity(EcgHistoryActivity.class);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		ecgChartView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		ecgChartView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mCountDownTimerUtils.cancel();
		// Tells the watch to stop ECG sending whenever the screen closes.
		Constant.mService.commandPoolWrite(ProtocolPacker.getSportECGRecive(false), "测试心电:false");
		if (null != leReceiver) {
			leReceiver.unregisterLeReceiver();
		}
	}

	public void onClickStartMeasure(View v) {
		if (WatchCommands.isConnected()) { // 判断如果已经连接
			// Sends start when idle and stop when measuring; a local start then waits for the
			// watch's message 26, which calls measuring().
			Constant.mService.commandPoolWrite(ProtocolPacker.getSportECGRecive(!isMeasure), "测试心电:" + isMeasure);
			if (isMeasure) { // 如果正在测量点的是结束，停止测量
				measureComplete(0, false);
			}
		} else {
			ToastUtils.showShort(R.string.unconnected);
		}
	}

	private void measuring() {
		// Ignored while a measurement runs, so the timer and loading start once per measurement.
		if (isMeasure) return;

		isMeasure = true;
		isMeasureCompleted = false; // 重置测量完成标志
		mCountDownTimerUtils.start(); // 开始倒计时
		Log.i(TAG, "measuring: 开始测量");
		new LoadTask().execute();
	}

	/**
	 * 测量完成，在测量结果视图上显示心率值
	 * @param isFromDevice 传设备返回的，还是本地生成的
	 */
	private void measureComplete(int heartRate, boolean isFromDevice) {
		// 避免重复测量完成的回调
		if (isMeasureCompleted && !isFromDevice) {
			Log.w(TAG, "measureComplete: 测量已完成，忽略重复调用, heartRate=" + heartRate);
			return;
		}
		// 不在测量状态时，只处理设备返回的结果
		if (!isMeasure && !isFromDevice) {
			Log.w(TAG, "measureComplete: 当前不在测量状态，忽略调用, heartRate=" + heartRate);
			return;
		}

		// 存在设备返回的值覆盖之前的值的情况
		if (isMeasureCompleted) {
			Log.i(TAG, "measureComplete: 收到设备返回的有效心率值，覆盖之前的结果, heartRate=" + heartRate);
		}

		Log.i(TAG, "measureComplete: 测量完成, heartRate=" + heartRate + ", isFromDevice=" + isFromDevice);
		// Device results pass both guards above, even after a local completion or with no
		// measurement running, and may replace an earlier result.
		isMeasureCompleted = true;
		isMeasure = false;
		mCountDownTimerUtils.cancel();
		mBtnStartMeasure.setText(R.string.start_measure);
		mTvProgress.setText("0%");
		mProgressbar.setProgress(0);
		// 检查心率值是否在合理范围内（30-220 BPM）
		if (heartRate >= 30 && heartRate <= 220) {
			mTvProgress.setText("100%");
			mProgressbar.setProgress(100);
			// Only rates in 30-220 are saved and shown, e.g. a device rate of 72; the local rate 0
			// from the timer, the stop button or message 0x3d never is.
			ECGRecordModel model = new ECGRecordModel();
			model.setDeviceId(MySPUtils.getBluetoothAddress());
			model.setDate(TimeUtils.getNowDate());
			model.setHeartRate(heartRate);
			// Key of the last trace loaded, so the detail screen can redraw that asset.
			model.setKey(mCurDataKey);
			DBHelper.saveECGData(model);
			Intent intent = new Intent(this, EcgRecordDetailActivity.class);
			intent.putExtra("data", model);
			intent.putExtra("date", TimeUtils.date2Millis(model.getDate()));
			ActivityUtils.startActivity(intent);
		} else {
			Log.w(TAG, "measureComplete: 心率值无效或异常: " + heartRate + "不跳转页面");
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_ecgmeasure;
	}

	/**
	 * Loads one random asset per chart line off the main thread, so lines may show different
	 * assets.
	 */
	private class LoadTask extends AsyncTask<Void, Integer, ECGPointValue[][]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ECGPointValue[][] doInBackground(Void... params) {
			int nums = ecgChartView.getECGRenderStrategy().getEcgLineCount();
			// 一次渲染复数条曲线
			ECGPointValue[][] temp = new ECGPointValue[nums][];
			for (int i = 0; i < nums; ++i) {
				EcgDataLoader loader = new EcgDataLoader(EcgMeasureActivity.this);
				// Read right after construction, while the static key still holds the id just
				// loaded; after the loop it names the last line's asset.
				mCurDataKey = EcgDataLoader.getCurDataKey();
				temp[i] = loader.getValues();
			}
			return temp;
		}

		@Override
		protected void onPostExecute(ECGPointValue[][] points) {
			// Runs on the main thread; setting ready lets the frame callback start drawing.
			mValues = points;
			ready = true;
			ChartLogger.d("onPostExecute() called:" + mValues.length);
		}
	}
}
