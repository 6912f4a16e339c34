/*
 * Holds typed references to the views of the activity_bluetooth layout so callers skip repeated id
 * lookups. An instance comes from one of the inflate overloads or from bind. The inflate overloads
 * build the view tree from the layout and hand its root to bind; bind can also be called directly
 * on a view already inflated from that layout. bind finds twelve children by id in a fixed order
 * and wraps the included title section in its own TitleLayoutBinding. Only then does it call the
 * private constructor, so every public field of a returned instance is non-null.
 */
package xfkj.elvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import app.ui.grade.TipView;

import xfkj.elvalia.R;

public final class ActivityBluetoothBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is kept private and exposed only through getRoot, as the
   * ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bbtnsBox;

  @NonNull
  public final RelativeLayout blistBox;

  @NonNull
  public final TextView connectionStocks;

  @NonNull
  public final ListView drivesLists;

  @NonNull
  public final LottieAnimationView lottieanimation;

  @NonNull
  public final LottieAnimationView lottieanimation1;

  @NonNull
  public final TextView stepStocks;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView timeStocks;

  @NonNull
  public final TipView tipView;

  /**
   * Not a view itself but the binding of the included title section, built from the view found
   * under title_chunk; reach its children through this object.
   */
  @NonNull
  public final TitleLayoutBinding titleChunk;

  @NonNull
  public final TextView uinfoStocks;

  private ActivityBluetoothBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bbtnsBox, @NonNull RelativeLayout blistBox,
      @NonNull TextView connectionStocks, @NonNull ListView drivesLists,
      @NonNull LottieAnimationView lottieanimation,
      @NonNull LottieAnimationView lottieanimation1, @NonNull TextView stepStocks,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView timeStocks,
      @NonNull TipView tipView, @NonNull TitleLayoutBinding titleChunk,
      @NonNull TextView uinfoStocks) {
    this.rootView = rootView;
    this.bbtnsBox = bbtnsBox;
    this.blistBox = blistBox;
    this.connectionStocks = connectionStocks;
    this.drivesLists = drivesLists;
    this.lottieanimation = lottieanimation;
    this.lottieanimation1 = lottieanimation1;
    this.stepStocks = stepStocks;
    this.swipeRefresh = swipeRefresh;
    this.timeStocks = timeStocks;
    this.tipView = tipView;
    this.titleChunk = titleChunk;
    this.uinfoStocks = uinfoStocks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to LayoutInflater, so the parent only supplies layout params; attaching happens
   * afterwards through addView. When attachToParent is true the parent must be non-null, or
   * addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A failed lookup breaks out of the labelled block straight to the throw, with id still holding
   * the id that was not found. Lookups run in field order, so only the first absent view is
   * reported: if blist_box is missing, the message ends with its resource name in
   * package:type/entry form, and the ids after it are never checked. The root must be a
   * LinearLayout, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static ActivityBluetoothBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bbtns_box;
      LinearLayout bbtnsBox = ViewBindings.findChildViewById(rootView, id);
      if (bbtnsBox == null) {
        break missingId;
      }

      id = R.id.blist_box;
      RelativeLayout blistBox = ViewBindings.findChildViewById(rootView, id);
      if (blistBox == null) {
        break missingId;
      }

      id = R.id.connection_stocks;
      TextView connectionStocks = ViewBindings.findChildViewById(rootView, id);
      if (connectionStocks == null) {
        break missingId;
      }

      id = R.id.drives_lists;
      ListView drivesLists = ViewBindings.findChildViewById(rootView, id);
      if (drivesLists == null) {
        break missingId;
      }

      id = R.id.lottieanimation;
      LottieAnimationView lottieanimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieanimation == null) {
        break missingId;
      }

      id = R.id.lottieanimation1;
      LottieAnimationView lottieanimation1 = ViewBindings.findChildViewById(rootView, id);
      if (lottieanimation1 == null) {
        break missingId;
      }

      id = R.id.step_stocks;
      TextView stepStocks = ViewBindings.findChildViewById(rootView, id);
      if (stepStocks == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.time_stocks;
      TextView timeStocks = ViewBindings.findChildViewById(rootView, id);
      if (timeStocks == null) {
        break missingId;
      }

      id = R.id.tipView;
      TipView tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      id = R.id.title_chunk;
      View titleChunk = ViewBindings.findChildViewById(rootView, id);
      if (titleChunk == null) {
        break missingId;
      }
      // The wrap comes after the null check, so TitleLayoutBinding.bind is never handed a null
      // view.
      TitleLayoutBinding binding_titleChunk = TitleLayoutBinding.bind(titleChunk);

      id = R.id.uinfo_stocks;
      TextView uinfoStocks = ViewBindings.findChildViewById(rootView, id);
      if (uinfoStocks == null) {
        break missingId;
      }

      return new ActivityBluetoothBinding((LinearLayout) rootView, bbtnsBox, blistBox,
          connectionStocks, drivesLists, lottieanimation, lottieanimation1, stepStocks,
          swipeRefresh, timeStocks, tipView, binding_titleChunk, uinfoStocks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
