/*
 * Binds the activity_sportmap layout, a RelativeLayout root, to twenty-two typed references. The
 * root itself is exposed both by getRoot and as sportContent. inflate creates the tree and passes
 * its root to bind. bind looks up twenty-one children by id in a fixed order and throws a
 * NullPointerException naming the first missing one. Callers then reach each text, layout, radio
 * button and custom view through the final fields without further lookups.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.grade.NumberAnimTextView;

import lock.SlideLockView;

import xfkj.elvalia.R;

public final class ActivitySportmapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A child RelativeLayout found by id, separate from the root; sportContent, not this field, is
   * the root.
   */
  @NonNull
  public final RelativeLayout activityMain;

  /**
   * Declared as plain View, so any view class at R.id.cm_passtime passes the lookup. Callers must
   * cast it themselves to use a more specific API.
   */
  @NonNull
  public final View cmPasstime;

  @NonNull
  public final FrameLayout flCountTimer;

  @NonNull
  public final FrameLayout frmMapview;

  @NonNull
  public final LinearLayout llContinuePause;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final RelativeLayout rlMap;

  /**
   * The layout's view at R.id.slideLock must be a SlideLockView, or bind throws ClassCastException
   * on assignment.
   */
  @NonNull
  public final SlideLockView slideLock;

  /**
   * The same object as rootView: bind casts the root instead of looking it up.
   */
  @NonNull
  public final RelativeLayout sportContent;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tvCal;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvKm;

  @NonNull
  public final TextView tvMileage;

  @NonNull
  public final NumberAnimTextView tvNumberAnim;

  @NonNull
  public final TextView tvPause;

  /**
   * tvSignal1 to tvSignal3 are RadioButtons despite the tv prefix; the layout must use RadioButton
   * or a subclass at these ids.
   */
  @NonNull
  public final RadioButton tvSignal1;

  @NonNull
  public final RadioButton tvSignal2;

  @NonNull
  public final RadioButton tvSignal3;

  @NonNull
  public final TextView tvSpeed;

  private ActivitySportmapBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMain, @NonNull View cmPasstime,
      @NonNull FrameLayout flCountTimer, @NonNull FrameLayout frmMapview,
      @NonNull LinearLayout llContinuePause, @NonNull LinearLayout llTop,
      @NonNull RelativeLayout rlMap, @NonNull SlideLockView slideLock,
      @NonNull RelativeLayout sportContent, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tv3, @NonNull TextView tvCal, @NonNull TextView tvContinue,
      @NonNull TextView tvKm, @NonNull TextView tvMileage,
      @NonNull NumberAnimTextView tvNumberAnim, @NonNull TextView tvPause,
      @NonNull RadioButton tvSignal1, @NonNull RadioButton tvSignal2,
      @NonNull RadioButton tvSignal3, @NonNull TextView tvSpeed) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.cmPasstime = cmPasstime;
    this.flCountTimer = flCountTimer;
    this.frmMapview = frmMapview;
    this.llContinuePause = llContinuePause;
    this.llTop = llTop;
    this.rlMap = rlMap;
    this.slideLock = slideLock;
    this.sportContent = sportContent;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tvCal = tvCal;
    this.tvContinue = tvContinue;
    this.tvKm = tvKm;
    this.tvMileage = tvMileage;
    this.tvNumberAnim = tvNumberAnim;
    this.tvPause = tvPause;
    this.tvSignal1 = tvSignal1;
    this.tvSignal2 = tvSignal2;
    this.tvSignal3 = tvSignal3;
    this.tvSpeed = tvSpeed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySportmapBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root without parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes the inflater return the RelativeLayout root rather than parent, which
    // bind casts. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sportmap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySportmapBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.activity_main;
      // findChildViewById checks rootView's children, not rootView itself. So this finds a nested
      // RelativeLayout with this id, and the root needs no id for this lookup.
      RelativeLayout activityMain = ViewBindings.findChildViewById(rootView, id);
      if (activityMain == null) {
        break missingId;
      }

      id = R.id.cm_passtime;
      // Typed as View, so this lookup can only fail by returning null, never with
      // ClassCastException.
      View cmPasstime = ViewBindings.findChildViewById(rootView, id);
      if (cmPasstime == null) {
        break missingId;
      }

      id = R.id.fl_count_timer;
      FrameLayout flCountTimer = ViewBindings.findChildViewById(rootView, id);
      if (flCountTimer == null) {
        break missingId;
      }

      id = R.id.frm_mapview;
      FrameLayout frmMapview = ViewBindings.findChildViewById(rootView, id);
      if (frmMapview == null) {
        break missingId;
      }

      id = R.id.ll_continue_pause;
      LinearLayout llContinuePause = ViewBindings.findChildViewById(rootView, id);
      if (llContinuePause == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.rlMap;
      RelativeLayout rlMap = ViewBindings.findChildViewById(rootView, id);
      if (rlMap == null) {
        break missingId;
      }

      id = R.id.slideLock;
      SlideLockView slideLock = ViewBindings.findChildViewById(rootView, id);
      if (slideLock == null) {
        break missingId;
      }

      // sportContent is the root cast directly, because findChildViewById would not match the
      // root. The cast happens before the remaining lookups from tv1 onward, so a
      // non-RelativeLayout root throws here first.
      RelativeLayout sportContent = (RelativeLayout) rootView;

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tvCal;
      TextView tvCal = ViewBindings.findChildViewById(rootView, id);
      if (tvCal == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_km;
      TextView tvKm = ViewBindings.findChildViewById(rootView, id);
      if (tvKm == null) {
        break missingId;
      }

      id = R.id.tvMileage;
      TextView tvMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvMileage == null) {
        break missingId;
      }

      id = R.id.tv_number_anim;
      // Requires a NumberAnimTextView at R.id.tv_number_anim; the assignment casts the generic
      // result.
      NumberAnimTextView tvNumberAnim = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberAnim == null) {
        break missingId;
      }

      id = R.id.tv_pause;
      TextView tvPause = ViewBindings.findChildViewById(rootView, id);
      if (tvPause == null) {
        break missingId;
      }

      id = R.id.tv_signal_1;
      // The three signal lookups run in order 1, 2, 3; if more than one is absent, only the first
      // missing id is reported.
      RadioButton tvSignal1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSignal1 == null) {
        break missingId;
      }

      id = R.id.tv_signal_2;
      RadioButton tvSignal2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSignal2 == null) {
        break missingId;
      }

      id = R.id.tv_signal_3;
      RadioButton tvSignal3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSignal3 == null) {
        break missingId;
      }

      id = R.id.tvSpeed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      // Reached only after all lookups succeed. rootView is passed twice, as the root and as
      // sportContent, so getRoot() and sportContent return the same view.
      return new ActivitySportmapBinding((RelativeLayout) rootView, activityMain, cmPasstime,
          flCountTimer, frmMapview, llContinuePause, llTop, rlMap, slideLock, sportContent, tv1,
          tv2, tv3, tvCal, tvContinue, tvKm, tvMileage, tvNumberAnim, tvPause, tvSignal1, tvSignal2,
          tvSignal3, tvSpeed);
    }
    // id holds whichever lookup broke out of the block, such as R.id.tvSpeed if only the last view
    // was absent. getResourceName makes it readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
