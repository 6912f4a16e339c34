/*
 * Binds activity_permission_settings_guide, exposing its single WebView under a LinearLayout root.
 * The inflate overloads inflate that layout and pass the root to bind, which looks up the WebView
 * and either returns a binding or throws naming the missing id.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.elvalia.R;

/**
 * A view binding class for the layout {@code activity_permission_settings_guide.xml}.
 */
public final class ActivityPermissionSettingsGuideBinding implements ViewBinding {

  @NonNull private final LinearLayout rootView;

  /**
   * The {@code webview} field from layout {@code activity_permission_settings_guide.xml}.
   */
  @NonNull
  public final WebView webview;

  private ActivityPermissionSettingsGuideBinding(@NonNull LinearLayout rootView,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Creates the layout detached, with no parent to supply layout params.
   */
  @NonNull
  public static ActivityPermissionSettingsGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionSettingsGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_permission_settings_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionSettingsGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.webview;
      // A view with this id that is not a WebView fails the assignment cast with
      // ClassCastException rather than taking the missing-id path.
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root cast runs only after the lookup succeeds, so a root of the wrong type is reported
      // only after the child check passes.
      return new ActivityPermissionSettingsGuideBinding((LinearLayout) rootView, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
