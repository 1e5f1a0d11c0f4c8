/*
 * Drives a device firmware upgrade as a chain of numbered steps that run on this thread's own
 * looper. beginUpgrade starts the thread, stores the transport, data and listener in fields, and
 * posts step 10. handleStep then performs each step and posts the next one, so steps never
 * overlap. The chain is: 10 set the upgrade mode, 20 recheck it, 30 or 31 check the file size, 40
 * upload the data in blocks, and 50 restart the device. Each message carries its attempt number in
 * arg1, and retryOrFail either reposts a failed step or reports an error to the UpgradeListener.
 */
package device.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import printer.protocol.FirmwareUpgrade;

public class FirmwareUpgradeThread extends HandlerThread {
   /**
    * Created once by beginUpgrade and bound to this thread's looper; a non-null value also marks
    * that an upgrade has already been started.
    */
   public Handler handler;
   public byte[] firmwareData;
   public UpgradeListener listener;
   public InfoQuery transport;
   /**
    * 1 selects setUpgradeModeNormal and 2 selects setUpgradeModeBluetooth in step 10; any other
    * value makes that step fail at once.
    */
   public int upgradeType = 1;
   /**
    * startUpgrade sets 1 and startBluetoothUpgrade sets 2. It chooses step 31 or step 30 after the
    * mode check, and each sendFirmwareBlock call receives it as channel == 2.
    */
   public int channel;
   /**
    * Index of the next byte of firmwareData to send in step 40. It is reset to 0 when a size check
    * passes and advances only after a block is accepted.
    */
   public int uploadOffset;
   public static final String TAG = "Y";

   public FirmwareUpgradeThread(String name) {
      super(name);
   }

   public final void beginUpgrade(int channel, int upgradeType, InfoQuery transport, byte[] firmwareData, UpgradeListener listener) {
      // A second call would try to start a thread that is already running, so the handler doubles
      // as a one-shot guard.
      if (this.handler != null) {
         throw new IllegalStateException("can't invoke this upgrade method more than once，please create a new instance");
      } else {
         // The thread has to be started before getLooper below. HandlerThread.getLooper returns
         // null for a thread that is not alive, and otherwise waits until the looper exists.
         this.start();
         this.upgradeType = upgradeType;
         this.transport = transport;
         this.firmwareData = firmwareData;
         this.listener = listener;
         this.channel = channel;
         this.uploadOffset = 0;
         // handleMessage runs on this thread, so every step executes off the caller's thread and
         // one at a time.
         this.handler = new Handler(this.getLooper()) {
            @Override
            public void handleMessage(Message message) {
               FirmwareUpgradeThread.this.handleStep(this, message);
            }
         };
         // Starts step 10 with attempt 1.
         this.handler.obtainMessage(10, 1, 0).sendToTarget();
      }
   }

   /**
    * Channel 1 leads to the size check of step 31 and sends every block with the channel flag
    * false.
    */
   public void startUpgrade(int upgradeType, InfoQuery transport, byte[] firmwareData, UpgradeListener listener) {
      this.beginUpgrade(1, upgradeType, transport, firmwareData, listener);
   }

   /**
    * Channel 2 leads to step 30 and sends every block with the channel flag true.
    */
   public void startBluetoothUpgrade(int upgradeType, InfoQuery transport, byte[] firmwareData, UpgradeListener listener) {
      this.beginUpgrade(2, upgradeType, transport, firmwareData, listener);
   }

   /**
    * Attempts 1 to 9 are reposted as attempt + 1 after 2000 ms, so a step runs at most 10 times.
    * On attempt 10 onError is called and no further message is posted, which ends the chain but
    * leaves the looper running.
    */
   public final void retryOrFail(Handler handler, int what, String action, int attempt) {
      if (attempt < 10) {
         this.listener.onRetry(what, "retry to " + action + "...");
         Message retry = handler.obtainMessage(what, attempt + 1, 0);
         handler.sendMessageDelayed(retry, 2000L);
      } else {
         this.listener.onError(what, "upgrade failed by failing to " + action);
      }

   }

