/*
 * Binds activity_other_bluetooth_debug, whose only named child is an included title bar. bind
 * finds the include's root view by id and hands it to IncludeTitleBinding.bind, so this binding
 * exposes a nested binding rather than a plain view. The inflate overloads inflate the layout and
 * feed its root to bind.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.elvalia.R;

/**
 * A view binding class for the layout {@code activity_other_bluetooth_debug.xml}.
 */
public final class ActivityOtherBluetoothDebugBinding implements ViewBinding {

  @NonNull private final ConstraintLayout rootView;

  /**
   * The {@code title_bar} field from layout {@code activity_other_bluetooth_debug.xml}.
   */
  @NonNull
  public final IncludeTitleBinding titleBar;

  private ActivityOtherBluetoothDebugBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeTitleBinding titleBar) {
    this.rootView = rootView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtherBluetoothDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtherBluetoothDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_other_bluetooth_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtherBluetoothDebugBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_bar;
      // Looked up as a plain View, because only the included layout's own binding knows its root
      // type.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The nested bind does its own lookups and may throw for ids missing inside the title bar.
      // Those errors pass straight through to the caller rather than through the missingId path
      // here.
      IncludeTitleBinding binding_titleBar = IncludeTitleBinding.bind(titleBar);

      return new ActivityOtherBluetoothDebugBinding((ConstraintLayout) rootView, binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
