/*
 * Lazily keyed factory that turns a BarcodeScannerOptions into a BarcodeProcessor. create picks a
 * detector implementation from what the device offers, then wraps it with the options, the context
 * holder and a logger. BarcodeScannerImpl reaches it through get, passing the options as the key.
 */
package app.scanner;

import android.content.Context;

import core.AppContextHolder;
import core.LazyInstanceMap;
import gms.PlayServicesAvailability;
import logging.Logger;
import logging.LoggerRegistry;
import options.BarcodeScannerOptions;

public final class BarcodeModelLoader extends LazyInstanceMap {
    public final AppContextHolder component;

    public BarcodeModelLoader(AppContextHolder component2) {
        this.component = component2;
    }

    @Override
    public final Object create(Object obj) {
        AppContextHolder holder = this.component;
        // The key must be a BarcodeScannerOptions, or the cast throws.
        BarcodeScannerOptions scannerOptions = (BarcodeScannerOptions) obj;
        Context context = holder.getContext();
        // The logger name depends on the cached module availability in BarcodeScanning.
        Logger logger = LoggerRegistry.getLogger(BarcodeScanning.getModuleName());
        // Older Play services without the bundled module get the legacy detector
        Detector detector = !ModuleDetector.isAvailable(context) && PlayServicesAvailability.getInstance().getApkVersion(context) < 204500000 ? new LegacyDetector(context, scannerOptions, logger) : new ModuleDetector(context, scannerOptions, logger);
        AppContextHolder holder2 = this.component;
        return new BarcodeProcessor(holder2, scannerOptions, detector, logger);
    }
}
