/*
 * Supplies the log event for a barcode model load. The event records the model type and the
 * LoggedOptions passed in. BarcodeScanning.register hands this supplier to the logger under
 * ON_DEVICE_BARCODE_LOAD.
 */
package app.scanner;

import logging.LogEvent;
import logging.LogEventBuilder;
import logging.LogEventSupplier;
import logging.LogEvents;
import logging.LoggedOptions;
import logging.ModelType;
import logging.OptionsEventBuilder;

public final class BarcodeOptionsComponent implements LogEventSupplier {
    public final LoggedOptions options;

    public BarcodeOptionsComponent(LoggedOptions options2) {
        this.options = options2;
    }

    @Override
    public final LogEvent getEvent() {
        LogEventBuilder eventBuilder = new LogEventBuilder();
        // TYPE_THICK when the module is available, otherwise TYPE_THIN. The check reuses the value
        // cached in BarcodeScanning.
        ModelType modelType = BarcodeScanning.isModuleAvailable() ? ModelType.TYPE_THICK : ModelType.TYPE_THIN;
        LoggedOptions loggedOptions = this.options;
        eventBuilder.setModelType(modelType);
        OptionsEventBuilder optionsBuilder = new OptionsEventBuilder();
        optionsBuilder.setOptions(loggedOptions);
        eventBuilder.setOptionsEvent(optionsBuilder.build());
        return LogEvents.of(eventBuilder);
    }
}
