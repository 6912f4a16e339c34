package xfkj.elvalia.eum;

/**
 * The stage an HTX watch is in during its staged upgrade, as its hardware revision string names it.
 * Each stage is flashed with the next image: stage 1 the bridge, stage 2 the app, stage 3 the resources.
 */
public enum HTXOTAStage {
    STAGE_1_APP("STAGE1_APP"),
    STAGE_2_BRIDGE("STAGE2_BRIDGE"),
    STAGE_3_APP_RES("STAGE3_APP_RES");

    private final String stageName;

    HTXOTAStage(String stageName) {
        this.stageName = stageName;
    }

    public String getStageName() {
        return stageName;
    }

    /** The stage the hardware string names, ignoring case; null when it names none. */
    public static HTXOTAStage fromStageName(String name) {
        for (HTXOTAStage stage : values()) {
            if (stage.stageName.equalsIgnoreCase(name)) {
                return stage;
            }
        }
        return null;
    }
}
