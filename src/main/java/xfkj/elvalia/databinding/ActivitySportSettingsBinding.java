/*
 * Binds the activity_sport_settings layout, whose root is a LinearLayout, to a RadioGroup, two
 * AppCompatRadioButtons and two SwitchCompats. inflate produces the tree and passes the root to
 * bind. bind finds each child by id and stops at the first absent one with a NullPointerException
 * naming it. The fields only hold the views; reading or writing their checked state is left to
 * callers.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.elvalia.R;

public final class ActivitySportSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Despite its name this field is the RadioGroup, not a button; the two AppCompatRadioButton
   * fields below are separate lookups, and the code here does not show whether they sit inside
   * this group.
   */
  @NonNull
  public final RadioGroup button;

  @NonNull
  public final AppCompatRadioButton radioAmap;

  @NonNull
  public final AppCompatRadioButton radioGmap;

  @NonNull
  public final SwitchCompat switchScreen;

  @NonNull
  public final SwitchCompat switchVoice;

  private ActivitySportSettingsBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup button,
      @NonNull AppCompatRadioButton radioAmap, @NonNull AppCompatRadioButton radioGmap,
      @NonNull SwitchCompat switchScreen, @NonNull SwitchCompat switchVoice) {
    this.rootView = rootView;
    this.button = button;
    this.radioAmap = radioAmap;
    this.radioGmap = radioGmap;
    this.switchScreen = switchScreen;
    this.switchVoice = switchVoice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySportSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent LayoutParams; the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the layout root rather than parent. Manual
    // addView keeps that root as the value passed to bind. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sport_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySportSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.button;
      // Each lookup result is cast to its declared type, so the layout must give this id a
      // RadioGroup or ClassCastException follows.
      RadioGroup button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.radio_amap;
      AppCompatRadioButton radioAmap = ViewBindings.findChildViewById(rootView, id);
      if (radioAmap == null) {
        break missingId;
      }

      id = R.id.radio_gmap;
      AppCompatRadioButton radioGmap = ViewBindings.findChildViewById(rootView, id);
      if (radioGmap == null) {
        break missingId;
      }

      id = R.id.switch_screen;
      SwitchCompat switchScreen = ViewBindings.findChildViewById(rootView, id);
      if (switchScreen == null) {
        break missingId;
      }

      id = R.id.switch_voice;
      SwitchCompat switchVoice = ViewBindings.findChildViewById(rootView, id);
      if (switchVoice == null) {
        break missingId;
      }

      // Only reached after all five lookups succeed. The root must be a LinearLayout for the cast
      // to pass.
      return new ActivitySportSettingsBinding((LinearLayout) rootView, button, radioAmap,
          radioGmap, switchScreen, switchVoice);
    }
    // Because the block breaks at the first failure, id identifies exactly that view, and only its
    // resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
