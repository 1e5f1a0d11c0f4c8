/*
 * Contract each barcode detector backend meets: detect in an image, report loading, and release.
 */
package app.scanner;

import errors.ScanException;
import image.ScanImage;

import java.util.List;

public interface Detector {
    List detect(ScanImage image) throws ScanException;

    boolean isLoaded() throws ScanException;

    void release();
}
