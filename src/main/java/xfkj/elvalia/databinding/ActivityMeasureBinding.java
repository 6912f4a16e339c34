/*
 * Gives typed access to the activity_measure layout, which mixes framework widgets with custom
 * views from app.ui.grade: a circle progress view, a round progress bar, a list view and three
 * numeric text views. Callers get a binding through inflate or bind. inflate creates the view
 * tree, and bind finds fifteen child views in order, wraps the title include, and constructs the
 * object. If any lookup fails, nothing is constructed and bind throws, naming the first missing
 * id.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.grade.CircleProgressView;
import app.ui.grade.NumericTextView;
import app.ui.grade.MeasureListView;
import app.ui.grade.RoundProgressBar;

import xfkj.elvalia.R;

public final class ActivityMeasureBinding implements ViewBinding {
  /**
   * Exposed through getRoot with its concrete LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleProgressView circleProgress;

  @NonNull
  public final ImageView imgHeart;

  @NonNull
  public final LinearLayout llBloodLabel;

  @NonNull
  public final LinearLayout llSpoLabel;

  @NonNull
  public final MeasureListView mLists;

  @NonNull
  public final ScrollView meaScroll;

  @NonNull
  public final NumericTextView nBloodVal;

  @NonNull
  public final NumericTextView nSpoVal;

  @NonNull
  public final RelativeLayout rlCircleProgress;

  @NonNull
  public final RoundProgressBar roundPb;

  /**
   * Typed as plain View because the layout entry under space is looked up without a narrower type.
   */
  @NonNull
  public final View space;

  @NonNull
  public final Button testBtn;

  /**
   * Nested binding over the title_chunk include, built by TitleLayoutBinding.bind from the view
   * found under that id.
   */
  @NonNull
  public final TitleLayoutBinding titleChunk;

  @NonNull
  public final TextView tvBloodLabel;

  /**
   * Declared as NumericTextView, like nBloodVal and nSpoVal, even though its name follows the tv
   * prefix used by the plain TextView tvBloodLabel.
   */
  @NonNull
  public final NumericTextView tvHeartVal;

  /**
   * Private. bind is the only caller and passes views it has already null-checked.
   */
  private ActivityMeasureBinding(@NonNull LinearLayout rootView,
      @NonNull CircleProgressView circleProgress, @NonNull ImageView imgHeart,
      @NonNull LinearLayout llBloodLabel, @NonNull LinearLayout llSpoLabel,
      @NonNull MeasureListView mLists, @NonNull ScrollView meaScroll,
      @NonNull NumericTextView nBloodVal, @NonNull NumericTextView nSpoVal,
      @NonNull RelativeLayout rlCircleProgress, @NonNull RoundProgressBar roundPb,
      @NonNull View space, @NonNull Button testBtn, @NonNull TitleLayoutBinding titleChunk,
      @NonNull TextView tvBloodLabel, @NonNull NumericTextView tvHeartVal) {
    this.rootView = rootView;
    this.circleProgress = circleProgress;
    this.imgHeart = imgHeart;
    this.llBloodLabel = llBloodLabel;
    this.llSpoLabel = llSpoLabel;
    this.mLists = mLists;
    this.meaScroll = meaScroll;
    this.nBloodVal = nBloodVal;
    this.nSpoVal = nSpoVal;
    this.rlCircleProgress = rlCircleProgress;
    this.roundPb = roundPb;
    this.space = space;
    this.testBtn = testBtn;
    this.titleChunk = titleChunk;
    this.tvBloodLabel = tvBloodLabel;
    this.tvHeartVal = tvHeartVal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached with no parent container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to shape layout params, because attachToRoot is false. The addView below
    // attaches the root only when asked, and then requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_measure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeasureBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so that a break leaves id pointing at the view that could not
    // be found. The order of these steps decides which id is named when more than one is absent.
    missingId: {
      id = R.id.circleProgress;
      // Each findChildViewById result is assigned to the declared custom type. The view under that
      // id must actually be a CircleProgressView, or the assignment fails with ClassCastException.
      CircleProgressView circleProgress = ViewBindings.findChildViewById(rootView, id);
      if (circleProgress == null) {
        break missingId;
      }

      id = R.id.img_heart;
      ImageView imgHeart = ViewBindings.findChildViewById(rootView, id);
      if (imgHeart == null) {
        break missingId;
      }

      id = R.id.ll_blood_label;
      LinearLayout llBloodLabel = ViewBindings.findChildViewById(rootView, id);
      if (llBloodLabel == null) {
        break missingId;
      }

      id = R.id.ll_spo_label;
      LinearLayout llSpoLabel = ViewBindings.findChildViewById(rootView, id);
      if (llSpoLabel == null) {
        break missingId;
      }

      id = R.id.m_lists;
      MeasureListView mLists = ViewBindings.findChildViewById(rootView, id);
      if (mLists == null) {
        break missingId;
      }

      id = R.id.meaScroll;
      ScrollView meaScroll = ViewBindings.findChildViewById(rootView, id);
      if (meaScroll == null) {
        break missingId;
      }

      id = R.id.n_blood_val;
      NumericTextView nBloodVal = ViewBindings.findChildViewById(rootView, id);
      if (nBloodVal == null) {
        break missingId;
      }

      id = R.id.n_spo_val;
      NumericTextView nSpoVal = ViewBindings.findChildViewById(rootView, id);
      if (nSpoVal == null) {
        break missingId;
      }

      id = R.id.rl_circle_progress;
      RelativeLayout rlCircleProgress = ViewBindings.findChildViewById(rootView, id);
      if (rlCircleProgress == null) {
        break missingId;
      }

      id = R.id.roundPb;
      RoundProgressBar roundPb = ViewBindings.findChildViewById(rootView, id);
      if (roundPb == null) {
        break missingId;
      }

      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.test_btn;
      Button testBtn = ViewBindings.findChildViewById(rootView, id);
      if (testBtn == null) {
        break missingId;
      }

      id = R.id.title_chunk;
      // Found as a generic View and then handed to TitleLayoutBinding.bind, which provides the
      // nested binding stored in titleChunk.
      View titleChunk = ViewBindings.findChildViewById(rootView, id);
      if (titleChunk == null) {
        break missingId;
      }
      TitleLayoutBinding binding_titleChunk = TitleLayoutBinding.bind(titleChunk);

      id = R.id.tv_blood_label;
      TextView tvBloodLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBloodLabel == null) {
        break missingId;
      }

      id = R.id.tv_heart_val;
      NumericTextView tvHeartVal = ViewBindings.findChildViewById(rootView, id);
      if (tvHeartVal == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout for this cast to succeed, so a tree whose top view
      // has another type cannot be bound.
      return new ActivityMeasureBinding((LinearLayout) rootView, circleProgress, imgHeart,
          llBloodLabel, llSpoLabel, mLists, meaScroll, nBloodVal, nSpoVal, rlCircleProgress,
          roundPb, space, testBtn, binding_titleChunk, tvBloodLabel, tvHeartVal);
    }
    // Example: if test_btn is absent, id equals R.id.test_btn when the block exits. The message
    // then ends with the resource name id/test_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
