/*
 * Component factory that builds a BarcodeScannerImpl from the container's BarcodeModelLoader,
 * ExecutorSelector and AppContextHolder, each looked up by class.
 */
package app.scanner;

import components.ComponentContainer;
import components.ComponentFactory;
import core.AppContextHolder;
import core.ExecutorSelector;

public final class DetectorFactory implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new BarcodeScannerImpl((BarcodeModelLoader) componentContainer.get(BarcodeModelLoader.class), (ExecutorSelector) componentContainer.get(ExecutorSelector.class), (AppContextHolder) componentContainer.get(AppContextHolder.class));
    }
}
