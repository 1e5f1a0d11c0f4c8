/*
 * Builds zzh scanner objects. Each one gets the options, the BarcodeProcessor that the loader
 * returns for those options, an executor chosen from the options' own executor, a module logger,
 * and the AppContextHolder.
 */
package app.scanner;

import com.google.mlkit.vision.barcode.internal.zzh;

import core.AppContextHolder;
import core.ExecutorSelector;
import core.LazyInstanceMap;
import logging.LoggerRegistry;
import options.BarcodeScannerOptions;

public final class BarcodeScannerImpl {
    public final BarcodeModelLoader detectorHolder;
    public final ExecutorSelector barcodeDetectorFactory;
    /**
     * Holds the AppContextHolder passed unchanged to every scanner this class creates.
     */
    public final AppContextHolder options;

    public BarcodeScannerImpl(BarcodeModelLoader detectorHolder, ExecutorSelector barcodeDetectorFactory, AppContextHolder options2) {
        this.detectorHolder = detectorHolder;
        this.barcodeDetectorFactory = barcodeDetectorFactory;
        this.options = options2;
    }

    /**
     * Uses the options that zzh.t() returns.
     */
    public final zzh scan() {
        return createScanner(zzh.t());
    }

    public final zzh createScanner(BarcodeScannerOptions scannerOptions) {
        LazyInstanceMap loader = this.detectorHolder;
        // The cast relies on BarcodeModelLoader.create returning a BarcodeProcessor.
        return new zzh(scannerOptions, (BarcodeProcessor) loader.get(scannerOptions), this.barcodeDetectorFactory.select(scannerOptions.getExecutor()), LoggerRegistry.getLogger(BarcodeScanning.getModuleName()), this.options);
    }
}
