package platform;

import android.os.Build;

/**
 * Tells whether the phone runs on a MediaTek chip (its Bluetooth stack needs extra waits).
 */
public class PlatformChecker {
    public static boolean isMtkPlatform() {
        String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE.toLowerCase();
        return hardware.startsWith("mt");
    }
}
