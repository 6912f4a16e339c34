package app.ui.grade;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * A popup for picking one entry of a list: a title, a wheel with the entries, and Cancel / OK.
 * Before each showing it asks its {@link OnGetData} for the entries, the entry to select first
 * and a map whose "sit_title" is the title; OK hands the picked index and that map back.
 */
public class BottomPopWindow extends PopupWindow {
    private final TextView mTitle;
    private final NumberPicker mPicker;
    private OnGetData mOnData;
    private Map<String, Object> mMap;

    /** What the popup asks of its user. */
    public interface OnGetData {
        /** Index of the entry selected when the popup opens. */
        int onSeclectItem();

        /** Called on OK with the picked index and the map from {@link #onMaps()}. */
        void onDataCallBack(int position, Map<String, Object> map);

        Map<String, Object> onMaps();

        /** The entries; each is shown with toString(). */
        ArrayList onListItems();
    }

    public BottomPopWindow(Context context) {
        super(context);
        int pad = ConvertUtils.dp2px(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(17);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(mTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mPicker = new NumberPicker(context);
        mPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        LinearLayout.LayoutParams pickerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pickerLp.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(mPicker, pickerLp);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(this::onOk);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnData(OnGetData onData) {
        mOnData = onData;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (mOnData != null) {
            fill();
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    /** Loads title, entries and the first selection from the callbacks. */
    private void fill() {
        mMap = mOnData.onMaps();
        Object title = mMap == null ? null : mMap.get("sit_title");
        mTitle.setText(title == null ? "" : title.toString());
        mTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);

        ArrayList items = mOnData.onListItems();
        int n = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(1, n)];
        labels[0] = "";
        for (int i = 0; i < n; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        // Displayed values must be cleared before the range shrinks below their count.
        mPicker.setDisplayedValues(null);
        mPicker.setMinValue(0);
        mPicker.setMaxValue(labels.length - 1);
        mPicker.setDisplayedValues(labels);
        mPicker.setWrapSelectorWheel(labels.length > 2);
        int selected = mOnData.onSeclectItem();
        mPicker.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
        mPicker.setEnabled(n > 0);
    }

    private void onOk(View v) {
        dismiss();
        if (mOnData != null && mPicker.isEnabled()) {
            mOnData.onDataCallBack(mPicker.getValue(), mMap);
        }
    }
}
