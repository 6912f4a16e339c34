/*
 * Binds the activity_my_splash layout, which exposes no child views, so the binding holds only its
 * ConstraintLayout root. The inflate overloads inflate the layout and pass the root to bind, which
 * only checks for null and casts.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import xfkj.elvalia.R;

/**
 * A view binding class for the layout {@code activity_my_splash.xml}.
 */
public final class ActivityMySplashBinding implements ViewBinding {

  @NonNull private final ConstraintLayout rootView;

  private ActivityMySplashBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMySplashBinding bind(@NonNull View rootView) {
    // Checked explicitly because, with no child lookups, nothing else touches rootView before the
    // cast, and casting null would succeed without error.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityMySplashBinding((ConstraintLayout) rootView);
  }
}
