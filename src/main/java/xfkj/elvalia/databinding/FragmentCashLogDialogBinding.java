/*
 * Gives typed access to the fragment_cash_log_dialog layout: a LinearLayout root with a share
 * button and a RecyclerView field named list. inflate inflates the layout and passes its root to
 * bind. The private constructor is reached only once both children are found, so neither field is
 * null.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.elvalia.R;

public final class FragmentCashLogDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final RecyclerView list;

  private FragmentCashLogDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnShare,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCashLogDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCashLogDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cash_log_dialog, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCashLogDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    missingId: {
      id = R.id.btn_share;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      // Looked up only after btn_share is found, so a layout missing both views reports btn_share.
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new FragmentCashLogDialogBinding((LinearLayout) rootView, btnShare, list);
    }
    // getResourceName gives the full package:type/entry name of the id, which ends the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
