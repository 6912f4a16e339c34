/*
 * Gives typed access to the two EditText fields of the activity_bluetooth_command layout. The
 * inflate overloads inflate that layout and pass its root to bind. bind looks up both fields by id
 * and builds an instance only when both are present; otherwise it throws.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.elvalia.R;

public final class ActivityBluetoothCommandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edtTmp1;

  @NonNull
  public final EditText edtTmp2;

  private ActivityBluetoothCommandBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edtTmp1, @NonNull EditText edtTmp2) {
    this.rootView = rootView;
    this.edtTmp1 = edtTmp1;
    this.edtTmp2 = edtTmp2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBluetoothCommandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBluetoothCommandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params. If attachToParent is true and the parent is
    // null, addView throws.
    View root = inflater.inflate(R.layout.activity_bluetooth_command, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * edt_tmp1 is checked first, so if both fields are missing the exception names edt_tmp1. The
   * root must be a LinearLayout for the cast in the return to succeed.
   */
  @NonNull
  public static ActivityBluetoothCommandBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.edt_tmp1;
      EditText edtTmp1 = ViewBindings.findChildViewById(rootView, id);
      if (edtTmp1 == null) {
        break missingId;
      }

      id = R.id.edt_tmp2;
      EditText edtTmp2 = ViewBindings.findChildViewById(rootView, id);
      if (edtTmp2 == null) {
        break missingId;
      }

      return new ActivityBluetoothCommandBinding((LinearLayout) rootView, edtTmp1, edtTmp2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
