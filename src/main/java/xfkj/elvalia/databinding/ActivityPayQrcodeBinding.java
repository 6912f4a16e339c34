/*
 * Binds activity_pay_qrcode, holding a Button, an ImageView and five TextViews found under a
 * LinearLayoutCompat root. Callers get an instance through inflate, which inflates the layout and
 * forwards the root to bind, or by calling bind on an existing view. bind checks the seven ids in
 * declaration order. It either builds the binding with all of them or throws a
 * NullPointerException naming the first id it could not find.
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

/**
 * A view binding class for the layout {@code activity_pay_qrcode.xml}.
 */
public final class ActivityPayQrcodeBinding implements ViewBinding {

  @NonNull private final LinearLayoutCompat rootView;

  /**
   * The {@code btn_bind} field from layout {@code activity_pay_qrcode.xml}.
   */
  @NonNull
  public final Button btnBind;

  /**
   * The {@code img_qrcode} field from layout {@code activity_pay_qrcode.xml}.
   */
  @NonNull
  public final ImageView imgQrcode;

  /**
   * The {@code tv_qrcode_opr_1} field from layout {@code activity_pay_qrcode.xml}.
   */
  @NonNull
  public final TextView tvQrcodeOpr1;

  /**
   * The {@code tv_qrcode_opr_2} field from layout {@code activity_pay_qrcode.xml}.
   */
  @NonNull
  public final TextView tvQrcodeOpr2;

  /**
   * The {@code tv_qrcode_opr_3} field from layout {@code activity_pay_qrcode.xml}.
   */
  @NonNull
  public final TextView tvQrcodeOpr3;

  /**
   * The {@code tv_qrcode_opr_4} field from layout {@code activity_pay_qrcode.xml}.
   */
  @NonNull
  public final TextView tvQrcodeOpr4;

  /**
   * The {@code tv_qrcode_tips_1} field from layout {@code activity_pay_qrcode.xml}.
   */
  @NonNull
  public final TextView tvQrcodeTips1;

  /**
   * Only bind calls this, after confirming that each argument is non-null; the references are
   * stored as given.
   */
  private ActivityPayQrcodeBinding(@NonNull LinearLayoutCompat rootView, @NonNull Button btnBind,
      @NonNull ImageView imgQrcode, @NonNull TextView tvQrcodeOpr1, @NonNull TextView tvQrcodeOpr2,
      @NonNull TextView tvQrcodeOpr3, @NonNull TextView tvQrcodeOpr4,
      @NonNull TextView tvQrcodeTips1) {
    this.rootView = rootView;
    this.btnBind = btnBind;
    this.imgQrcode = imgQrcode;
    this.tvQrcodeOpr1 = tvQrcodeOpr1;
    this.tvQrcodeOpr2 = tvQrcodeOpr2;
    this.tvQrcodeOpr3 = tvQrcodeOpr3;
    this.tvQrcodeOpr4 = tvQrcodeOpr4;
    this.tvQrcodeTips1 = tvQrcodeTips1;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is created detached and without layout params from
   * a parent.
   */
  @NonNull
  public static ActivityPayQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the caller must supply a parent, because addView is called on it
    // directly below.
    View root = inflater.inflate(R.layout.activity_pay_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayQrcodeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break, it identifies the missing view for
    // the error message.
    int id;
    missingId: {
      id = R.id.btn_bind;
      // The local's type drives the cast inside findChildViewById, so a view with this id that is
      // not a Button throws ClassCastException instead of being reported as missing.
      Button btnBind = ViewBindings.findChildViewById(rootView, id);
      if (btnBind == null) {
        break missingId;
      }

      id = R.id.img_qrcode;
      ImageView imgQrcode = ViewBindings.findChildViewById(rootView, id);
      if (imgQrcode == null) {
        break missingId;
      }

      id = R.id.tv_qrcode_opr_1;
      // The four tv_qrcode_opr ids are checked in ascending order. If tv_qrcode_opr_3 is absent,
      // the error names it, and tv_qrcode_opr_4 and tv_qrcode_tips_1 are never searched.
      TextView tvQrcodeOpr1 = ViewBindings.findChildViewById(rootView, id);
      if (tvQrcodeOpr1 == null) {
        break missingId;
      }

      id = R.id.tv_qrcode_opr_2;
      TextView tvQrcodeOpr2 = ViewBindings.findChildViewById(rootView, id);
      if (tvQrcodeOpr2 == null) {
        break missingId;
      }

      id = R.id.tv_qrcode_opr_3;
      TextView tvQrcodeOpr3 = ViewBindings.findChildViewById(rootView, id);
      if (tvQrcodeOpr3 == null) {
        break missingId;
      }

      id = R.id.tv_qrcode_opr_4;
      TextView tvQrcodeOpr4 = ViewBindings.findChildViewById(rootView, id);
      if (tvQrcodeOpr4 == null) {
        break missingId;
      }

      id = R.id.tv_qrcode_tips_1;
      TextView tvQrcodeTips1 = ViewBindings.findChildViewById(rootView, id);
      if (tvQrcodeTips1 == null) {
        break missingId;
      }

      return new ActivityPayQrcodeBinding((LinearLayoutCompat) rootView, btnBind, imgQrcode,
          tvQrcodeOpr1, tvQrcodeOpr2, tvQrcodeOpr3, tvQrcodeOpr4, tvQrcodeTips1);
    }
    // Reached only through a break. getResourceName turns the int id into its package:id/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
