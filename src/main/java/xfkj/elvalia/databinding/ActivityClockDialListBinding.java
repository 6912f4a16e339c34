/*
 * Exposes the TabLayout and ViewPager of the activity_clock_dial_list layout as typed fields of a
 * LinearLayout root. inflate builds the layout and calls bind. bind fetches both views by id and
 * throws a NullPointerException naming the first one missing.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import xfkj.elvalia.R;

public final class ActivityClockDialListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field names match their class names. Java tells a type from a variable by context, so
   * declarations like TabLayout TabLayout compile and field access needs the instance, as in
   * binding.TabLayout.
   */
  @NonNull
  public final TabLayout TabLayout;

  @NonNull
  public final ViewPager ViewPager;

  private ActivityClockDialListBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout TabLayout, @NonNull ViewPager ViewPager) {
    this.rootView = rootView;
    this.TabLayout = TabLayout;
    this.ViewPager = ViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClockDialListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClockDialListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; attaching happens only through addView, which
    // throws if attachToParent is true and the parent is null.
    View root = inflater.inflate(R.layout.activity_clock_dial_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * TabLayout is looked up before ViewPager, so it is the one named when both are absent. The root
   * must be a LinearLayout for the cast in the return.
   */
  @NonNull
  public static ActivityClockDialListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.TabLayout;
      TabLayout TabLayout = ViewBindings.findChildViewById(rootView, id);
      if (TabLayout == null) {
        break missingId;
      }

      id = R.id.ViewPager;
      ViewPager ViewPager = ViewBindings.findChildViewById(rootView, id);
      if (ViewPager == null) {
        break missingId;
      }

      return new ActivityClockDialListBinding((LinearLayout) rootView, TabLayout, ViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
