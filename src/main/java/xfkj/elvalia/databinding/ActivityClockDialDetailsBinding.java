/*
 * Binds the activity_clock_dial_details layout: a LinearLayout root with two buttons (one of them
 * the app's UpgradeButton), a FrameLayout, two ImageViews, a LinearLayout and a RecyclerView. The
 * inflate overloads inflate the layout and pass the root to bind. bind resolves every child by id
 * in field order and builds the instance only if all are present. A returned binding therefore
 * never holds a null field.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.grade.UpgradeButton;

import xfkj.elvalia.R;

public final class ActivityClockDialDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSwitchBg;

  /**
   * Typed as UpgradeButton, so the view under btn_upgrade must be that class or a subclass. A
   * different class makes the assignment in bind fail with ClassCastException rather than return
   * null.
   */
  @NonNull
  public final UpgradeButton btnUpgrade;

  @NonNull
  public final FrameLayout frmPreview;

  @NonNull
  public final ImageView imgCurClockDial1;

  @NonNull
  public final ImageView imgCurClockDial2;

  @NonNull
  public final LinearLayout llCustomPic;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private; bind is the only caller and reaches it only after all seven lookups succeed.
   */
  private ActivityClockDialDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSwitchBg, @NonNull UpgradeButton btnUpgrade,
      @NonNull FrameLayout frmPreview, @NonNull ImageView imgCurClockDial1,
      @NonNull ImageView imgCurClockDial2, @NonNull LinearLayout llCustomPic,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnSwitchBg = btnSwitchBg;
    this.btnUpgrade = btnUpgrade;
    this.frmPreview = frmPreview;
    this.imgCurClockDial1 = imgCurClockDial1;
    this.imgCurClockDial2 = imgCurClockDial2;
    this.llCustomPic = llCustomPic;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClockDialDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClockDialDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes only layout params here. When attachToParent is true it must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_clock_dial_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Both ImageView lookups use ids with an underscore before the digit, img_cur_clock_dial_1 and
   * _2, while the fields drop it. A missing recyclerView is reported only if the six earlier views
   * were all found.
   */
  @NonNull
  public static ActivityClockDialDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_switch_bg;
      AppCompatButton btnSwitchBg = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchBg == null) {
        break missingId;
      }

      id = R.id.btn_upgrade;
      UpgradeButton btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.frm_preview;
      FrameLayout frmPreview = ViewBindings.findChildViewById(rootView, id);
      if (frmPreview == null) {
        break missingId;
      }

      id = R.id.img_cur_clock_dial_1;
      ImageView imgCurClockDial1 = ViewBindings.findChildViewById(rootView, id);
      if (imgCurClockDial1 == null) {
        break missingId;
      }

      id = R.id.img_cur_clock_dial_2;
      ImageView imgCurClockDial2 = ViewBindings.findChildViewById(rootView, id);
      if (imgCurClockDial2 == null) {
        break missingId;
      }

      id = R.id.ll_custom_pic;
      LinearLayout llCustomPic = ViewBindings.findChildViewById(rootView, id);
      if (llCustomPic == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityClockDialDetailsBinding((LinearLayout) rootView, btnSwitchBg, btnUpgrade,
          frmPreview, imgCurClockDial1, imgCurClockDial2, llCustomPic, recyclerView);
    }
    // Reached only through a break, with id naming the lookup that failed. Its resource name is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
