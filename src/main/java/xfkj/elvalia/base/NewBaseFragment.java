package xfkj.elvalia.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xfkj.elvalia.utils.EventBusUtils;

/**
 * Base of the newer fragments: inflates getLayoutId(), then calls initViews, initData and
 * initListener in that order. Receives EventBus events while started, like BaseFrameActivity.
 */
public abstract class NewBaseFragment extends Fragment {

    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    private View mRootView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData(savedInstanceState);
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        initImmersionBar();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusUtils.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusUtils.unregister(this);
    }

    public <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }

    public abstract int getLayoutId();

    protected void initViews() {
    }

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initListener();

    /**
     * Fragments that colour the status bar for their page override this; it runs on each resume.
     */
    public void initImmersionBar() {
    }

    /**
     * Hands data to the page; pages that show data override this.
     */
    public void setData(Object obj) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
    }
}
