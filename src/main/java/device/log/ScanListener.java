/*
 * Receives scan results: each found device, one combined result string, and the scan end.
 */
package device.log;

public interface ScanListener {
   void onReceive(String name, String address, String model, String data, int rssi);

   void onScanEnd();

   void onAllReceive(String result);
}
