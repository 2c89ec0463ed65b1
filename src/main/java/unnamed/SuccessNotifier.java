/*
 * Runnable whose run calls onSuccess on the holder's callback, reading the callback field when it
 * runs.
 */
package unnamed;

public class SuccessNotifier implements Runnable {
   public final LoadResultHolder callbackHolder;

   public SuccessNotifier(LoadResultHolder callbackHolder) {
      this.callbackHolder = callbackHolder;
   }

   @Override
   public void run() {
      this.callbackHolder.callback.onSuccess();
   }
}
