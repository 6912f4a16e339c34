/*
 * Gives typed access to the views of the activity_longsit_warn layout: two switches, the time and
 * tip texts, their row containers and the included title bar. A binding is made either by inflate,
 * which builds the view tree and hands it straight to bind, or by calling bind on a tree built
 * elsewhere. bind resolves thirteen ids in a fixed order and passes the results to the private
 * constructor. The fields are final, so each binding stays tied to the one tree it was built from.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.elvalia.R;

public final class ActivityLongsitWarnBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout rather than a plain View, so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat alarmSiesta;

  @NonNull
  public final SwitchCompat alarmStatus;

  @NonNull
  public final LinearLayout longSitLine;

  @NonNull
  public final TextView longSitTime;

  @NonNull
  public final LinearLayout longSitTimeLinear;

  @NonNull
  public final TextView longSitTips;

  @NonNull
  public final LinearLayout setLinearBoxs;

  @NonNull
  public final LinearLayout setLongsitBox;

  /**
   * Binding for the included title layout, made by wrapping the view found under title_chunk.
   * Callers reach the title's own views through it.
   */
  @NonNull
  public final TitleLayoutBinding titleChunk;

  @NonNull
  public final TextView warnEndTime;

  @NonNull
  public final LinearLayout warnEndTimeLinear;

  @NonNull
  public final TextView warnStarTime;

  @NonNull
  public final LinearLayout warnStarTimeLinear;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private ActivityLongsitWarnBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat alarmSiesta, @NonNull SwitchCompat alarmStatus,
      @NonNull LinearLayout longSitLine, @NonNull TextView longSitTime,
      @NonNull LinearLayout longSitTimeLinear, @NonNull TextView longSitTips,
      @NonNull LinearLayout setLinearBoxs, @NonNull LinearLayout setLongsitBox,
      @NonNull TitleLayoutBinding titleChunk, @NonNull TextView warnEndTime,
      @NonNull LinearLayout warnEndTimeLinear, @NonNull TextView warnStarTime,
      @NonNull LinearLayout warnStarTimeLinear) {
    this.rootView = rootView;
    this.alarmSiesta = alarmSiesta;
    this.alarmStatus = alarmStatus;
    this.longSitLine = longSitLine;
    this.longSitTime = longSitTime;
    this.longSitTimeLinear = longSitTimeLinear;
    this.longSitTips = longSitTips;
    this.setLinearBoxs = setLinearBoxs;
    this.setLongsitBox = setLongsitBox;
    this.titleChunk = titleChunk;
    this.warnEndTime = warnEndTime;
    this.warnEndTimeLinear = warnEndTimeLinear;
    this.warnStarTime = warnStarTime;
    this.warnStarTimeLinear = warnStarTimeLinear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLongsitWarnBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLongsitWarnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets the inflater build layout params from
    // parent, and attaching happens by hand below. When attachToParent is true, parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_longsit_warn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLongsitWarnBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, and a null result breaks out of this labeled block. id
    // still holds the id that failed, which the code after the block uses for its message. When
    // several views are absent, only the first in this order is reported.
    missingId: {
      id = R.id.alarm_siesta;
      SwitchCompat alarmSiesta = ViewBindings.findChildViewById(rootView, id);
      if (alarmSiesta == null) {
        break missingId;
      }

      id = R.id.alarm_status;
      SwitchCompat alarmStatus = ViewBindings.findChildViewById(rootView, id);
      if (alarmStatus == null) {
        break missingId;
      }

      id = R.id.long_sit_line;
      LinearLayout longSitLine = ViewBindings.findChildViewById(rootView, id);
      if (longSitLine == null) {
        break missingId;
      }

      id = R.id.long_sit_time;
      TextView longSitTime = ViewBindings.findChildViewById(rootView, id);
      if (longSitTime == null) {
        break missingId;
      }

      id = R.id.long_sit_time_linear;
      LinearLayout longSitTimeLinear = ViewBindings.findChildViewById(rootView, id);
      if (longSitTimeLinear == null) {
        break missingId;
      }

      id = R.id.long_sit_tips;
      TextView longSitTips = ViewBindings.findChildViewById(rootView, id);
      if (longSitTips == null) {
        break missingId;
      }

      id = R.id.set_linear_boxs;
      LinearLayout setLinearBoxs = ViewBindings.findChildViewById(rootView, id);
      if (setLinearBoxs == null) {
        break missingId;
      }

      id = R.id.set_longsit_box;
      LinearLayout setLongsitBox = ViewBindings.findChildViewById(rootView, id);
      if (setLongsitBox == null) {
        break missingId;
      }

      id = R.id.title_chunk;
      // Fetched as a plain View because only TitleLayoutBinding needs its concrete type.
      View titleChunk = ViewBindings.findChildViewById(rootView, id);
      if (titleChunk == null) {
        break missingId;
      }
      TitleLayoutBinding binding_titleChunk = TitleLayoutBinding.bind(titleChunk);

      id = R.id.warn_end_time;
      TextView warnEndTime = ViewBindings.findChildViewById(rootView, id);
      if (warnEndTime == null) {
        break missingId;
      }

      id = R.id.warn_end_time_linear;
      LinearLayout warnEndTimeLinear = ViewBindings.findChildViewById(rootView, id);
      if (warnEndTimeLinear == null) {
        break missingId;
      }

      id = R.id.warn_star_time;
      TextView warnStarTime = ViewBindings.findChildViewById(rootView, id);
      if (warnStarTime == null) {
        break missingId;
      }

      id = R.id.warn_star_time_linear;
      LinearLayout warnStarTimeLinear = ViewBindings.findChildViewById(rootView, id);
      if (warnStarTimeLinear == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout. Any other root type throws
      // ClassCastException here even when every child was found.
      return new ActivityLongsitWarnBinding((LinearLayout) rootView, alarmSiesta, alarmStatus,
          longSitLine, longSitTime, longSitTimeLinear, longSitTips, setLinearBoxs, setLongsitBox,
          binding_titleChunk, warnEndTime, warnEndTimeLinear, warnStarTime, warnStarTimeLinear);
    }
    // Example: if alarm_siesta exists but alarm_status does not, the block exits with id equal to
    // R.id.alarm_status. getResourceName gives a full name ending in id/alarm_status, and the
    // exception message carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
