/*
 * Forwards detect calls to the processor's createLogEvent, casting the input to ScanInput. Any
 * other input type throws ClassCastException.
 */
package app.scanner;

import logging.LogEvent;
import logging.ScanContext;
import logging.ScanInput;

public final class ScannerWrapper {

    public final BarcodeProcessor detector;

    public ScannerWrapper(BarcodeProcessor processor) {
        this.detector = processor;
    }

    public final LogEvent detect(Object obj, int i, ScanContext scanContext) {
        return this.detector.createLogEvent((ScanInput) obj, i, scanContext);
    }
}
