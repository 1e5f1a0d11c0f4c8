/*
 * Component factory that builds a BarcodeModelLoader around the container's AppContextHolder,
 * which supplies the Context for processors.
 */
package app.scanner;

import components.ComponentContainer;
import components.ComponentFactory;
import core.AppContextHolder;

public final class DetectorLoaderFactory implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new BarcodeModelLoader((AppContextHolder) componentContainer.get(AppContextHolder.class));
    }
}
