/*
 * Holds typed references to the views of the activity_more_sleep layout, so callers can reach them
 * without their own findViewById calls. A caller gets an instance from either inflate overload,
 * which inflates the layout and passes the new root to bind, or by calling bind on a view that is
 * already inflated. bind looks up 22 child ids in a fixed order. It either builds the binding from
 * all of them or throws, naming the first id it could not find. The final fields keep pointing at
 * the view objects found at bind time, so views later swapped into the tree are not picked up.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ui.SleepCircleView;
import app.ui.grade.SettingTextView;

import xfkj.elvalia.R;

/**
 * A view binding class for the layout {@code activity_more_sleep.xml}.
 */
public final class ActivityMoreSleepBinding implements ViewBinding {

  /**
   * The layout's outermost view, returned by getRoot. bind casts the passed view to
   * RelativeLayout, so the layout's root must be that type; otherwise bind throws
   * ClassCastException after all lookups have succeeded.
   */
  @NonNull private final RelativeLayout rootView;

  /**
   * The {@code m_deep_sleep_bfb} field from layout {@code activity_more_sleep.xml}.
   */
  @NonNull
  public final TextView mDeepSleepBfb;

  /**
   * The {@code m_deep_sleep_bgview} field from layout {@code activity_more_sleep.xml}.
   */
  @NonNull
  public final TextView mDeepSleepBgview;

  /**
   * The {@code m_deep_sleep_time} field from layout {@code activity_more_sleep.xml}.
   */
  @NonNull
  public final TextView mDeepSleepTime;

  /**
   * The {@code m_dsleep_icon} field from layout {@code activity_more_sleep.xml}.
   */
  @NonNull
  public final TextView mDsleepIcon;

  /**
   * The {@code m_end_sleep_time} field from layout {@code activity_more_sleep.xml}.
   */
  @NonNull
  public final TextView mEndSleepTime;

  /**
   * The {@code m_sChartLinear} field from layout {@code activity_more_sleep.xml}.
   */
  @NonNull
  public final LinearLayout mSChartLinear;

  /**
   * The {@code m_sleep_qk_txt} field from layout {@code activity_more_sleep.xml}.
   */
  @NonNull
  public final SettingTextView mSleepQkTxt;

  /**
   * The {@code m_sober_sleep_bgview} field from layout {@code activity_more_sleep.xml}.
   */
  @NonNull
  public final TextView mSoberSleepBgview;

  /**
   * The {@code m_sober_time} field from layout {@code activity_more_sleep.xml}.
   */
  @NonNull
  public final TextView mSoberTime;

  /**
   * The {@code m_somnolence_sleep_bfb} field from layout {@code activity_more_sleep.xml}.
   */
  @NonNull
  public final TextView mSomnolenceSleepBfb;

  /**
   * The {@code m_somnolence_sleep_bgview} field from layout {@code activity_more_sleep.xml}.
   */
  @NonNull
  public final TextView mSomnolenceSleepBgview;

  /**
   * The {@code m_somnolence_sleep_time} field from layout {@code activity_more_sleep.xml}.
   */
  @NonNull
  public final TextView mSomnolenceSleepTime;

  /**
   * The {@code m_sosleep_icon} field from layout {@code activity_more_sleep.xml}.
   */
  @NonNull
  public final TextView mSosleepIcon;

  /**
   * The {@code m_ssleep_icon} field from layout {@code activity_more_sleep.xml}.
   */
  @NonNull
  public final TextView mSsleepIcon;

  /**
   * The {@code m_start_sleep_time} field from layout {@code activity_more_sleep.xml}.
   */
  @NonNull
  public final TextView mStartSleepTime;

  /**
   * The {@code m_total_sleep_time} field from layout {@code activity_more_sleep.xml}.
   */
  @NonNull
  public final TextView mTotalSleepTime;

  /**
   * The {@code mhbScroll} field from layout {@code activity_more_sleep.xml}.
   */
  @NonNull
  public final ScrollView mhbScroll;

  /**
   * The {@code rl_top_left} field from layout {@code activity_more_sleep.xml}.
   */
  @NonNull
  public final RelativeLayout rlTopLeft;

  /**
   * The {@code sleepCirclePb} field from layout {@code activity_more_sleep.xml}.
   */
  @NonNull
  public final SleepCircleView sleepCirclePb;

  /**
   * The {@code sleep_day_box} field from layout {@code activity_more_sleep.xml}.
   */
  @NonNull
  public final LinearLayout sleepDayBox;

  /**
   * The {@code tv_detail} field from layout {@code activity_more_sleep.xml}.
   */
  @NonNull
  public final SettingTextView tvDetail;

