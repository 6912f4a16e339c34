/*
 * Wraps the local function test layout, whose root is a ScrollView, with no child views bound;
 * inflate loads the layout and bind only checks and casts the root.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import xfkj.elvalia.R;

/**
 * View binding for activity_local_function_test; its buttons use android:onClick, so no views are bound.
 */
public final class ActivityLocalFunctionTestBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private ActivityLocalFunctionTestBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalFunctionTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalFunctionTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached only on request after inflation, so passing true for attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_local_function_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalFunctionTestBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast and be stored, so getRoot, marked
    // non-null, would return null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ActivityLocalFunctionTestBinding((ScrollView) rootView);
  }
}
