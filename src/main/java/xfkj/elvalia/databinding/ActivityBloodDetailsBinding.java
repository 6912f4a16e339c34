/*
 * Holds typed references to the blood details layout: two AverageValueView instances, a button, an
 * HfChartView, an MPAndroidChart LineChart and six HighlightLabelView labels under a root
 * ScrollView. inflate loads the layout and passes its root to bind, which looks up all eleven
 * children by id in a fixed order and throws with the resource name of the first one absent, so
 * each of them must exist in the layout.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;

import app.ui.grade.AverageValueView;
import app.ui.grade.HfChartView;
import app.ui.grade.HighlightLabelView;

import xfkj.elvalia.R;

/**
 * Instances exist only through bind, since the constructor is private; every field is final and
 * set once.
 */
public final class ActivityBloodDetailsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Two views of the same type, told apart only by their ids bs_avg_high and bs_avg_low.
   */
  @NonNull
  public final AverageValueView bsAvgHigh;

  @NonNull
  public final AverageValueView bsAvgLow;

  @NonNull
  public final Button btnStartMeasure;

  @NonNull
  public final HfChartView hfChart;

  @NonNull
  public final LineChart lineChart;

  /**
   * The six labels are separate fields numbered 1 to 6 rather than a list, so code that works on
   * all of them has to name each field.
   */
  @NonNull
  public final HighlightLabelView tvHlLabel1;

  @NonNull
  public final HighlightLabelView tvHlLabel2;

  @NonNull
  public final HighlightLabelView tvHlLabel3;

  @NonNull
  public final HighlightLabelView tvHlLabel4;

  @NonNull
  public final HighlightLabelView tvHlLabel5;

  @NonNull
  public final HighlightLabelView tvHlLabel6;

  private ActivityBloodDetailsBinding(@NonNull ScrollView rootView,
      @NonNull AverageValueView bsAvgHigh, @NonNull AverageValueView bsAvgLow,
      @NonNull Button btnStartMeasure, @NonNull HfChartView hfChart, @NonNull LineChart lineChart,
      @NonNull HighlightLabelView tvHlLabel1, @NonNull HighlightLabelView tvHlLabel2,
      @NonNull HighlightLabelView tvHlLabel3, @NonNull HighlightLabelView tvHlLabel4,
      @NonNull HighlightLabelView tvHlLabel5, @NonNull HighlightLabelView tvHlLabel6) {
    this.rootView = rootView;
    this.bsAvgHigh = bsAvgHigh;
    this.bsAvgLow = bsAvgLow;
    this.btnStartMeasure = btnStartMeasure;
    this.hfChart = hfChart;
    this.lineChart = lineChart;
    this.tvHlLabel1 = tvHlLabel1;
    this.tvHlLabel2 = tvHlLabel2;
    this.tvHlLabel3 = tvHlLabel3;
    this.tvHlLabel4 = tvHlLabel4;
    this.tvHlLabel5 = tvHlLabel5;
    this.tvHlLabel6 = tvHlLabel6;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBloodDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent; the root is returned detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBloodDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params; addView runs afterwards only when
    // attachToParent is true, which keeps the tree that bind sees the same in both cases.
    View root = inflater.inflate(R.layout.activity_blood_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBloodDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.bs_avg_high;
      AverageValueView bsAvgHigh = ViewBindings.findChildViewById(rootView, id);
      if (bsAvgHigh == null) {
        break missingId;
      }

      id = R.id.bs_avg_low;
      AverageValueView bsAvgLow = ViewBindings.findChildViewById(rootView, id);
      if (bsAvgLow == null) {
        break missingId;
      }

      id = R.id.btn_start_measure;
      Button btnStartMeasure = ViewBindings.findChildViewById(rootView, id);
      if (btnStartMeasure == null) {
        break missingId;
      }

      id = R.id.hf_chart;
      HfChartView hfChart = ViewBindings.findChildViewById(rootView, id);
      if (hfChart == null) {
        break missingId;
      }

      // This id is camelCase while the others are snake_case, so it must be referenced as
      // R.id.lineChart.
      id = R.id.lineChart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      // The labels are checked in numeric order, so if several are missing the first absent one is
      // named, e.g. tv_hl_label2 when labels 2 and 5 are gone.
      id = R.id.tv_hl_label1;
      HighlightLabelView tvHlLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHlLabel1 == null) {
        break missingId;
      }

      id = R.id.tv_hl_label2;
      HighlightLabelView tvHlLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHlLabel2 == null) {
        break missingId;
      }

      id = R.id.tv_hl_label3;
      HighlightLabelView tvHlLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (tvHlLabel3 == null) {
        break missingId;
      }

      id = R.id.tv_hl_label4;
      HighlightLabelView tvHlLabel4 = ViewBindings.findChildViewById(rootView, id);
      if (tvHlLabel4 == null) {
        break missingId;
      }

      id = R.id.tv_hl_label5;
      HighlightLabelView tvHlLabel5 = ViewBindings.findChildViewById(rootView, id);
      if (tvHlLabel5 == null) {
        break missingId;
      }

      id = R.id.tv_hl_label6;
      HighlightLabelView tvHlLabel6 = ViewBindings.findChildViewById(rootView, id);
      if (tvHlLabel6 == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null; the root is cast to ScrollView.
      return new ActivityBloodDetailsBinding((ScrollView) rootView, bsAvgHigh, bsAvgLow,
          btnStartMeasure, hfChart, lineChart, tvHlLabel1, tvHlLabel2, tvHlLabel3, tvHlLabel4,
          tvHlLabel5, tvHlLabel6);
    }
    // id holds the value set just before the failing lookup, so the message points at exactly one
    // view even though several may be missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
