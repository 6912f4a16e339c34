package app.sport;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ImageUtils;

import java.util.List;

import standin.map.TrackMapView;

import xfkj.elvalia.R;
import xfkj.elvalia.model.motion.TrackModel;

/**
 * Details of one workout over the map: the route is drawn smoothed, and "share" sends a picture
 * of the screen with the map in it.
 */
public class SportTrackDetailsActivityImpl extends SportTrackDetailsActivity {
    private TrackMapView mMapView;

    /**
     * @param isHistoryEnter false when coming from a finished workout: leaving then opens the
     *                       history of its sport
     */
    public static void start(Context context, long recordId, boolean isHistoryEnter) {
        Intent intent = new Intent(context, SportTrackDetailsActivityImpl.class);
        intent.putExtra("recordId", recordId);
        intent.putExtra("isHistoryEnter", isHistoryEnter);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        loadTrack();
    }

    @Override
    public void initListener() {
        super.initListener();
        mBtnShare.setOnClickListener(v -> onMapScreenShot());
    }

    @Override
    protected View getMapView() {
        if (mMapView == null) {
            mMapView = new TrackMapView(this);
        }
        return mMapView;
    }

    @Override
    protected void recoverLineTracks(List<TrackModel> trackModels) {
        mMapView.clear();
        for (TrackModel track : mPathSmoothTool.pathOptimize(trackModels)) {
            mMapView.addPoint(track.getLatitude(), track.getLongitude());
        }
    }

    /**
     * The map's picture goes into the shortcut image (shown until the next resume) so that the
     * picture of the whole details view holds it; that picture is added to the gallery and
     * offered to share.
     */
    @Override
    protected void onMapScreenShot() {
        if (mMapView.getWidth() > 0 && mMapView.getHeight() > 0) {
            mImgShortcut.setImageBitmap(ImageUtils.view2Bitmap(mMapView));
            mImgShortcut.setVisibility(View.VISIBLE);
        }
        if (mLlHisSportDetails.getWidth() == 0 || mLlHisSportDetails.getHeight() == 0) {
            return;
        }
        Bitmap shot = ImageUtils.view2Bitmap(mLlHisSportDetails);
        String uri = MediaStore.Images.Media.insertImage(getContentResolver(), shot,
                "sport_" + getPathRecod().getId(), null);
        if (uri == null) {
            Log.w(TAG, "screenshot not saved");
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        startActivity(Intent.createChooser(send, getString(R.string.share)));
    }
}
