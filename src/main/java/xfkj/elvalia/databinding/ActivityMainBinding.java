/*
 * Binds the activity_main layout, exposing its age, height, sex, step and weight text views with
 * their box containers, two buttons, a container, a page layout and the title include. inflate
 * creates the tree and delegates to bind, and bind looks up fifteen ids in sequence before
 * constructing the instance. Unlike the other bindings here, the root is a RelativeLayout, so this
 * tree is expected to have a RelativeLayout at its top.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.elvalia.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout so getRoot can narrow the ViewBinding return type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView age;

  @NonNull
  public final LinearLayout agebox;

  @NonNull
  public final TextView height;

  @NonNull
  public final LinearLayout heightbox;

  @NonNull
  public final LinearLayout llContainer;

  /**
   * nextOne and nextTwo are separate Button lookups, and each must exist for bind to succeed.
   */
  @NonNull
  public final Button nextOne;

  @NonNull
  public final Button nextTwo;

  @NonNull
  public final LinearLayout personalInformationPageOne;

  @NonNull
  public final TextView sex;

  @NonNull
  public final LinearLayout sexbox;

  @NonNull
  public final TextView step;

  @NonNull
  public final LinearLayout stepbox;

  /**
   * Wraps the title_chunk include so its inner views are reachable as a nested binding.
   */
  @NonNull
  public final TitleLayoutBinding titleChunk;

  @NonNull
  public final TextView weight;

  @NonNull
  public final LinearLayout weightbox;

  /**
   * Reached only from bind, which guarantees each argument is non-null.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull TextView age,
      @NonNull LinearLayout agebox, @NonNull TextView height, @NonNull LinearLayout heightbox,
      @NonNull LinearLayout llContainer, @NonNull Button nextOne, @NonNull Button nextTwo,
      @NonNull LinearLayout personalInformationPageOne, @NonNull TextView sex,
      @NonNull LinearLayout sexbox, @NonNull TextView step, @NonNull LinearLayout stepbox,
      @NonNull TitleLayoutBinding titleChunk, @NonNull TextView weight,
      @NonNull LinearLayout weightbox) {
    this.rootView = rootView;
    this.age = age;
    this.agebox = agebox;
    this.height = height;
    this.heightbox = heightbox;
    this.llContainer = llContainer;
    this.nextOne = nextOne;
    this.nextTwo = nextTwo;
    this.personalInformationPageOne = personalInformationPageOne;
    this.sex = sex;
    this.sexbox = sexbox;
    this.step = step;
    this.stepbox = stepbox;
    this.titleChunk = titleChunk;
    this.weight = weight;
    this.weightbox = weightbox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving placement of the root to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned View is the layout's own root rather than
    // the parent. This is what bind expects to receive. Attachment, when requested, is done by
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single exit path for every failed lookup. A break skips the
    // constructor call and falls through to the throw with id naming the view that was not found.
    missingId: {
      id = R.id.age;
      TextView age = ViewBindings.findChildViewById(rootView, id);
      if (age == null) {
        break missingId;
      }

      id = R.id.agebox;
      LinearLayout agebox = ViewBindings.findChildViewById(rootView, id);
      if (agebox == null) {
        break missingId;
      }

      id = R.id.height;
      TextView height = ViewBindings.findChildViewById(rootView, id);
      if (height == null) {
        break missingId;
      }

      id = R.id.heightbox;
      LinearLayout heightbox = ViewBindings.findChildViewById(rootView, id);
      if (heightbox == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.next_one;
      Button nextOne = ViewBindings.findChildViewById(rootView, id);
      if (nextOne == null) {
        break missingId;
      }

      id = R.id.next_two;
      Button nextTwo = ViewBindings.findChildViewById(rootView, id);
      if (nextTwo == null) {
        break missingId;
      }

      id = R.id.personal_information_page_one;
      LinearLayout personalInformationPageOne = ViewBindings.findChildViewById(rootView, id);
      if (personalInformationPageOne == null) {
        break missingId;
      }

      id = R.id.sex;
      TextView sex = ViewBindings.findChildViewById(rootView, id);
      if (sex == null) {
        break missingId;
      }

      id = R.id.sexbox;
      LinearLayout sexbox = ViewBindings.findChildViewById(rootView, id);
      if (sexbox == null) {
        break missingId;
      }

      id = R.id.step;
      TextView step = ViewBindings.findChildViewById(rootView, id);
      if (step == null) {
        break missingId;
      }

      id = R.id.stepbox;
      LinearLayout stepbox = ViewBindings.findChildViewById(rootView, id);
      if (stepbox == null) {
        break missingId;
      }

      id = R.id.title_chunk;
      // Kept as a View and converted by TitleLayoutBinding.bind right after the null check, so a
      // missing include is reported under title_chunk.
      View titleChunk = ViewBindings.findChildViewById(rootView, id);
      if (titleChunk == null) {
        break missingId;
      }
      TitleLayoutBinding binding_titleChunk = TitleLayoutBinding.bind(titleChunk);

      id = R.id.weight;
      TextView weight = ViewBindings.findChildViewById(rootView, id);
      if (weight == null) {
        break missingId;
      }

      id = R.id.weightbox;
      LinearLayout weightbox = ViewBindings.findChildViewById(rootView, id);
      if (weightbox == null) {
        break missingId;
      }

      // Casting rootView to RelativeLayout fails with ClassCastException if a tree with another
      // root type is bound.
      return new ActivityMainBinding((RelativeLayout) rootView, age, agebox, height, heightbox,
          llContainer, nextOne, nextTwo, personalInformationPageOne, sex, sexbox, step, stepbox,
          binding_titleChunk, weight, weightbox);
    }
    // getResourceName turns the numeric id into a readable name. For example, a missing weightbox
    // yields a message ending in id/weightbox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
