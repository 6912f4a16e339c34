package decoration;

/**
 * The same spacing decoration under the name the watch-theme screens import; the work is done by
 * {@link app.ui.grade.SpacingItemDecoration}.
 */
public class SpacingItemDecoration extends app.ui.grade.SpacingItemDecoration {

    public SpacingItemDecoration(int leftDp, int topDp, int rightDp, int bottomDp) {
        super(leftDp, topDp, rightDp, bottomDp);
    }
}
