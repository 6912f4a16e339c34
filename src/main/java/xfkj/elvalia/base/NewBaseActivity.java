package xfkj.elvalia.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import xfkj.elvalia.R;

/**
 * Base of the newer screens. A subclass either names its binding class as the type argument
 * (its static inflate(LayoutInflater) is called and the result kept in {@link #binding}) or
 * returns a layout from getLayoutId(). onCreate then calls initViews, initData and initListener
 * in that order.
 */
public abstract class NewBaseActivity<VB extends ViewBinding> extends BaseFrameActivity {

    protected String TAG = getClass().getSimpleName();
    protected VB binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = inflateBinding();
        if (binding != null) {
            setContentView(binding.getRoot());
        } else {
            setContentView(getLayoutId());
        }
        initViews();
        initData(savedInstanceState);
        initListener();
    }

    @SuppressWarnings("unchecked")
    private VB inflateBinding() {
        Type type = getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (!(arg instanceof Class)) {
            return null;
        }
        try {
            return (VB) ((Class<?>) arg).getMethod("inflate", LayoutInflater.class).invoke(null, getLayoutInflater());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot inflate " + arg, e);
        }
    }

    public int getLayoutId() {
        return 0;
    }

    protected void initViews() {
    }

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initListener();

    /**
     * Every title change, also through setTitle(int), is shown in the toolbar's title.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }
}
