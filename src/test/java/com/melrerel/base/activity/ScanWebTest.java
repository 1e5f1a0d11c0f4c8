/*
 * Drives two screens in Robolectric. WebActivity must hand its "url" extra to its WebView, and it
 * finishes at once when started without one. ProductCaptureActivity's capture fragment is fed
 * synthetic NV21 frames drawn from a ZXing BitMatrix. A blank frame leaves the screen open, while
 * a QR frame finishes it with RESULT_OK and the code's text.
 */
package com.melrerel.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melrerel.base.R;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The web page loads the URL it is sent; a camera frame with a QR code returns its text to the caller. */
@RunWith(RobolectricTestRunner.class)
public class ScanWebTest {

  /**
   * Searches the view tree depth first and returns the first WebView found, or null when there is
   * none.
   */
  private static WebView find(ViewGroup g) {
    for (int i = 0; i < g.getChildCount(); i++) {
      if (g.getChildAt(i) instanceof WebView) return (WebView) g.getChildAt(i);
      if (g.getChildAt(i) instanceof ViewGroup) {
        WebView w = find((ViewGroup) g.getChildAt(i));
        if (w != null) return w;
      }
    }
    return null;
  }

  @Test
  public void webPageLoadsTheUrlExtra() {
    // The URL is only compared against what the WebView was asked to load; the test does not need
    // the page itself.
    Intent i = new Intent().putExtra("url", "http://127.0.0.1:1/page.html").putExtra("title", "Shop");
    WebActivity web = Robolectric.buildActivity(WebActivity.class, i).setup().get();
    assertFalse(web.isFinishing());
    WebView wv = find(web.findViewById(R.id.web_container));
    assertEquals("http://127.0.0.1:1/page.html", Shadows.shadowOf(wv).getLastLoadedUrl());
    // no URL: nothing to show
    assertTrue(Robolectric.buildActivity(WebActivity.class, new Intent()).setup().get().isFinishing());
  }

  /** One NV21 camera frame: the Y plane holds the picture (black modules on white), then the chroma plane. */
  private static byte[] frame(BitMatrix m) {
    // For 240 x 240 this makes a 57600-byte Y plane plus 28800 chroma bytes, 86400 in all.
    int w = m.getWidth(), h = m.getHeight();
    byte[] f = new byte[w * h * 3 / 2];
    // 128 is neutral chroma; the luma bytes are overwritten next.
    Arrays.fill(f, (byte) 128);
    // A set module becomes luma 0 (black) and any other cell 255 (white).
    for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) f[y * w + x] = (byte) (m.get(x, y) ? 0 : 255);
    return f;
  }

  @Test
  public void aQrFrameReturnsItsTextAndAnEmptyFrameDoesNot() throws Exception {
    Intent i = new Intent().putExtra(ProductCaptureActivity.EXTRA_KEY_TITLE, "Scan").putExtra(ProductCaptureActivity.EXTRA_KEY_HINT, "Point at the code");
    ProductCaptureActivity scan = Robolectric.buildActivity(ProductCaptureActivity.class, i).setup().get();
    // Runs pending main-thread work so the capture fragment is attached before it is looked up.
    ShadowLooper.idleMainLooper();
    CaptureFragment capture = (CaptureFragment) scan.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);

    // A new BitMatrix has no set bits, so this frame is plain white with nothing to decode.
    byte[] blank = frame(new BitMatrix(240, 240));
    assertFalse(capture.decodeFrame(blank, 240, 240));
    // Runs any queued result handling, so that a finish on the main looper would show up before
    // the check.
    ShadowLooper.idleMainLooper();
    assertFalse(scan.isFinishing());

    BitMatrix qr = new QRCodeWriter().encode("PRINTER:X30-0042", BarcodeFormat.QR_CODE, 240, 240);
    assertTrue(capture.decodeFrame(frame(qr), 240, 240));
    ShadowLooper.idleMainLooper();
    assertTrue(scan.isFinishing());
    ShadowActivity s = Shadows.shadowOf(scan);
    assertEquals(Activity.RESULT_OK, s.getResultCode());
    // A QR result comes back with result_type 1, the same value DeviceConnectTest feeds as a scan
    // result.
    assertEquals(1, s.getResultIntent().getIntExtra("result_type", 0));
    assertEquals("PRINTER:X30-0042", s.getResultIntent().getStringExtra("result_string"));
  }
}
