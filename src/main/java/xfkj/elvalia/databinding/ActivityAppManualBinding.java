/*
 * Holds typed references to the app manual layout: an included title, wrapped in its own
 * IncludeTitleBinding, and a WebView. inflate loads the layout and passes its root to bind, which
 * requires both views and throws naming the first one it cannot find.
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

public final class ActivityAppManualBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding appManualTitle;

  @NonNull
  public final WebView appManualWebview;

  private ActivityAppManualBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding appManualTitle, @NonNull WebView appManualWebview) {
    this.rootView = rootView;
    this.appManualTitle = appManualTitle;
    this.appManualWebview = appManualWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppManualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params; the root is added to parent
    // afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_app_manual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppManualBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.app_manual_title;
      View appManualTitle = ViewBindings.findChildViewById(rootView, id);
      if (appManualTitle == null) {
        break missingId;
      }
      // Built right after the title view is found and before the WebView lookup, so it exists even
      // if the WebView is missing and bind throws.
      IncludeTitleBinding binding_appManualTitle = IncludeTitleBinding.bind(appManualTitle);

      id = R.id.app_manual_webview;
      WebView appManualWebview = ViewBindings.findChildViewById(rootView, id);
      if (appManualWebview == null) {
        break missingId;
      }

      return new ActivityAppManualBinding((LinearLayout) rootView, binding_appManualTitle,
          appManualWebview);
    }
    // If the title is missing the message names app_manual_title; otherwise the failure came from
    // app_manual_webview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
