/*
 * Binds the activity_data_access_rationale layout: a button, a RecyclerView, a LinearLayout and a
 * TextView under a LinearLayout root. The inflate overloads inflate the layout and pass the root
 * to bind. bind resolves the four children by id in order and constructs the binding only when
 * each is found. Every public field of a returned instance is therefore non-null.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.elvalia.R;

public final class ActivityDataAccessRationaleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfirm;

  /**
   * The field takes its name from the id list, a RecyclerView rather than a java.util List;
   * callers still attach an adapter and layout manager to it themselves.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout llPrivaticy;

  @NonNull
  public final TextView tvAgree;

  private ActivityDataAccessRationaleBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnConfirm, @NonNull RecyclerView list, @NonNull LinearLayout llPrivaticy,
      @NonNull TextView tvAgree) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.list = list;
    this.llPrivaticy = llPrivaticy;
    this.tvAgree = tvAgree;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDataAccessRationaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataAccessRationaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; a true attachToParent with a null parent makes
    // the following addView throw.
    View root = inflater.inflate(R.layout.activity_data_access_rationale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If btn_confirm is missing, the three later lookups never run and the message names
   * btn_confirm. The root must be a LinearLayout, or the cast in the return throws
   * ClassCastException.
   */
  @NonNull
  public static ActivityDataAccessRationaleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.ll_privaticy;
      LinearLayout llPrivaticy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivaticy == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      return new ActivityDataAccessRationaleBinding((LinearLayout) rootView, btnConfirm, list,
          llPrivaticy, tvAgree);
    }
    // id was assigned just before the failing lookup, so converting it to a resource name tells
    // which required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
