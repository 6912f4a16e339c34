package testsupport;

import java.io.File;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Nordic DFU's ZIP reader names each entry by its canonical path less the leading "/", which is
 * the entry's name only where the working directory is "/", as in an Android app's process. This
 * resolves the names against "/" as there, so the reader finds its files when the tests run
 * elsewhere. Use with instrumentedPackages = "no.nordicsemi.android.dfu.internal".
 */
@Implements(className = "no.nordicsemi.android.dfu.internal.ArchiveInputStream", isInAndroidSdk = false)
public class ShadowArchiveInputStream {

    @Implementation
    protected String validateFilename(String filename, String intendedDir) throws IOException {
        String path = new File("/", filename).getCanonicalPath();
        if (!path.startsWith(new File("/", intendedDir).getCanonicalPath())) {
            throw new IllegalStateException("File is outside extraction target directory.");
        }
        return path.substring(1);
    }
}
