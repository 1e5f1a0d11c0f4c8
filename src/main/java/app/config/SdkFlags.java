/*
 * Holds one global switch, and its isEnabled check returns false in every case.
 */
package app.config;

public abstract class SdkFlags {
   public static boolean isEnabled() {
      return false;
   }
}
