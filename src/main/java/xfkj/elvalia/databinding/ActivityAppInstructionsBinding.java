/*
 * Holds typed references to the app instructions layout: an included title wrapped in
 * IncludeTitleBinding, a WebView and a TextView. bind looks these up by id in that order and
 * throws with the resource name of the first missing one, so both the WebView and the
 * no-instructions TextView must exist in the layout.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.elvalia.R;

public final class ActivityAppInstructionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding appInstructionsTitle;

  @NonNull
  public final WebView appInstructionsWebview;

  @NonNull
  public final TextView noInstructionsTextview;

  private ActivityAppInstructionsBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding appInstructionsTitle,
      @NonNull WebView appInstructionsWebview, @NonNull TextView noInstructionsTextview) {
    this.rootView = rootView;
    this.appInstructionsTitle = appInstructionsTitle;
    this.appInstructionsWebview = appInstructionsWebview;
    this.noInstructionsTextview = noInstructionsTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_app_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppInstructionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.app_instructions_title;
      // Fetched as a plain View and then wrapped by IncludeTitleBinding.bind, which gives typed
      // access to the included title's contents.
      View appInstructionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (appInstructionsTitle == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups, so it is built even when a
      // later view turns out to be missing and the whole call throws.
      IncludeTitleBinding binding_appInstructionsTitle = IncludeTitleBinding.bind(appInstructionsTitle);

      id = R.id.app_instructions_webview;
      WebView appInstructionsWebview = ViewBindings.findChildViewById(rootView, id);
      if (appInstructionsWebview == null) {
        break missingId;
      }

      id = R.id.no_instructions_textview;
      TextView noInstructionsTextview = ViewBindings.findChildViewById(rootView, id);
      if (noInstructionsTextview == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root is cast to LinearLayout.
      return new ActivityAppInstructionsBinding((LinearLayout) rootView,
          binding_appInstructionsTitle, appInstructionsWebview, noInstructionsTextview);
    }
    // id holds whichever lookup failed, e.g. no_instructions_textview when only that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
