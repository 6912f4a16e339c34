/*
 * Ties the views of the include_title layout to typed fields so screens reach them without their
 * own lookups. inflate builds the layout and hands its root to bind; bind, also usable on a view
 * already inflated, finds each required child by id in a fixed order. It builds the instance only
 * when all of them are present, and otherwise throws naming the first id it could not find. The
 * fields are set once in the constructor, and getRoot returns the same toolbar that the toolbar
 * field holds.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.elvalia.R;

/**
 * View binding for include_title, the toolbar the newer screens include. Its root is the toolbar
 * itself, so an include id that replaces the root's id does not break the binding.
 */
public final class IncludeTitleBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Button btnRight;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageButton imgBtnRight;

  @NonNull
  public final ImageView imgLeft;

  @NonNull
  public final ImageView imgRight;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout toolbarBack;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvFinish;

  private IncludeTitleBinding(@NonNull Toolbar rootView, @NonNull Button btnRight,
      @NonNull ImageView imgBack, @NonNull ImageButton imgBtnRight, @NonNull ImageView imgLeft,
      @NonNull ImageView imgRight, @NonNull Toolbar toolbar, @NonNull RelativeLayout toolbarBack,
      @NonNull TextView toolbarTitle, @NonNull TextView tvFinish) {
    this.rootView = rootView;
    this.btnRight = btnRight;
    this.imgBack = imgBack;
    this.imgBtnRight = imgBtnRight;
    this.imgLeft = imgLeft;
    this.imgRight = imgRight;
    this.toolbar = toolbar;
    this.toolbarBack = toolbarBack;
    this.toolbarTitle = toolbarTitle;
    this.tvFinish = tvFinish;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here so that the parent, when given, only supplies layout params;
    // attaching is left to addView below, which keeps the inflated toolbar, not the parent, as the
    // root given to bind.
    View root = inflater.inflate(R.layout.include_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTitleBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when the labeled block is left by break it still holds the
    // id that failed; the first missing view in this order is the one reported, e.g. with both
    // img_back and tv_finish absent the message names img_back.
    int id;
    missingId: {
      id = R.id.btn_right;
      Button btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_btn_right;
      ImageButton imgBtnRight = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnRight == null) {
        break missingId;
      }

      id = R.id.img_left;
      ImageView imgLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgLeft == null) {
        break missingId;
      }

      id = R.id.img_right;
      ImageView imgRight = ViewBindings.findChildViewById(rootView, id);
      if (imgRight == null) {
        break missingId;
      }

      // toolbar is the root view itself.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.toolbar_back;
      RelativeLayout toolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBack == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      // rootView is cast to Toolbar here and for the toolbar field above; a root of any other type
      // makes the cast throw ClassCastException instead of the missing-id error.
      return new IncludeTitleBinding((Toolbar) rootView, btnRight, imgBack, imgBtnRight, imgLeft,
          imgRight, toolbar, toolbarBack, toolbarTitle, tvFinish);
    }
    // getResourceName gives the full package:type/entry name, which goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
