/*
 * Binds the activity_sport_track_details layout to typed references. The LinearLayout root is also
 * exposed as llHisSportDetails. inflate builds the tree and gives its root to bind, which resolves
 * thirteen children by id in a fixed order. On the first child it cannot find, bind throws a
 * NullPointerException naming that id; the root is taken directly, not looked up. Four of the
 * fields use NumericTextView, so the layout must use that class at those ids.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.grade.NumericTextView;

import xfkj.elvalia.R;

public final class ActivitySportTrackDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot and also passed to the constructor again as llHisSportDetails, so both
   * refer to one object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final CardView cardviewDetails;

  @NonNull
  public final FrameLayout frmMapview;

  @NonNull
  public final TextView km;

  /**
   * Always the same object as rootView, set in bind by casting the root rather than by a child
   * lookup.
   */
  @NonNull
  public final LinearLayout llHisSportDetails;

  @NonNull
  public final ImageView shortcut;

  /**
   * Typed NumericTextView, unlike km, tvDate, tvMode and tvName, which are plain TextView.
   * Changing the widget class in the layout requires changing this type too.
   */
  @NonNull
  public final NumericTextView totalKm;

  @NonNull
  public final NumericTextView tvAvSpeed;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final NumericTextView tvDuration;

  @NonNull
  public final NumericTextView tvKmCal;

  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvName;

  private ActivitySportTrackDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnBack, @NonNull Button btnShare, @NonNull CardView cardviewDetails,
      @NonNull FrameLayout frmMapview, @NonNull TextView km, @NonNull LinearLayout llHisSportDetails,
      @NonNull ImageView shortcut, @NonNull NumericTextView totalKm,
      @NonNull NumericTextView tvAvSpeed, @NonNull TextView tvDate,
      @NonNull NumericTextView tvDuration, @NonNull NumericTextView tvKmCal,
      @NonNull TextView tvMode, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnShare = btnShare;
    this.cardviewDetails = cardviewDetails;
    this.frmMapview = frmMapview;
    this.km = km;
    this.llHisSportDetails = llHisSportDetails;
    this.shortcut = shortcut;
    this.totalKm = totalKm;
    this.tvAvSpeed = tvAvSpeed;
    this.tvDate = tvDate;
    this.tvDuration = tvDuration;
    this.tvKmCal = tvKmCal;
    this.tvMode = tvMode;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySportTrackDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportTrackDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, LayoutInflater returns the inflated root instead of parent, which bind
    // needs for its cast. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sport_track_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySportTrackDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.btn_back;
      // The generic lookup result is cast to ImageButton on assignment; a view of another class at
      // this id throws ClassCastException.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_share;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.cardview_details;
      CardView cardviewDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardviewDetails == null) {
        break missingId;
      }

      id = R.id.frm_mapview;
      FrameLayout frmMapview = ViewBindings.findChildViewById(rootView, id);
      if (frmMapview == null) {
        break missingId;
      }

      id = R.id.km;
      TextView km = ViewBindings.findChildViewById(rootView, id);
      if (km == null) {
        break missingId;
      }

      // llHisSportDetails is not searched for, because findChildViewById looks only at rootView's
      // children; instead the root is cast. That cast runs before the remaining lookups, so a
      // wrong root type throws ClassCastException here even if a later view is also missing.
      LinearLayout llHisSportDetails = (LinearLayout) rootView;

      id = R.id.shortcut;
      ImageView shortcut = ViewBindings.findChildViewById(rootView, id);
      if (shortcut == null) {
        break missingId;
      }

      id = R.id.total_km;
      // NumericTextView must match the layout's class for R.id.total_km; the same holds for
      // tvAvSpeed, tvDuration and tvKmCal.
      NumericTextView totalKm = ViewBindings.findChildViewById(rootView, id);
      if (totalKm == null) {
        break missingId;
      }

      id = R.id.tv_av_speed;
      NumericTextView tvAvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvAvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      NumericTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_km_cal;
      NumericTextView tvKmCal = ViewBindings.findChildViewById(rootView, id);
      if (tvKmCal == null) {
        break missingId;
      }

      id = R.id.tv_mode;
      TextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when every lookup passed. rootView is cast once more here and also passed as
      // llHisSportDetails, so both arguments are the same object.
      return new ActivitySportTrackDetailsBinding((LinearLayout) rootView, btnBack, btnShare,
          cardviewDetails, frmMapview, km, llHisSportDetails, shortcut, totalKm, tvAvSpeed, tvDate,
          tvDuration, tvKmCal, tvMode, tvName);
    }
    // id names the first missing view, such as R.id.tv_date if that lookup failed. getResourceName
    // turns it into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
