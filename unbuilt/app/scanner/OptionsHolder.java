/*
 * Holds one ScannerComponents instance, fixed at construction, in a public final field.
 */
package app.scanner;

import options.ScannerComponents;

public final class OptionsHolder {
    public final ScannerComponents components;

    public OptionsHolder(ScannerComponents components2) {
        this.components = components2;
    }
}
