package com.melrerel.base.network;

import com.melrerel.stubserver.StubServer;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowLooper;

/** Test support: the loopback StubServer, started once per JVM before the first request singleton. */
public final class Net {
  public static final String BASE;

  static {
    // as on a device: Retrofit delivers callbacks on the main thread
    System.setProperty("java.vm.name", "Dalvik");
    try {
      BASE = StubServer.start(0);
    } catch (java.io.IOException e) {
      throw new ExceptionInInitializerError(e);
    }
    StubServer.pointAppAt(BASE);
  }

  private Net() { }

  /** Runs the main looper for about ms of real time (lets replies that should not come have their chance). */
  public static void settle(long ms) {
    long end = System.currentTimeMillis() + ms;
    waitFor(() -> System.currentTimeMillis() >= end);
  }

  /** Runs the main looper until cond holds (10 s at most); returns cond's last value. */
  public static boolean waitFor(BooleanSupplier cond) {
    for (int i = 0; i < 500; i++) {
      ShadowLooper.idleMainLooper();
      if (cond.getAsBoolean()) return true;
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return false;
      }
    }
    return cond.getAsBoolean();
  }
}
