// Stand-in for androidx.viewbinding (AndroidX view binding runtime), which no registry here serves.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A type that binds the views of a layout; the generated bindings implement it.
 */
public interface ViewBinding {

    /**
     * @return the outermost view of the bound layout
     */
    @NonNull
    View getRoot();
}
