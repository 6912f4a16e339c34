/*
 * Wraps the activity_btconect_guide layout, whose root is a LinearLayoutCompat, exposing its
 * button, image and four text views as typed fields. The inflate overloads inflate the layout and
 * call bind. bind looks up the six children in a fixed order and only calls the constructor when
 * all are found. Otherwise it throws a NullPointerException naming the first missing id.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.elvalia.R;

public final class ActivityBtconectGuideBinding implements ViewBinding {
  /**
   * Typed as LinearLayoutCompat, unlike the LinearLayout roots of the sibling bindings, and
   * getRoot returns this narrower type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button btnUnderstand;

  @NonNull
  public final ImageView imgShow;

  @NonNull
  public final TextView tvLaterSay;

  @NonNull
  public final TextView tvTxtContent1;

  @NonNull
  public final TextView tvTxtContent2;

  @NonNull
  public final TextView tvTxtContent3;

  private ActivityBtconectGuideBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Button btnUnderstand, @NonNull ImageView imgShow, @NonNull TextView tvLaterSay,
      @NonNull TextView tvTxtContent1, @NonNull TextView tvTxtContent2,
      @NonNull TextView tvTxtContent3) {
    this.rootView = rootView;
    this.btnUnderstand = btnUnderstand;
    this.imgShow = imgShow;
    this.tvLaterSay = tvLaterSay;
    this.tvTxtContent1 = tvTxtContent1;
    this.tvTxtContent2 = tvTxtContent2;
    this.tvTxtContent3 = tvTxtContent3;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBtconectGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBtconectGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is a separate addView step, and a true
    // attachToParent with a null parent makes that call throw.
    View root = inflater.inflate(R.layout.activity_btconect_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order is btn_understand, img_show, tv_later_say, then the three content texts. If
   * img_show is missing, the message names img_show even if later views are absent too. A root
   * that is not a LinearLayoutCompat fails the cast in the return with ClassCastException.
   */
  @NonNull
  public static ActivityBtconectGuideBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_understand;
      Button btnUnderstand = ViewBindings.findChildViewById(rootView, id);
      if (btnUnderstand == null) {
        break missingId;
      }

      id = R.id.img_show;
      ImageView imgShow = ViewBindings.findChildViewById(rootView, id);
      if (imgShow == null) {
        break missingId;
      }

      id = R.id.tv_later_say;
      TextView tvLaterSay = ViewBindings.findChildViewById(rootView, id);
      if (tvLaterSay == null) {
        break missingId;
      }

      id = R.id.tv_txt_content1;
      TextView tvTxtContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTxtContent1 == null) {
        break missingId;
      }

      id = R.id.tv_txt_content2;
      TextView tvTxtContent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTxtContent2 == null) {
        break missingId;
      }

      id = R.id.tv_txt_content3;
      TextView tvTxtContent3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTxtContent3 == null) {
        break missingId;
      }

      return new ActivityBtconectGuideBinding((LinearLayoutCompat) rootView, btnUnderstand, imgShow,
          tvLaterSay, tvTxtContent1, tvTxtContent2, tvTxtContent3);
    }
    // id still holds the value set just before the failed lookup, so the resource name identifies
    // the exact view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
