// Stand-in for androidx.viewbinding (AndroidX view binding runtime), which no registry here serves.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/**
 * Helpers for the generated view bindings.
 */
public class ViewBindings {

    private ViewBindings() {
    }

    /**
     * Looks for {@code id} among the direct children of {@code rootView} and their descendants;
     * the root itself is not matched.
     *
     * @return the view, or null if {@code rootView} is not a ViewGroup or holds no such view
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }
}
