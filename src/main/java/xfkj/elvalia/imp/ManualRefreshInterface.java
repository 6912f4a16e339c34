package xfkj.elvalia.imp;

/**
 * Told whether the device manual entry is to be offered.
 */
public interface ManualRefreshInterface {
    void refreshManualEntry(Boolean isVisible);
}
