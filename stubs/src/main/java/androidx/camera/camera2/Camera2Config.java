// Stand-in for androidx.camera:camera-camera2 (CameraX), which the registry here refuses.
package androidx.camera.camera2;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraXConfig;

/**
 * Configuration for the Camera2 backend of CameraX.
 */
public final class Camera2Config {

    private Camera2Config() {
    }

    @NonNull
    public static CameraXConfig defaultConfig() {
        return new CameraXConfig();
    }
}
