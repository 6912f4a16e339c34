/*
 * Binds the message notification test layout, whose root view is itself the RecyclerView; inflate
 * loads it and bind checks and casts the root, so rvList and getRoot return the same object.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import xfkj.elvalia.R;

/**
 * View binding for activity_message_notification_test, whose root is the app list.
 */
public final class ActivityMessageNotificationTestBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvList;

  private ActivityMessageNotificationTestBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
    // rvList is the root rather than a child, so no id lookup is needed and both fields point to
    // one view.
    this.rvList = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageNotificationTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageNotificationTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_message_notification_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageNotificationTestBinding bind(@NonNull View rootView) {
    // Checked before the cast because casting null succeeds and would leave both non-null fields
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException when the layout root is not a RecyclerView.
    return new ActivityMessageNotificationTestBinding((RecyclerView) rootView);
  }
}
