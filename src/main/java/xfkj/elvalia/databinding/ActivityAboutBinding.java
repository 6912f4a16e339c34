/*
 * Holds typed references to the views of the about screen layout, built from an inflated view
 * tree. inflate loads the layout and passes its root to bind, which looks up each required child
 * by id in a fixed order and throws with the resource name of the first one that is absent. The
 * root LinearLayout itself doubles as llAbout, so getRoot and llAbout return the same view.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.elvalia.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final ImageView imgQrcode;

  @NonNull
  public final LinearLayout llAbout;

  @NonNull
  public final TextView tvLinkHelp;

  @NonNull
  public final TextView tvLinkOpenSoureceProtcol;

  @NonNull
  public final TextView tvLinkProtcol;

  @NonNull
  public final TextView tvVersion;

  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull Button btnShare,
      @NonNull ImageView imgQrcode, @NonNull LinearLayout llAbout, @NonNull TextView tvLinkHelp,
      @NonNull TextView tvLinkOpenSoureceProtcol, @NonNull TextView tvLinkProtcol,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.imgQrcode = imgQrcode;
    this.llAbout = llAbout;
    this.tvLinkHelp = tvLinkHelp;
    this.tvLinkOpenSoureceProtcol = tvLinkOpenSoureceProtcol;
    this.tvLinkProtcol = tvLinkProtcol;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from a container and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params while the tree stays
    // detached; it is added to parent only when asked, so bind sees the same tree either way.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_share;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.img_qrcode;
      ImageView imgQrcode = ViewBindings.findChildViewById(rootView, id);
      if (imgQrcode == null) {
        break missingId;
      }

      // No lookup here: the root is taken as llAbout, so this step cannot fail and id keeps the
      // previous value.
      LinearLayout ll_about = (LinearLayout) rootView;

      id = R.id.tv_link_help;
      TextView tvLinkHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkHelp == null) {
        break missingId;
      }

      id = R.id.tv_link_open_sourece_protcol;
      TextView tvLinkOpenSoureceProtcol = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkOpenSoureceProtcol == null) {
        break missingId;
      }

      id = R.id.tv_link_protcol;
      TextView tvLinkProtcol = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkProtcol == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast assumes the layout's root is a
      // LinearLayout.
      return new ActivityAboutBinding((LinearLayout) rootView, btnShare, imgQrcode, ll_about,
          tvLinkHelp, tvLinkOpenSoureceProtcol, tvLinkProtcol, tvVersion);
    }
    // id still holds the id whose lookup returned null, so if only tv_version is absent the
    // message names that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