   /**
    * Each branch posts the next step, schedules a retry, or reports an error or success. A message
    * whose what matches no case is ignored.
    */
   public final void handleStep(Handler handler, Message message) {
      int attempt = message.arg1;
      boolean success;
      switch (message.what) {
         case 10:
            this.listener.onProcess(message.what, "set the upgrade mode " + attempt + " times...");
            success = false;
            if (this.upgradeType == 1) {
               success = this.transport.setUpgradeModeNormal();
            } else {
               if (this.upgradeType != 2) {
                  Logger.error(TAG, "Unsupported upgrade type " + this.upgradeType);
                  // Passing 10 as the attempt skips the retries, because a bad type cannot succeed
                  // on a later try.
                  this.retryOrFail(handler, message.what, "set the upgrade mode ", 10);
                  return;
               }

               success = this.transport.setUpgradeModeBluetooth();
            }

            if (success) {
               // After the mode is set, the link is closed and step 20 is delayed by 5000 ms,
               // which gives the device time to switch before it is queried again.
               this.transport.connection.closeConnection();
               Message next = handler.obtainMessage(20, 1, 0);
               this.listener.onProcess(message.what, "succeed to set the upgrade mode to bluetooth and will recheck it soon...");
               handler.sendMessageDelayed(next, 5000L);
            } else {
               this.retryOrFail(handler, message.what, "set the upgrade mode ", attempt);
            }
            break;
         case 20:
            // Step 10 closed the link, and a retry of this step can also find it down, so the link
            // is reopened before the mode query.
            if (!this.transport.connection.isConnected()) {
               this.transport.connection.reopenConnection(20000);
            }

            this.listener.onProcess(message.what, "recheck the upgrade mode " + attempt + " times...");
            // Both channels require this check to pass. Channel 1 then goes to step 31 and any
            // other channel goes to step 30.
            if (this.transport.isBluetoothUpgradeMode()) {
               int nextStep = 31;
               if (this.channel != 1) {
                  nextStep = 30;
               }

               Message next = handler.obtainMessage(nextStep, 1, 0);
               this.listener.onProcess(message.what, "upgrade mode is bluetooth now and will check file legality soon...");
               handler.sendMessage(next);
            } else {
               this.retryOrFail(handler, message.what, "recheck the upgrade mode", attempt);
            }
            break;
         case 30:
            this.listener.onProcess(message.what, "check font file size legality " + attempt + " times...");
            // Step 30 passes true to checkFileSize and step 31 passes false; apart from that, the
            // two steps are the same.
            success = true;
            int fontResult = this.transport.checkFileSize(success, this.firmwareData.length);
            if (fontResult == FirmwareUpgrade.resultOk) {
               this.listener.onProcess(message.what, "file is available and will start to download file to device soon...");
               this.uploadOffset = 0;
               handler.sendMessage(handler.obtainMessage(40, 1, 0));
            } else if (fontResult == FirmwareUpgrade.resultCodeMinus3) {
               this.listener.onError(message.what, "upgrade failed by file size is zero");
            } else if (fontResult == FirmwareUpgrade.resultCodeMinus4) {
               this.listener.onError(message.what, "upgrade failed by file size is too large");
            } else {
               this.retryOrFail(handler, message.what, "check file size legality", attempt);
            }
            break;
         case 31:
            this.listener.onProcess(message.what, "check firmware file size legality " + attempt + " times...");
            success = false;
            int firmwareResult = this.transport.checkFileSize(success, this.firmwareData.length);
            if (firmwareResult == FirmwareUpgrade.resultOk) {
               this.listener.onProcess(message.what, "file is available and will start to download file to device soon...");
               this.uploadOffset = 0;
               handler.sendMessage(handler.obtainMessage(40, 1, 0));
            } else if (firmwareResult == FirmwareUpgrade.resultCodeMinus3) {
               this.listener.onError(message.what, "upgrade failed by file size is zero");
            } else if (firmwareResult == FirmwareUpgrade.resultCodeMinus4) {
               this.listener.onError(message.what, "upgrade failed by file size is too large");
            } else {
               this.retryOrFail(handler, message.what, "check file size legality", attempt);
            }
            break;
         case 40:
            // Bytes left to send. For 5000 bytes the blocks are 2048 at offset 0, 2048 at offset
            // 2048 and 904 at offset 4096. After that this value is 0 and step 50 follows.
            int blockSize = this.firmwareData.length - this.uploadOffset;
            if (blockSize == 0) {
               handler.sendMessage(handler.obtainMessage(50, 1, 0));
               break;
            }

            // send the file in blocks of at most 2048 bytes
            if (blockSize > 2048) {
               blockSize = 2048;
            }

            byte[] block = new byte[blockSize];
            System.arraycopy(this.firmwareData, this.uploadOffset, block, 0, blockSize);
            // Reports the offset before the block is sent, so for 5000 bytes the last report is
            // 4096, not 5000.
            this.listener.onUpload(this.firmwareData.length, this.uploadOffset);
            if (this.transport.sendFirmwareBlock(block, this.channel == 2)) {
               // The offset moves only on success, so a retry resends the same block.
               this.uploadOffset += blockSize;
               // This follow-up message carries arg1 1, so the retry count starts over after every
               // block that succeeds.
               handler.sendMessage(handler.obtainMessage(message.what, 1, 0));
            } else {
               // The attempt count covers only the failures of the current block.
               this.retryOrFail(handler, message.what, "downloading file to device", attempt);
            }
            break;
         case 50:
            this.listener.onProcess(message.what, "restart the device to finish upgrade " + attempt + " times...");
            // onSuccess fires once the restart call returns true; the looper keeps running until
            // quit is called.
            if (this.transport.restartDevice()) {
               this.listener.onProcess(message.what, "please wait the device to restart");
               this.listener.onSuccess();
            } else {
               this.retryOrFail(handler, message.what, "restart the device to finish upgrade", attempt);
            }
      }

   }

   @Override
   public boolean quit() {
      // Clears every pending step and delayed retry posted through the handler before the looper
      // quits. Before beginUpgrade the handler is null, and only the looper quit runs.
      if (this.handler != null) {
         this.handler.removeCallbacksAndMessages((Object)null);
         Logger.info(TAG, "upgrade service quit");
      }

      return super.quit();
   }

}
