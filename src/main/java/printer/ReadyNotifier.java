/*
 * Runnable that tells the registrar's status listener that all five connection types have reported
 * ready.
 */
package printer;

public class ReadyNotifier implements Runnable {

    public final ConnectionRegistrar registrar;

    public ReadyNotifier(ConnectionRegistrar registrar) {

        this.registrar = registrar;
    }

    @Override
    public void run() {

        registrar.statusListener.onAllReady();
    }
}
