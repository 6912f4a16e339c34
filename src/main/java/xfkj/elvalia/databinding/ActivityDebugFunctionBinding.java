/*
 * Binds the debug layout, whose root is a ScrollView, to a holder of its one required EditText:
 * inflate loads the layout and hands the root to bind, which looks the field up by id and fails at
 * once if it is absent.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.elvalia.R;

/**
 * Typed reference to the language field of R.layout.activity_debug_function; its buttons use android:onClick.
 */
public final class ActivityDebugFunctionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText edtLang;

  private ActivityDebugFunctionBinding(@NonNull ScrollView rootView, @NonNull EditText edtLang) {
    this.rootView = rootView;
    this.edtLang = edtLang;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and the root is added below only on request,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_debug_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugFunctionBinding bind(@NonNull View rootView) {
    int id = R.id.edt_lang;
    EditText edtLang = ViewBindings.findChildViewById(rootView, id);
    if (edtLang == null) {
      // The exception names the id by its resource name, so a layout without the language field
      // fails with a clear message instead of a later null use.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast throws ClassCastException when the layout root is not a ScrollView.
    return new ActivityDebugFunctionBinding((ScrollView) rootView, edtLang);
  }
}
