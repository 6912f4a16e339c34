package xfkj.elvalia.fragment.sport.preview;

/**
 * The walk page of the home sport tab.
 */
public class WalkFragment extends SportPreviewFragment {

    public static WalkFragment newInstance() {
        return new WalkFragment();
    }

    @Override
    protected int getSportMode() {
        return 1;
    }
}
