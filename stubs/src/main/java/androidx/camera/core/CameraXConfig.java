// Stand-in for androidx.camera:camera-core (CameraX), which the registry here refuses: only the
// configuration type and its provider interface, which the application implements.
package androidx.camera.core;

import androidx.annotation.NonNull;

/**
 * The configuration CameraX is initialized with.
 */
public final class CameraXConfig {

    /**
     * Implemented by the Application to supply the configuration.
     */
    public interface Provider {
        @NonNull
        CameraXConfig getCameraXConfig();
    }
}
