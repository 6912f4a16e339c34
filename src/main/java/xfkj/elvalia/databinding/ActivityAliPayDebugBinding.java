/*
 * Wraps the root LinearLayout of the activity_ali_pay_debug layout; the binding exposes no child
 * views, so bind only checks and casts the root.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import xfkj.elvalia.R;

public final class ActivityAliPayDebugBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityAliPayDebugBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAliPayDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAliPayDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ali_pay_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAliPayDebugBinding bind(@NonNull View rootView) {
    // A null would pass the cast and yield a binding with a null root, so it is rejected here with
    // the parameter name as the message; this is the only check, since there are no children to
    // look up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityAliPayDebugBinding((LinearLayout) rootView);
  }
}
