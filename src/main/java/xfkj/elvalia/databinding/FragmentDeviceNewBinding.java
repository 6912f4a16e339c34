/*
 * Holds typed references to the fragment_device_new layout's LinearLayout root and thirty-three of
 * its descendants: a button, cards, images, nested LinearLayouts, plain text views and the
 * project's BatteryView, SettingTextView and OtaTextView. inflate inflates the layout and hands
 * the root to bind. bind looks up each id in a fixed order, stops at the first id it cannot find
 * and reports that id. Otherwise it passes every view to the private constructor in one call, so
 * an instance never holds a null view.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.grade.BatteryView;
import app.ui.grade.OtaTextView;
import app.ui.grade.SettingTextView;

import xfkj.elvalia.R;

public final class FragmentDeviceNewBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as BatteryView, so the view with id batterView must be that class or a subclass; bind
   * fails with ClassCastException otherwise.
   */
  @NonNull
  public final BatteryView batterView;

  @NonNull
  public final Button btnGoBind;

  /**
   * Each of the seven CardView fields maps to a distinct card_ id. All are required, so removing
   * any card from the layout makes bind throw.
   */
  @NonNull
  public final CardView cardBind;

  @NonNull
  public final CardView cardBtCall;

  @NonNull
  public final CardView cardBusCharge;

  @NonNull
  public final CardView cardFind;

  @NonNull
  public final CardView cardOther;

  @NonNull
  public final CardView cardPay;

  @NonNull
  public final CardView cardRemoteCamera;

  @NonNull
  public final ImageView imgConnectStatus;

  @NonNull
  public final ImageView imgDevice;

  /**
   * The four LinearLayout fields are nested containers found by id, distinct from rootView even
   * though they share its type.
   */
  @NonNull
  public final LinearLayout llClockDialSettings;

  @NonNull
  public final LinearLayout llDailyContract;

  @NonNull
  public final LinearLayout llLightScreen;

  @NonNull
  public final LinearLayout llOtherContainer;

  /**
   * SettingTextView fields such as this one need the matching layout view to be a SettingTextView,
   * while the plain TextView fields accept any TextView.
   */
  @NonNull
  public final SettingTextView tvAlarms;

  @NonNull
  public final TextView tvBackgroundSettings;

  @NonNull
  public final SettingTextView tvBind;

  @NonNull
  public final TextView tvChangeSkin;

  @NonNull
  public final TextView tvClockDialSettings;

  @NonNull
  public final TextView tvDeviceAddress;

  @NonNull
  public final SettingTextView tvDeviceVersion;

  @NonNull
  public final SettingTextView tvDisturb;

  @NonNull
  public final TextView tvHandLight;

  @NonNull
  public final SettingTextView tvLongSit;

  @NonNull
  public final SettingTextView tvMsgPush;

  @NonNull
  public final OtaTextView tvOta;

  @NonNull
  public final TextView tvOther;

  @NonNull
  public final TextView tvResetDevice;

  @NonNull
  public final SettingTextView tvStatus;

  /**
   * Comes from its own id, tv_status2, and is a plain TextView, unlike tvStatus, which must be a
   * SettingTextView.
   */
  @NonNull
  public final TextView tvStatus2;

  @NonNull
  public final TextView tvSyncContracts;

  @NonNull
  public final TextView tvUnbindDevice;

  /**
   * Private, so only bind creates instances. Many parameters share a type, so the argument order
   * in bind must match this list exactly; a swap there would still compile but would bind the
   * wrong views.
   */
  private FragmentDeviceNewBinding(@NonNull LinearLayout rootView, @NonNull BatteryView batterView,
      @NonNull Button btnGoBind, @NonNull CardView cardBind, @NonNull CardView cardBtCall,
      @NonNull CardView cardBusCharge, @NonNull CardView cardFind, @NonNull CardView cardOther,
      @NonNull CardView cardPay, @NonNull CardView cardRemoteCamera,
      @NonNull ImageView imgConnectStatus, @NonNull ImageView imgDevice,
      @NonNull LinearLayout llClockDialSettings, @NonNull LinearLayout llDailyContract,
      @NonNull LinearLayout llLightScreen, @NonNull LinearLayout llOtherContainer,
      @NonNull SettingTextView tvAlarms, @NonNull TextView tvBackgroundSettings,
      @NonNull SettingTextView tvBind, @NonNull TextView tvChangeSkin,
      @NonNull TextView tvClockDialSettings, @NonNull TextView tvDeviceAddress,
      @NonNull SettingTextView tvDeviceVersion, @NonNull SettingTextView tvDisturb,
      @NonNull TextView tvHandLight, @NonNull SettingTextView tvLongSit,
      @NonNull SettingTextView tvMsgPush, @NonNull OtaTextView tvOta, @NonNull TextView tvOther,
      @NonNull TextView tvResetDevice, @NonNull SettingTextView tvStatus,
      @NonNull TextView tvStatus2, @NonNull TextView tvSyncContracts,
      @NonNull TextView tvUnbindDevice) {
    this.rootView = rootView;
    this.batterView = batterView;
    this.btnGoBind = btnGoBind;
    this.cardBind = cardBind;
    this.cardBtCall = cardBtCall;
    this.cardBusCharge = cardBusCharge;
    this.cardFind = cardFind;
    this.cardOther = cardOther;
    this.cardPay = cardPay;
    this.cardRemoteCamera = cardRemoteCamera;
    this.imgConnectStatus = imgConnectStatus;
    this.imgDevice = imgDevice;
    this.llClockDialSettings = llClockDialSettings;
    this.llDailyContract = llDailyContract;
    this.llLightScreen = llLightScreen;
    this.llOtherContainer = llOtherContainer;
    this.tvAlarms = tvAlarms;
    this.tvBackgroundSettings = tvBackgroundSettings;
    this.tvBind = tvBind;
    this.tvChangeSkin = tvChangeSkin;
    this.tvClockDialSettings = tvClockDialSettings;
    this.tvDeviceAddress = tvDeviceAddress;
    this.tvDeviceVersion = tvDeviceVersion;
    this.tvDisturb = tvDisturb;
    this.tvHandLight = tvHandLight;
    this.tvLongSit = tvLongSit;
    this.tvMsgPush = tvMsgPush;
    this.tvOta = tvOta;
    this.tvOther = tvOther;
    this.tvResetDevice = tvResetDevice;
    this.tvStatus = tvStatus;
    this.tvStatus2 = tvStatus2;
    this.tvSyncContracts = tvSyncContracts;
    this.tvUnbindDevice = tvUnbindDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root is not attached, and its layout_ attributes have no parent
    // to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because inflating with true would return parent rather than the
    // layout root, and bind must receive the root.
    View root = inflater.inflate(R.layout.fragment_device_new, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceNewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    missingId: {
      // First lookup; because lookups run in this order, a layout missing several views reports
      // batterView before any later one.
      id = R.id.batterView;
      // findChildViewById is generic, so the cast to BatteryView happens at this assignment; a
      // view of another class with this id throws ClassCastException rather than yielding null.
      BatteryView batterView = ViewBindings.findChildViewById(rootView, id);
      if (batterView == null) {
        break missingId;
      }

      id = R.id.btn_go_bind;
      Button btnGoBind = ViewBindings.findChildViewById(rootView, id);
      if (btnGoBind == null) {
        break missingId;
      }

      id = R.id.card_bind;
      CardView cardBind = ViewBindings.findChildViewById(rootView, id);
      if (cardBind == null) {
        break missingId;
      }

      id = R.id.card_bt_call;
      CardView cardBtCall = ViewBindings.findChildViewById(rootView, id);
      if (cardBtCall == null) {
        break missingId;
      }

      id = R.id.card_bus_charge;
      CardView cardBusCharge = ViewBindings.findChildViewById(rootView, id);
      if (cardBusCharge == null) {
        break missingId;
      }

      id = R.id.card_find;
      CardView cardFind = ViewBindings.findChildViewById(rootView, id);
      if (cardFind == null) {
        break missingId;
      }

      id = R.id.card_other;
      CardView cardOther = ViewBindings.findChildViewById(rootView, id);
      if (cardOther == null) {
        break missingId;
      }

      id = R.id.card_pay;
      CardView cardPay = ViewBindings.findChildViewById(rootView, id);
      if (cardPay == null) {
        break missingId;
      }

      id = R.id.card_remote_camera;
      CardView cardRemoteCamera = ViewBindings.findChildViewById(rootView, id);
      if (cardRemoteCamera == null) {
        break missingId;
      }

      id = R.id.img_connect_status;
      ImageView imgConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgConnectStatus == null) {
        break missingId;
      }

      id = R.id.img_device;
      ImageView imgDevice = ViewBindings.findChildViewById(rootView, id);
      if (imgDevice == null) {
        break missingId;
      }

      id = R.id.ll_clock_dial_settings;
      LinearLayout llClockDialSettings = ViewBindings.findChildViewById(rootView, id);
      if (llClockDialSettings == null) {
        break missingId;
      }

      id = R.id.ll_daily_contract;
      LinearLayout llDailyContract = ViewBindings.findChildViewById(rootView, id);
      if (llDailyContract == null) {
        break missingId;
      }

      id = R.id.ll_light_screen;
      LinearLayout llLightScreen = ViewBindings.findChildViewById(rootView, id);
      if (llLightScreen == null) {
        break missingId;
      }

      id = R.id.ll_other_container;
      LinearLayout llOtherContainer = ViewBindings.findChildViewById(rootView, id);
      if (llOtherContainer == null) {
        break missingId;
      }

      // From here the fields alternate between SettingTextView and TextView. Each local's declared
      // type must match the view class in the layout, or the assignment throws.
      id = R.id.tv_alarms;
      SettingTextView tvAlarms = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarms == null) {
        break missingId;
      }

      id = R.id.tv_background_settings;
      TextView tvBackgroundSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvBackgroundSettings == null) {
        break missingId;
      }

      id = R.id.tv_bind;
      SettingTextView tvBind = ViewBindings.findChildViewById(rootView, id);
      if (tvBind == null) {
        break missingId;
      }

      id = R.id.tv_change_skin;
      TextView tvChangeSkin = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeSkin == null) {
        break missingId;
      }

      id = R.id.tv_clock_dial_settings;
      TextView tvClockDialSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvClockDialSettings == null) {
        break missingId;
      }

      id = R.id.tv_device_address;
      TextView tvDeviceAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceAddress == null) {
        break missingId;
      }

      id = R.id.tv_device_version;
      SettingTextView tvDeviceVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceVersion == null) {
        break missingId;
      }

      id = R.id.tv_disturb;
      SettingTextView tvDisturb = ViewBindings.findChildViewById(rootView, id);
      if (tvDisturb == null) {
        break missingId;
      }

      id = R.id.tv_hand_light;
      TextView tvHandLight = ViewBindings.findChildViewById(rootView, id);
      if (tvHandLight == null) {
        break missingId;
      }

      id = R.id.tv_long_sit;
      SettingTextView tvLongSit = ViewBindings.findChildViewById(rootView, id);
      if (tvLongSit == null) {
        break missingId;
      }

      id = R.id.tv_msg_push;
      SettingTextView tvMsgPush = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgPush == null) {
        break missingId;
      }

      // OtaTextView is required here; a plain TextView with id tv_ota would fail the assignment
      // cast.
      id = R.id.tv_ota;
      OtaTextView tvOta = ViewBindings.findChildViewById(rootView, id);
      if (tvOta == null) {
        break missingId;
      }

      id = R.id.tv_other;
      TextView tvOther = ViewBindings.findChildViewById(rootView, id);
      if (tvOther == null) {
        break missingId;
      }

      id = R.id.tv_reset_device;
      TextView tvResetDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvResetDevice == null) {
        break missingId;
      }

      id = R.id.tv_status;
      SettingTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_status2;
      TextView tvStatus2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus2 == null) {
        break missingId;
      }

      id = R.id.tv_sync_contracts;
      TextView tvSyncContracts = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncContracts == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all thirty-three views were found.
      id = R.id.tv_unbind_device;
      TextView tvUnbindDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvUnbindDevice == null) {
        break missingId;
      }

      // Every argument is non-null at this point, matching the @NonNull fields, and the root cast
      // requires a LinearLayout root.
      return new FragmentDeviceNewBinding((LinearLayout) rootView, batterView, btnGoBind, cardBind,
          cardBtCall, cardBusCharge, cardFind, cardOther, cardPay, cardRemoteCamera,
          imgConnectStatus, imgDevice, llClockDialSettings, llDailyContract, llLightScreen,
          llOtherContainer, tvAlarms, tvBackgroundSettings, tvBind, tvChangeSkin,
          tvClockDialSettings, tvDeviceAddress, tvDeviceVersion, tvDisturb, tvHandLight, tvLongSit,
          tvMsgPush, tvOta, tvOther, tvResetDevice, tvStatus, tvStatus2, tvSyncContracts,
          tvUnbindDevice);
    }
    // Reached only through a break, with id still holding the failing lookup's value. If only
    // tv_ota is missing, for example, the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