  /**
   * The {@code tv_sober_times_percent} field from layout {@code activity_more_sleep.xml}.
   */
  @NonNull
  public final TextView tvSoberTimesPercent;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor stores the references as given without checking them again.
   */
  private ActivityMoreSleepBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView mDeepSleepBfb, @NonNull TextView mDeepSleepBgview,
      @NonNull TextView mDeepSleepTime, @NonNull TextView mDsleepIcon,
      @NonNull TextView mEndSleepTime, @NonNull LinearLayout mSChartLinear,
      @NonNull SettingTextView mSleepQkTxt, @NonNull TextView mSoberSleepBgview,
      @NonNull TextView mSoberTime, @NonNull TextView mSomnolenceSleepBfb,
      @NonNull TextView mSomnolenceSleepBgview, @NonNull TextView mSomnolenceSleepTime,
      @NonNull TextView mSosleepIcon, @NonNull TextView mSsleepIcon,
      @NonNull TextView mStartSleepTime, @NonNull TextView mTotalSleepTime,
      @NonNull ScrollView mhbScroll, @NonNull RelativeLayout rlTopLeft,
      @NonNull SleepCircleView sleepCirclePb, @NonNull LinearLayout sleepDayBox,
      @NonNull SettingTextView tvDetail, @NonNull TextView tvSoberTimesPercent) {
    this.rootView = rootView;
    this.mDeepSleepBfb = mDeepSleepBfb;
    this.mDeepSleepBgview = mDeepSleepBgview;
    this.mDeepSleepTime = mDeepSleepTime;
    this.mDsleepIcon = mDsleepIcon;
    this.mEndSleepTime = mEndSleepTime;
    this.mSChartLinear = mSChartLinear;
    this.mSleepQkTxt = mSleepQkTxt;
    this.mSoberSleepBgview = mSoberSleepBgview;
    this.mSoberTime = mSoberTime;
    this.mSomnolenceSleepBfb = mSomnolenceSleepBfb;
    this.mSomnolenceSleepBgview = mSomnolenceSleepBgview;
    this.mSomnolenceSleepTime = mSomnolenceSleepTime;
    this.mSosleepIcon = mSosleepIcon;
    this.mSsleepIcon = mSsleepIcon;
    this.mStartSleepTime = mStartSleepTime;
    this.mTotalSleepTime = mTotalSleepTime;
    this.mhbScroll = mhbScroll;
    this.rlTopLeft = rlTopLeft;
    this.sleepCirclePb = sleepCirclePb;
    this.sleepDayBox = sleepDayBox;
    this.tvDetail = tvDetail;
    this.tvSoberTimesPercent = tvSoberTimesPercent;
  }

  /**
   * Returns the view bind received, narrowed to RelativeLayout; repeated calls return the same
   * instance.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Overload for a view with no parent: it passes null and false, so the root gets no layout
   * params from a parent and stays detached.
   */
  @NonNull
  public static ActivityMoreSleepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates activity_more_sleep and binds it. parent may be null only when attachToParent is
   * false; with true and a null parent, the addView call throws NullPointerException.
   */
  @NonNull
  public static ActivityMoreSleepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching is requested, because LayoutInflater would
    // otherwise return parent instead of the new view, and bind needs the inflated root. parent is
    // still passed so the root's layout params are built for that parent's type.
    View root = inflater.inflate(R.layout.activity_more_sleep, parent, false);
    // Attaching by hand after inflation has the same effect as inflating with attachToRoot true,
    // while root still refers to the new view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere, as long as it is a RelativeLayout and contains all 22
   * ids looked up below.
   */
  @NonNull
  public static ActivityMoreSleepBinding bind(@NonNull View rootView) {
    // Assigned just before each lookup, so when a lookup fails it still holds the missing id and
    // the error message can name it.
    int id;
    // A failed lookup breaks out of this block, skipping the return and falling through to the
    // throw below; the block ends only by returning or by breaking.
    missingId: {
      id = R.id.m_deep_sleep_bfb;
      // Lookups run in a fixed order and stop at the first null. Example: if m_deep_sleep_bfb is
      // found but m_deep_sleep_bgview is not, the exception names m_deep_sleep_bgview and the
      // remaining 20 ids are never searched.
      TextView mDeepSleepBfb = ViewBindings.findChildViewById(rootView, id);
      if (mDeepSleepBfb == null) {
        break missingId;
      }

      id = R.id.m_deep_sleep_bgview;
      TextView mDeepSleepBgview = ViewBindings.findChildViewById(rootView, id);
      if (mDeepSleepBgview == null) {
        break missingId;
      }

      id = R.id.m_deep_sleep_time;
      TextView mDeepSleepTime = ViewBindings.findChildViewById(rootView, id);
      if (mDeepSleepTime == null) {
        break missingId;
      }

      id = R.id.m_dsleep_icon;
      TextView mDsleepIcon = ViewBindings.findChildViewById(rootView, id);
      if (mDsleepIcon == null) {
        break missingId;
      }

      id = R.id.m_end_sleep_time;
      TextView mEndSleepTime = ViewBindings.findChildViewById(rootView, id);
      if (mEndSleepTime == null) {
        break missingId;
      }

      id = R.id.m_sChartLinear;
      LinearLayout mSChartLinear = ViewBindings.findChildViewById(rootView, id);
      if (mSChartLinear == null) {
        break missingId;
      }

      id = R.id.m_sleep_qk_txt;
      // findChildViewById is generic, so the declared type of each local decides the cast. A view
      // with this id that is not a SettingTextView fails with ClassCastException instead of being
      // reported as missing.
      SettingTextView mSleepQkTxt = ViewBindings.findChildViewById(rootView, id);
      if (mSleepQkTxt == null) {
        break missingId;
      }

      id = R.id.m_sober_sleep_bgview;
      TextView mSoberSleepBgview = ViewBindings.findChildViewById(rootView, id);
      if (mSoberSleepBgview == null) {
        break missingId;
      }

      id = R.id.m_sober_time;
      TextView mSoberTime = ViewBindings.findChildViewById(rootView, id);
      if (mSoberTime == null) {
        break missingId;
      }

      id = R.id.m_somnolence_sleep_bfb;
      TextView mSomnolenceSleepBfb = ViewBindings.findChildViewById(rootView, id);
      if (mSomnolenceSleepBfb == null) {
        break missingId;
      }

      id = R.id.m_somnolence_sleep_bgview;
      TextView mSomnolenceSleepBgview = ViewBindings.findChildViewById(rootView, id);
      if (mSomnolenceSleepBgview == null) {
        break missingId;
      }

      id = R.id.m_somnolence_sleep_time;
      TextView mSomnolenceSleepTime = ViewBindings.findChildViewById(rootView, id);
      if (mSomnolenceSleepTime == null) {
        break missingId;
      }

      id = R.id.m_sosleep_icon;
      TextView mSosleepIcon = ViewBindings.findChildViewById(rootView, id);
      if (mSosleepIcon == null) {
        break missingId;
      }

      id = R.id.m_ssleep_icon;
      TextView mSsleepIcon = ViewBindings.findChildViewById(rootView, id);
      if (mSsleepIcon == null) {
        break missingId;
      }

      id = R.id.m_start_sleep_time;
      TextView mStartSleepTime = ViewBindings.findChildViewById(rootView, id);
      if (mStartSleepTime == null) {
        break missingId;
      }

      id = R.id.m_total_sleep_time;
      TextView mTotalSleepTime = ViewBindings.findChildViewById(rootView, id);
      if (mTotalSleepTime == null) {
        break missingId;
      }

      id = R.id.mhbScroll;
      ScrollView mhbScroll = ViewBindings.findChildViewById(rootView, id);
      if (mhbScroll == null) {
        break missingId;
      }

      id = R.id.rl_top_left;
      RelativeLayout rlTopLeft = ViewBindings.findChildViewById(rootView, id);
      if (rlTopLeft == null) {
        break missingId;
      }

      id = R.id.sleepCirclePb;
      SleepCircleView sleepCirclePb = ViewBindings.findChildViewById(rootView, id);
      if (sleepCirclePb == null) {
        break missingId;
      }

      id = R.id.sleep_day_box;
      LinearLayout sleepDayBox = ViewBindings.findChildViewById(rootView, id);
      if (sleepDayBox == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      SettingTextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_sober_times_percent;
      TextView tvSoberTimesPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvSoberTimesPercent == null) {
        break missingId;
      }

      // Reached only when all 22 lookups returned non-null. The root itself is not checked for
      // null, and this cast is where a root of another type fails.
      return new ActivityMoreSleepBinding((RelativeLayout) rootView, mDeepSleepBfb,
          mDeepSleepBgview, mDeepSleepTime, mDsleepIcon, mEndSleepTime, mSChartLinear,
          mSleepQkTxt, mSoberSleepBgview, mSoberTime, mSomnolenceSleepBfb, mSomnolenceSleepBgview,
          mSomnolenceSleepTime, mSosleepIcon, mSsleepIcon, mStartSleepTime, mTotalSleepTime,
          mhbScroll, rlTopLeft, sleepCirclePb, sleepDayBox, tvDetail, tvSoberTimesPercent);
    }
    // Turns the numeric id into its full package:id/name resource name, so the message shows which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers that catch that type also catch a missing view;
    // no binding is created, because the constructor is never reached.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
