package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.elvalia.R;

/**
 * Typed references to the two Button views in R.layout.activity_picture_crop_test. Both are
 * required and non-null after bind.
 */
public final class ActivityPictureCropTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOpenGallery;

  @NonNull
  public final Button btnJpgBmp;

  private ActivityPictureCropTestBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnOpenGallery, @NonNull Button btnJpgBmp) {
    this.rootView = rootView;
    this.btnOpenGallery = btnOpenGallery;
    this.btnJpgBmp = btnJpgBmp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureCropTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureCropTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The view is added below only on request, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_picture_crop_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureCropTestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves id on the missing view, so btn_open_gallery is reported when both are absent.
    missingId: {
      id = R.id.btn_open_gallery;
      Button btnOpenGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenGallery == null) {
        break missingId;
      }

      id = R.id.btn_jpg_bmp;
      Button btnJpgBmp = ViewBindings.findChildViewById(rootView, id);
      if (btnJpgBmp == null) {
        break missingId;
      }

      // Throws ClassCastException when the layout root is not a LinearLayout.
      return new ActivityPictureCropTestBinding((LinearLayout) rootView, btnOpenGallery, btnJpgBmp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
