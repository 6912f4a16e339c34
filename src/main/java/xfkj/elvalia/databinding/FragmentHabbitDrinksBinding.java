/*
 * Gives typed access to the fragment_habbit_drinks layout, whose root is a CardView holding a
 * RecyclerView named habbitDrinkList. inflate inflates the layout and then calls bind, which is
 * also usable on an existing root. bind returns an instance only when the list is found.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.elvalia.R;

public final class FragmentHabbitDrinksBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RecyclerView habbitDrinkList;

  private FragmentHabbitDrinksBinding(@NonNull CardView rootView,
      @NonNull RecyclerView habbitDrinkList) {
    this.rootView = rootView;
    this.habbitDrinkList = habbitDrinkList;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHabbitDrinksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHabbitDrinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return parent instead of the CardView root; attaching
    // is left to the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_habbit_drinks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHabbitDrinksBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    missingId: {
      id = R.id.habbit_drink_list;
      RecyclerView habbitDrinkList = ViewBindings.findChildViewById(rootView, id);
      if (habbitDrinkList == null) {
        break missingId;
      }

      // The root here must be a CardView; a LinearLayout or any other root type throws
      // ClassCastException at this cast.
      return new FragmentHabbitDrinksBinding((CardView) rootView, habbitDrinkList);
    }
    // Only habbit_drink_list is looked up, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
