/*
 * Holds typed references to the back permission settings layout: a TabLayout, a TextView and a
 * ViewPager under a root LinearLayout. bind looks them up in that order and throws with the
 * resource name of the first missing one.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import xfkj.elvalia.R;

public final class ActivityBackPermissionSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvDeviceFactoryName;

  @NonNull
  public final ViewPager viewPager;

  private ActivityBackPermissionSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull TextView tvDeviceFactoryName,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.tvDeviceFactoryName = tvDeviceFactoryName;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBackPermissionSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBackPermissionSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; parent, when given, only supplies layout params until the optional
    // addView.
    View root = inflater.inflate(R.layout.activity_back_permission_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBackPermissionSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Resource ids here mix camelCase (tabLayout, viewPager) and snake_case
      // (tv_device_factory_name), so the R.id names must match the layout exactly as written.
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_device_factory_name;
      TextView tvDeviceFactoryName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceFactoryName == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only once all three views are found; the root is cast to LinearLayout, so another
      // root type would throw ClassCastException.
      return new ActivityBackPermissionSettingsBinding((LinearLayout) rootView, tabLayout,
          tvDeviceFactoryName, viewPager);
    }
    // getResourceName turns the failing id into its full resource name for the message, e.g. the
    // viewPager id when only the pager is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
