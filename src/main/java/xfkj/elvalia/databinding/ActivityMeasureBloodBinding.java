/*
 * Binds the activity_measure_blood layout, giving typed access to a bar chart, a custom circle
 * progress view, an animation image, a button and six text views, two of them SettingTextView. It
 * has no title include, so bind performs ten plain lookups and no nested binding. inflate
 * delegates to bind, and bind either returns a complete binding or throws, naming the missing id.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;

import app.ui.grade.BloodCircleProgressView;
import app.ui.grade.SettingTextView;

import xfkj.elvalia.R;

public final class ActivityMeasureBloodBinding implements ViewBinding {
  /**
   * Returned by getRoot with its LinearLayout type intact.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Chart view from the charting library, exposed so callers can load data into it directly.
   */
  @NonNull
  public final BarChart barChart;

  /**
   * Declared as BloodCircleProgressView, so the view under circleProgress in this layout must be
   * that class. activity_measure uses the same id with CircleProgressView.
   */
  @NonNull
  public final BloodCircleProgressView circleProgress;

  @NonNull
  public final ImageView imgAnim;

  @NonNull
  public final Button testBtn;

  @NonNull
  public final TextView tvAvgShousuo;

  @NonNull
  public final TextView tvAvgShuzhang;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvContentTime;

  @NonNull
  public final SettingTextView tvShousuo;

  @NonNull
  public final SettingTextView tvShuzhang;

  /**
   * Reached only through bind, after all ten lookups have succeeded.
   */
  private ActivityMeasureBloodBinding(@NonNull LinearLayout rootView, @NonNull BarChart barChart,
      @NonNull BloodCircleProgressView circleProgress, @NonNull ImageView imgAnim,
      @NonNull Button testBtn, @NonNull TextView tvAvgShousuo, @NonNull TextView tvAvgShuzhang,
      @NonNull TextView tvContent, @NonNull TextView tvContentTime,
      @NonNull SettingTextView tvShousuo, @NonNull SettingTextView tvShuzhang) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.circleProgress = circleProgress;
    this.imgAnim = imgAnim;
    this.testBtn = testBtn;
    this.tvAvgShousuo = tvAvgShousuo;
    this.tvAvgShuzhang = tvAvgShuzhang;
    this.tvContent = tvContent;
    this.tvContentTime = tvContentTime;
    this.tvShousuo = tvShousuo;
    this.tvShuzhang = tvShuzhang;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeasureBloodBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeasureBloodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the layout's own top view for bind. An
    // attaching call must supply a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_measure_blood, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeasureBloodBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here with id still set to the id just searched. Lookups run in the
    // order listed, so the first absent view is the one named.
    missingId: {
      id = R.id.barChart;
      BarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.circleProgress;
      BloodCircleProgressView circleProgress = ViewBindings.findChildViewById(rootView, id);
      if (circleProgress == null) {
        break missingId;
      }

      id = R.id.img_anim;
      ImageView imgAnim = ViewBindings.findChildViewById(rootView, id);
      if (imgAnim == null) {
        break missingId;
      }

      id = R.id.test_btn;
      Button testBtn = ViewBindings.findChildViewById(rootView, id);
      if (testBtn == null) {
        break missingId;
      }

      id = R.id.tv_avg_shousuo;
      TextView tvAvgShousuo = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgShousuo == null) {
        break missingId;
      }

      id = R.id.tv_avg_shuzhang;
      TextView tvAvgShuzhang = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgShuzhang == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_content_time;
      TextView tvContentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTime == null) {
        break missingId;
      }

      id = R.id.tv_shousuo;
      SettingTextView tvShousuo = ViewBindings.findChildViewById(rootView, id);
      if (tvShousuo == null) {
        break missingId;
      }

      id = R.id.tv_shuzhang;
      SettingTextView tvShuzhang = ViewBindings.findChildViewById(rootView, id);
      if (tvShuzhang == null) {
        break missingId;
      }

      // The cast requires the bound tree's root to be a LinearLayout; otherwise ClassCastException
      // is thrown after all lookups pass.
      return new ActivityMeasureBloodBinding((LinearLayout) rootView, barChart, circleProgress,
          imgAnim, testBtn, tvAvgShousuo, tvAvgShuzhang, tvContent, tvContentTime, tvShousuo,
          tvShuzhang);
    }
    // Example: with tv_shuzhang missing, the block exits with id equal to R.id.tv_shuzhang.
    // getResourceName returns a name ending in id/tv_shuzhang, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
