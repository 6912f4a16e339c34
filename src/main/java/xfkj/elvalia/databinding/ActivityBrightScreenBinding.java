/*
 * Binds the activity_bright_screen layout: its LinearLayout root, eight child views (containers,
 * two time labels and a SwitchCompat) and a nested TitleLayoutBinding for the included title
 * section. inflate builds the tree from the layout and delegates to bind. bind resolves each child
 * by id in a fixed order and throws on the first one that is absent. An instance therefore only
 * exists with every field set.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.elvalia.R;

public final class ActivityBrightScreenBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot. Callers install this view, for instance as activity
   * content, rather than any single child field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout brightItemBox;

  @NonNull
  public final LinearLayout longSitLine;

  @NonNull
  public final TextView screenEndTime;

  @NonNull
  public final LinearLayout screenEndTimeLinear;

  @NonNull
  public final TextView screenStarTime;

  @NonNull
  public final LinearLayout screenStarTimeLinear;

  @NonNull
  public final SwitchCompat screenStatus;

  @NonNull
  public final LinearLayout setScreenBox;

  /**
   * A binding rather than a view, so the title section's own children are reached through it, not
   * through this class.
   */
  @NonNull
  public final TitleLayoutBinding titleChunk;

  private ActivityBrightScreenBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout brightItemBox, @NonNull LinearLayout longSitLine,
      @NonNull TextView screenEndTime, @NonNull LinearLayout screenEndTimeLinear,
      @NonNull TextView screenStarTime, @NonNull LinearLayout screenStarTimeLinear,
      @NonNull SwitchCompat screenStatus, @NonNull LinearLayout setScreenBox,
      @NonNull TitleLayoutBinding titleChunk) {
    this.rootView = rootView;
    this.brightItemBox = brightItemBox;
    this.longSitLine = longSitLine;
    this.screenEndTime = screenEndTime;
    this.screenEndTimeLinear = screenEndTimeLinear;
    this.screenStarTime = screenStarTime;
    this.screenStarTimeLinear = screenStarTimeLinear;
    this.screenStatus = screenStatus;
    this.setScreenBox = setScreenBox;
    this.titleChunk = titleChunk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrightScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrightScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; a true attachToParent with a null parent makes
    // addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.activity_bright_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step assigns id before its lookup, so a break leaves id set to the missing view. For
   * example, if set_screen_box is absent after the seven earlier lookups succeed, id ends as
   * R.id.set_screen_box and the title section is never examined. The cast in the return requires
   * the root to be a LinearLayout.
   */
  @NonNull
  public static ActivityBrightScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bright_item_box;
      LinearLayout brightItemBox = ViewBindings.findChildViewById(rootView, id);
      if (brightItemBox == null) {
        break missingId;
      }

      id = R.id.long_sit_line;
      LinearLayout longSitLine = ViewBindings.findChildViewById(rootView, id);
      if (longSitLine == null) {
        break missingId;
      }

      id = R.id.screen_end_time;
      TextView screenEndTime = ViewBindings.findChildViewById(rootView, id);
      if (screenEndTime == null) {
        break missingId;
      }

      id = R.id.screen_end_time_linear;
      LinearLayout screenEndTimeLinear = ViewBindings.findChildViewById(rootView, id);
      if (screenEndTimeLinear == null) {
        break missingId;
      }

      id = R.id.screen_star_time;
      TextView screenStarTime = ViewBindings.findChildViewById(rootView, id);
      if (screenStarTime == null) {
        break missingId;
      }

      id = R.id.screen_star_time_linear;
      LinearLayout screenStarTimeLinear = ViewBindings.findChildViewById(rootView, id);
      if (screenStarTimeLinear == null) {
        break missingId;
      }

      id = R.id.screen_status;
      SwitchCompat screenStatus = ViewBindings.findChildViewById(rootView, id);
      if (screenStatus == null) {
        break missingId;
      }

      id = R.id.set_screen_box;
      LinearLayout setScreenBox = ViewBindings.findChildViewById(rootView, id);
      if (setScreenBox == null) {
        break missingId;
      }

      id = R.id.title_chunk;
      View titleChunk = ViewBindings.findChildViewById(rootView, id);
      if (titleChunk == null) {
        break missingId;
      }
      // Runs only after title_chunk is known to exist, so TitleLayoutBinding.bind always receives
      // a real view.
      TitleLayoutBinding binding_titleChunk = TitleLayoutBinding.bind(titleChunk);

      return new ActivityBrightScreenBinding((LinearLayout) rootView, brightItemBox, longSitLine,
          screenEndTime, screenEndTimeLinear, screenStarTime, screenStarTimeLinear, screenStatus,
          setScreenBox, binding_titleChunk);
    }
    // Reached only through a break. The numeric id is turned into its readable resource name so
    // the message says which view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
