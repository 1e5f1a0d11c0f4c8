/*
 * Callbacks a screen implements to show busy state and outcomes.
 */
package printer;

public interface PrinterView {

    void setBusy(boolean busy);

    void onSuccess();

    void onFailure();

}
