package xfkj.elvalia.fragment.sport.preview;

/**
 * A sport preview page, which knows its sport's totals.
 */
public interface PreviewDataContrl {

    /**
     * Total distance of every saved workout of this page's sport, in the chosen unit (km or
     * miles), two decimals.
     */
    double getTotalKm();
}
