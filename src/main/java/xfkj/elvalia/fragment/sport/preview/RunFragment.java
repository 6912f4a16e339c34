package xfkj.elvalia.fragment.sport.preview;

/**
 * The run page of the home sport tab.
 */
public class RunFragment extends SportPreviewFragment {

    public static RunFragment newInstance() {
        return new RunFragment();
    }

    @Override
    protected int getSportMode() {
        return 2;
    }
}
