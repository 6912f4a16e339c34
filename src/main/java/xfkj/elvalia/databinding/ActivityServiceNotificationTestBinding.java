/*
 * Binds the service notification test layout, a LinearLayout holding five required buttons.
 * inflate loads the layout and passes the root to bind, which looks each button up in the order of
 * its ids array and hands the filled array to the constructor, which stores it in named fields by
 * position. The first id not found stops binding with an exception naming it.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.elvalia.R;

/**
 * View binding for activity_service_notification_test: a column of five buttons.
 */
public final class ActivityServiceNotificationTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnTestConnected;

  @NonNull
  public final Button btnTestDisconnected;

  @NonNull
  public final Button btnTestConnecting;

  @NonNull
  public final Button btnClearNotification;

  @NonNull
  public final Button btnInfo;

  /**
   * buttons must hold five non-null entries in the order of the ids in bind; a shorter array
   * throws ArrayIndexOutOfBoundsException and a reordered one puts buttons in the wrong fields.
   */
  private ActivityServiceNotificationTestBinding(@NonNull LinearLayout rootView,
      @NonNull Button[] buttons) {
    this.rootView = rootView;
    this.btnTestConnected = buttons[0];
    this.btnTestDisconnected = buttons[1];
    this.btnTestConnecting = buttons[2];
    this.btnClearNotification = buttons[3];
    this.btnInfo = buttons[4];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceNotificationTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceNotificationTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_service_notification_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceNotificationTestBinding bind(@NonNull View rootView) {
    // Order matters: index 0 becomes btnTestConnected and index 4 btnInfo, matching the
    // constructor.
    int[] ids = {R.id.btn_test_connected, R.id.btn_test_disconnected, R.id.btn_test_connecting,
        R.id.btn_clear_notification, R.id.btn_info};
    Button[] buttons = new Button[ids.length];
    for (int i = 0; i < ids.length; i++) {
      buttons[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      // Binding stops at the first missing id, so if btn_test_connecting and btn_info are both
      // absent only btn_test_connecting is reported.
      if (buttons[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // The cast throws ClassCastException when the layout root is not a LinearLayout.
    return new ActivityServiceNotificationTestBinding((LinearLayout) rootView, buttons);
  }
}
