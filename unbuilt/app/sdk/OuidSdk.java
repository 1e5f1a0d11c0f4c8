/*
 * Records once, in SdkState, whether the IdProvider supports this device and marks the SDK
 * initialized. isEnabled and getOuid throw RuntimeException until init has run.
 */
package app.sdk;

import android.content.Context;

import ouid.IdProvider;
import ouid.SdkState;

public abstract class OuidSdk {
    public static void init(Context appContext) {
        // The application context is passed rather than the caller's context.
        SdkState.supported = IdProvider.Holder.INSTANCE.isSupported(appContext.getApplicationContext());
        SdkState.initialized = true;
    }

    public static boolean isEnabled() {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return SdkState.supported;
    }

    public static String getOuid(Context appContext) {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        // Asks the provider for the id under the "OUID" key; the supported flag is not consulted
        // here.
        return IdProvider.Holder.INSTANCE.getId(appContext.getApplicationContext(), "OUID");
    }
}
