/*
 * Binds the activity_spo_details layout to typed view references. inflate builds the view tree and
 * passes its root to bind. bind looks up thirteen required child views by id and fails on the
 * first one it cannot find, naming that id. Each found view is kept in a final field, so callers
 * read views from the binding instead of looking them up again. The root must be a ScrollView, and
 * getRoot hands back that same object.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;

import app.ui.grade.VitalStatView;
import app.ui.grade.WaveView;

import xfkj.elvalia.R;

public final class ActivitySpoDetailsBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, whose return type narrows ViewBinding's View to
   * ScrollView so callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The field has the same name as its type. Inside bind, the local variable of that name obscures
   * the class in expressions, so any later use of the WaveView class there needs its
   * package-qualified name.
   */
  @NonNull
  public final WaveView WaveView;

  @NonNull
  public final Button btnStartMeasure;

  @NonNull
  public final ImageView imgHeart;

  @NonNull
  public final ImageView imgHeartBeat;

  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final LinearLayout llAnimal;

  @NonNull
  public final VitalStatView vbsDayAvg;

  @NonNull
  public final VitalStatView vbsDayMostHigh;

  @NonNull
  public final VitalStatView vbsDayMostLow;

  @NonNull
  public final VitalStatView vbsHeartRate;

  @NonNull
  public final VitalStatView vbsSumAvg;

  @NonNull
  public final VitalStatView vbsSumMostHigh;

  @NonNull
  public final VitalStatView vbsSumMostLow;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found; the constructor itself checks nothing.
   */
  private ActivitySpoDetailsBinding(@NonNull ScrollView rootView, @NonNull WaveView WaveView,
      @NonNull Button btnStartMeasure, @NonNull ImageView imgHeart, @NonNull ImageView imgHeartBeat,
      @NonNull LineChart lineChart, @NonNull LinearLayout llAnimal, @NonNull VitalStatView vbsDayAvg,
      @NonNull VitalStatView vbsDayMostHigh, @NonNull VitalStatView vbsDayMostLow,
      @NonNull VitalStatView vbsHeartRate, @NonNull VitalStatView vbsSumAvg,
      @NonNull VitalStatView vbsSumMostHigh, @NonNull VitalStatView vbsSumMostLow) {
    this.rootView = rootView;
    this.WaveView = WaveView;
    this.btnStartMeasure = btnStartMeasure;
    this.imgHeart = imgHeart;
    this.imgHeartBeat = imgHeartBeat;
    this.lineChart = lineChart;
    this.llAnimal = llAnimal;
    this.vbsDayAvg = vbsDayAvg;
    this.vbsDayMostHigh = vbsDayMostHigh;
    this.vbsDayMostLow = vbsDayMostLow;
    this.vbsHeartRate = vbsHeartRate;
    this.vbsSumAvg = vbsSumAvg;
    this.vbsSumMostHigh = vbsSumMostHigh;
    this.vbsSumMostLow = vbsSumMostLow;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpoDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attach, so the root gets no parent-derived LayoutParams and
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpoDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so LayoutInflater returns the layout's own root rather than parent,
    // which is what bind needs. The parent still supplies LayoutParams for that root. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_spo_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if an id is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySpoDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.WaveView;
      // findChildViewById searches rootView's children, and its generic result is cast to the
      // declared type on assignment. A view with this id but of another class therefore throws
      // ClassCastException instead of coming back null.
      WaveView WaveView = ViewBindings.findChildViewById(rootView, id);
      if (WaveView == null) {
        break missingId;
      }

      id = R.id.btn_start_measure;
      Button btnStartMeasure = ViewBindings.findChildViewById(rootView, id);
      if (btnStartMeasure == null) {
        break missingId;
      }

      id = R.id.img_heart;
      ImageView imgHeart = ViewBindings.findChildViewById(rootView, id);
      if (imgHeart == null) {
        break missingId;
      }

      id = R.id.img_heart_beat;
      ImageView imgHeartBeat = ViewBindings.findChildViewById(rootView, id);
      if (imgHeartBeat == null) {
        break missingId;
      }

      id = R.id.lineChart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.ll_animal;
      LinearLayout llAnimal = ViewBindings.findChildViewById(rootView, id);
      if (llAnimal == null) {
        break missingId;
      }

      id = R.id.vbs_day_avg;
      VitalStatView vbsDayAvg = ViewBindings.findChildViewById(rootView, id);
      if (vbsDayAvg == null) {
        break missingId;
      }

      id = R.id.vbs_day_most_high;
      VitalStatView vbsDayMostHigh = ViewBindings.findChildViewById(rootView, id);
      if (vbsDayMostHigh == null) {
        break missingId;
      }

      id = R.id.vbs_day_most_low;
      VitalStatView vbsDayMostLow = ViewBindings.findChildViewById(rootView, id);
      if (vbsDayMostLow == null) {
        break missingId;
      }

      id = R.id.vbs_heart_rate;
      VitalStatView vbsHeartRate = ViewBindings.findChildViewById(rootView, id);
      if (vbsHeartRate == null) {
        break missingId;
      }

      id = R.id.vbs_sum_avg;
      VitalStatView vbsSumAvg = ViewBindings.findChildViewById(rootView, id);
      if (vbsSumAvg == null) {
        break missingId;
      }

      id = R.id.vbs_sum_most_high;
      VitalStatView vbsSumMostHigh = ViewBindings.findChildViewById(rootView, id);
      if (vbsSumMostHigh == null) {
        break missingId;
      }

      id = R.id.vbs_sum_most_low;
      VitalStatView vbsSumMostLow = ViewBindings.findChildViewById(rootView, id);
      if (vbsSumMostLow == null) {
        break missingId;
      }

      // The cast to ScrollView comes only after all thirteen lookups pass, so a missing view is
      // reported before a root of the wrong type could throw ClassCastException.
      return new ActivitySpoDetailsBinding((ScrollView) rootView, WaveView, btnStartMeasure,
          imgHeart, imgHeartBeat, lineChart, llAnimal, vbsDayAvg, vbsDayMostHigh, vbsDayMostLow,
          vbsHeartRate, vbsSumAvg, vbsSumMostHigh, vbsSumMostLow);
    }
    // id still holds the lookup that broke out of the block. For example, if btnStartMeasure was
    // absent, id is R.id.btn_start_measure, and getResourceName gives its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
