package xfkj.elvalia.event;

/** The watch's software version was read; first is true on the first connection to that watch. */
public class SoftVersionEvent {
    private final String version;
    private final boolean first;

    public SoftVersionEvent(String version, boolean first) {
        this.version = version;
        this.first = first;
    }

    public String getVersion() {
        return version;
    }

    public boolean isFirst() {
        return first;
    }

    @Override
    public String toString() {
        return "SoftVersionEvent{version='" + version + "', first=" + first + '}';
    }
}
