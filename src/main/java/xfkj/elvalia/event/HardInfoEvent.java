/*
 * Immutable carrier of the watch's hardware information string; it keeps the value as given, null
 * included, and toString quotes it.
 */
package xfkj.elvalia.event;

/** The watch's hardware information string was read. */
public class HardInfoEvent {
    private final String hardInfo;

    public HardInfoEvent(String hardInfo) {
        this.hardInfo = hardInfo;
    }

    public String getHardInfo() {
        return hardInfo;
    }

    @Override
    public String toString() {
        return "HardInfoEvent{hardInfo='" + hardInfo + "'}";
    }
}
