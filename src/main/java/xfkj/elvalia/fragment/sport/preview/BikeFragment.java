package xfkj.elvalia.fragment.sport.preview;

/**
 * The bike page of the home sport tab.
 */
public class BikeFragment extends SportPreviewFragment {

    public static BikeFragment newInstance() {
        return new BikeFragment();
    }

    @Override
    protected int getSportMode() {
        return 3;
    }
}
