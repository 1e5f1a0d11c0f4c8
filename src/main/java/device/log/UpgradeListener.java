/*
 * Callbacks through which FirmwareUpgradeThread reports step progress, upload offset, retries,
 * errors and success.
 */
package device.log;

public interface UpgradeListener {
   void onProcess(int step, String message);

   void onUpload(int total, int uploaded);

   void onRetry(int step, String message);

   void onError(int step, String message);

   void onSuccess();
}
