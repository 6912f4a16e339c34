/*
 * Holds typed references to the views of the alarm screen layout: a list, two LinearLayout boxes
 * and an included title section. bind looks up each child by id in order and throws with the
 * resource name of the first one missing; the title section is wrapped in its own
 * TitleLayoutBinding rather than exposed as a plain view.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.elvalia.R;

public final class ActivityAlarmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView alarmListView;

  @NonNull
  public final LinearLayout editBox;

  @NonNull
  public final LinearLayout noAlarmTipBox;

  @NonNull
  public final TitleLayoutBinding titleChunk;

  private ActivityAlarmBinding(@NonNull LinearLayout rootView, @NonNull ListView alarmListView,
      @NonNull LinearLayout editBox, @NonNull LinearLayout noAlarmTipBox,
      @NonNull TitleLayoutBinding titleChunk) {
    this.rootView = rootView;
    this.alarmListView = alarmListView;
    this.editBox = editBox;
    this.noAlarmTipBox = noAlarmTipBox;
    this.titleChunk = titleChunk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params; attaching happens afterwards,
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.alarm_list_view;
      ListView alarmListView = ViewBindings.findChildViewById(rootView, id);
      if (alarmListView == null) {
        break missingId;
      }

      id = R.id.edit_box;
      LinearLayout editBox = ViewBindings.findChildViewById(rootView, id);
      if (editBox == null) {
        break missingId;
      }

      id = R.id.no_alarm_tip_box;
      LinearLayout noAlarmTipBox = ViewBindings.findChildViewById(rootView, id);
      if (noAlarmTipBox == null) {
        break missingId;
      }

      id = R.id.title_chunk;
      // Fetched as a plain View; typed access to its contents comes from TitleLayoutBinding.bind
      // on the next step.
      View titleChunk = ViewBindings.findChildViewById(rootView, id);
      if (titleChunk == null) {
        break missingId;
      }
      // The nested binding is built only after the title view was found, so a null is never passed
      // to it.
      TitleLayoutBinding binding_titleChunk = TitleLayoutBinding.bind(titleChunk);

      return new ActivityAlarmBinding((LinearLayout) rootView, alarmListView, editBox,
          noAlarmTipBox, binding_titleChunk);
    }
    // The message names the last id assigned before the break, which is the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
