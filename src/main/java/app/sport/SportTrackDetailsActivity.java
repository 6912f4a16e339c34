/*
 * Base screen for one finished workout. It loads a PathRecord using the "recordId" extra and fills
 * in the summary fields. A subclass supplies the map view, draws the track and takes the
 * screenshot. Subclasses call loadTrack to get the route: it reads stored track points from the
 * local database, and if there are none it downloads them, draws them and then caches them.
 * Leaving the screen either just finishes or opens the history list, depending on how the screen
 * was entered.
 */
package app.sport;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;

import app.ui.grade.NumericTextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import xfkj.elvalia.R;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.motion.PathRecord;
import xfkj.elvalia.model.motion.TrackModel;
import xfkj.elvalia.model.sever.reponse.BaseResponse;
import xfkj.elvalia.model.sever.reponse.QueryDataReponse;
import xfkj.elvalia.utils.CommonUtils;
import xfkj.elvalia.utils.DialogHelper;
import xfkj.elvalia.utils.HttpErrorTips;
import xfkj.elvalia.utils.MyTimeUtils;
import xfkj.elvalia.utils.NumberUtils;
import xfkj.elvalia.utils.PathSmoothTool;
import xfkj.elvalia.utils.UnitConvertUtils;

public abstract class SportTrackDetailsActivity extends NewBaseActivity {



    FrameLayout mFrmMapview;
    TextView mTvMode;
    NumericTextView mTotalKm;
    TextView mKm;
    TextView mTvDate;
    TextView mTvName;
    NumericTextView mTvAvSpeed;
    NumericTextView mTvDuration;
    NumericTextView mTvKmCal;
    LinearLayout mLlHisSportDetails;
    ImageView mImgShortcut;
    CardView mCardviewDetails;
    Button mBtnShare;
    /**
     * Loaded once in initData; every other method reads it through getPathRecod.
     */
    private PathRecord mRecord;
    /**
     * Created in initData for subclasses, which use it on the track points.
     */
    protected PathSmoothTool mPathSmoothTool = null;

    @Override
    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(v -> onViewClicked());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The subclass's map view is inserted first, so it is in place before any track is drawn
        // onto it.
        mFrmMapview.addView(getMapView());
        // If the extra is missing, -1 is passed as the id.
        mRecord = DBHelper.getPathRecordById(getIntent().getLongExtra("recordId", -1));
        mPathSmoothTool = new PathSmoothTool();
        mPathSmoothTool.setIntensity(4);


        mTvMode.setText(CommonUtils.getLabelBySportMode(getPathRecod().getMode()));
        // The stored distance is divided by 1000 before unit conversion and kept to two decimals;
        // for example, 5234 becomes 5.234 and can show as 5.23.
        mTotalKm.setText(NumberUtils.keepPrecision(UnitConvertUtils.getConvertDist(getPathRecod().getDistance() / 1000.0), 2)+"");
        mTvDate.setText(TimeUtils.date2String(getPathRecod().getDate(), new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)));
        QueryDataReponse user = DBHelper.getUserInfo();
        // Shows an empty name when no user profile is stored.
        mTvName.setText(user == null ? "" : user.getNickname());
        mTvAvSpeed.setText(MyTimeUtils.formatPeiSpeed(getPathRecod().getPace()));
        mTvDuration.setText(MyTimeUtils.formatseconds(getPathRecod().getDuration()));
        mTvKmCal.setText(getPathRecod().getCalory()+"");

        mKm.setText(UnitConvertUtils.getConvertMileUnite());

    }

    /**
     * Local points come first. The server is asked only when none are stored for this record, and
     * saveTracks caches downloaded points, so later openings of the same record draw from the
     * database.
     */
    protected void loadTrack() {
        List<TrackModel> tracks = DBHelper.getTracksByRecodId(getPathRecod().getId());
        if (tracks.size() > 0) {
            recoverLineTracks(tracks);
        } else {
            httpLoadTracks();
        }
    }

    private void httpLoadTracks() {

        // The loading dialog opened in onSubscribe is closed in both onError and onComplete, so
        // either way the request ends, the dialog is removed.
        HttpHelper.getInstance().loadHistorySportDetails(getPathRecod().getId(), new Observer<BaseResponse<PathRecord>>() {
            @Override
            public void onSubscribe(Disposable d) {
                DialogHelper.showDialog(mContext,R.string.loadding_data);
            }

            @Override
            public void onNext(BaseResponse<PathRecord> response) {
                if (response.isSuccess()) {
                    PathRecord record = response.getData();
                    // If a successful response carries no record, nothing is drawn and only the
                    // record id is logged to file.
                    if (record != null) {

                        Log.i(TAG,"data details:"+record.toString());
                        List<TrackModel> trackModels = response.getData().getPosList();
                        // The route is drawn before the points are saved, so the display does not
                        // wait on the database writes.
                        recoverLineTracks(trackModels);
                        saveTracks(trackModels);
                    }else {
                        LogUtils.file(TAG,"RecordId:"+getPathRecod().getId());
                    }
                } else {
                    HttpErrorTips.showHttpError(response.getError());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG,"data details:"+e.toString());

                DialogHelper.hideDialog();
                ToastUtils.showShort(R.string.loading_failed);
            }

            @Override
            public void onComplete() {
                DialogHelper.hideDialog();
            }
        });

    }

    private void saveTracks(List<TrackModel> models) {
       // The writes run on a plain background thread, one call per point. Each point is tagged
       // with this record's id, the same id that loadTrack queries by.
       new Thread(() -> {
           for (TrackModel track : models) {
               track.setKeyId(getPathRecod().getId());
               DBHelper.saveTrackModel(track);
           }
       }).start();

    }


    @Override
    public void onBackPressed() {
        exit();
    }

    public void onViewClicked() {
        exit();
    }

    private void exit() {
        // The extra defaults to true, so a screen opened without it just finishes; only an
        // explicit false opens the history list.
        if (!getIntent().getBooleanExtra("isHistoryEnter", true       )) {
            startHistoryPage();
        } else finish();
    }

    private void startHistoryPage() {
        Intent intent = new Intent(mContext, SportHistoryActivity.class);
        // Passing the record's mode preselects the same sport in the history screen's spinner.
        intent.putExtra("mode", getPathRecod().getMode());
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        mImgShortcut.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        super.initViews();

        mFrmMapview = findViewById(R.id.frm_mapview);
        mTvMode = findViewById(R.id.tv_mode);
        mTotalKm = findViewById(R.id.total_km);
        mKm = findViewById(R.id.km);
        mTvDate = findViewById(R.id.tv_date);
        mTvName = findViewById(R.id.tv_name);
        mTvAvSpeed = findViewById(R.id.tv_av_speed);
        mTvDuration =  findViewById(R.id.tv_duration);
        mTvKmCal = findViewById(R.id.tv_km_cal);
        mLlHisSportDetails = findViewById(R.id.ll_his_sport_details);
        mImgShortcut = findViewById(R.id.shortcut);
        mCardviewDetails = findViewById(R.id.cardview_details);
        mBtnShare = findViewById(R.id.btn_share);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sport_track_details;
    }

    /**
     * The subclass supplies the map view that initData adds to mFrmMapview.
     */
    protected abstract View getMapView();

    /**
     * Called with points from either the database or the server response; implementations draw
     * them on the map.
     */
    protected abstract void recoverLineTracks(List<TrackModel> trackModels);

    protected PathRecord getPathRecod() {
        return mRecord;
    }


    protected abstract void onMapScreenShot();

}
