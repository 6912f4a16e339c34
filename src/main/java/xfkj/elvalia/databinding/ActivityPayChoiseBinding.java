/*
 * Binds activity_pay_choise, giving typed access to two LinearLayout children under a
 * LinearLayoutCompat root. Either inflate overload inflates the layout and passes its root to
 * bind, which finds both children or throws naming the first missing id.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.elvalia.R;

/**
 * A view binding class for the layout {@code activity_pay_choise.xml}.
 */
public final class ActivityPayChoiseBinding implements ViewBinding {

  /**
   * bind casts to LinearLayoutCompat, so the layout's root element must be that class or a
   * subclass of it.
   */
  @NonNull private final LinearLayoutCompat rootView;

  /**
   * The {@code ll_alipay} field from layout {@code activity_pay_choise.xml}.
   */
  @NonNull
  public final LinearLayout llAlipay;

  /**
   * The {@code ll_wechat_pay} field from layout {@code activity_pay_choise.xml}.
   */
  @NonNull
  public final LinearLayout llWechatPay;

  private ActivityPayChoiseBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayout llAlipay, @NonNull LinearLayout llWechatPay) {
    this.rootView = rootView;
    this.llAlipay = llAlipay;
    this.llWechatPay = llWechatPay;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayChoiseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayChoiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent shape the layout params while still
    // returning the new root for bind. Attaching happens below only if requested, and it requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_pay_choise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayChoiseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_alipay;
      LinearLayout llAlipay = ViewBindings.findChildViewById(rootView, id);
      if (llAlipay == null) {
        break missingId;
      }

      // Searched only if the first id was found, so a layout lacking both ids reports only the
      // first one.
      id = R.id.ll_wechat_pay;
      LinearLayout llWechatPay = ViewBindings.findChildViewById(rootView, id);
      if (llWechatPay == null) {
        break missingId;
      }

      return new ActivityPayChoiseBinding((LinearLayoutCompat) rootView, llAlipay, llWechatPay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
