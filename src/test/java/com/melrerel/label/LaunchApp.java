/*
 * Runs the app's first screens under Robolectric so they can be looked at. A local StubServer is
 * started and the app is pointed at it, permissions are granted, the manifest's content providers
 * are created, and then up to five activities are launched in turn, each one being the next
 * activity the previous one started. For each screen the visible view tree is printed and the
 * decor view is saved as a PNG. Afterwards the optional app.click ids are clicked on the last
 * screen, and the tree and screenshot are taken again.
 */
package com.melrerel.label;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * "Start the program" (./run-app.sh): the manifest's launcher activity (or -Dapp.activity=fully.qualified.Name) runs
 * under Robolectric with the permissions it asks for granted; the screens it opens in the next -Dapp.wait=ms (3000)
 * follow one after the other. For each screen: its view tree (class, id, text, size) and target/screenshots/NAME.png.
 * -Dapp.click=id1,id2 clicks views of the last screen by id name. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchApp {
  @Test
  public void launch() throws Exception {
    // The port comes from app.serverPort, and the default 0 lets the system choose a free one. The
    // returned string is the address the app is then pointed at.
    String server = com.melrerel.stubserver.StubServer.start(Integer.getInteger("app.serverPort", 0));
    com.melrerel.stubserver.StubServer.pointAppAt(server); // the app's servers: the local stand-in on this machine
    System.out.println("[app] local server " + server);
    Application ctx = RuntimeEnvironment.getApplication();
    // Granted before any activity starts, so screens that check these permissions while being
    // created find them granted.
    Shadows.shadowOf(ctx).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // The system creates the manifest's content providers at start; Robolectric leaves that to its host.
    for (android.content.pm.ProviderInfo p : ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
        android.content.pm.PackageManager.GET_PROVIDERS).providers) {
      // Each provider class named in the manifest is loaded and registered under its authority. A
      // class that cannot be loaded throws and ends the run.
      Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(android.content.ContentProvider.class), p.authority);
    }
    String name = System.getProperty("app.activity", "");
    Intent intent;
    // With no app.activity, the launcher activity is resolved. If several activities match, the
    // first one the package manager returns is used.
    if (name.isEmpty()) {
      Intent q = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
      List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(q, 0);
      if (found.isEmpty()) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
      name = found.get(0).activityInfo.name;
      // The MAIN action and LAUNCHER category stay on the intent, so the activity receives the
      // same intent a launcher would send.
      intent = q.setClassName(ctx, name);
    } else {
      intent = new Intent().setClassName(ctx, name);
    }
    System.out.println("[app] application " + ctx.getClass().getName());
    Activity a = null;
    // Follows at most five screens and stops early when a screen starts nothing within the wait.
    // Afterwards a holds the last screen built.
    for (int screen = 0; intent != null && screen < 5; screen++) {
      @SuppressWarnings("unchecked")
      Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      System.out.println("[app] screen " + screen + ": " + cls.getName());
      a = Robolectric.buildActivity(cls, intent).setup().visible().get();
      settle();
      dump(a.getWindow().getDecorView(), "");
      System.out.println("[app] screenshot " + snapshot(a, cls.getSimpleName()).getAbsolutePath());
      // Advances the main looper by app.wait ms (3000 by default), so delayed navigation such as a
      // timer-driven screen change gets to start the next activity.
      ShadowLooper.idleMainLooper(Long.getLong("app.wait", 3000), java.util.concurrent.TimeUnit.MILLISECONDS);
      // Activities started through the activity are checked first, then those started through the
      // application context.
      intent = Shadows.shadowOf(a).getNextStartedActivity();
      if (intent == null) intent = Shadows.shadowOf(ctx).getNextStartedActivity();
    }
    // An empty property splits into one empty string, which the blank check skips.
    for (String id : System.getProperty("app.click", "").split(",")) {
      if (id.isBlank() || a == null) continue;
      // Resolves the id name within the app's package. A result of 0 means no such id, and a view
      // that is missing from the screen is also reported as not found.
      int res = a.getResources().getIdentifier(id.trim(), "id", a.getPackageName());
      View v = res == 0 ? null : a.findViewById(res);
      // performClick returns true only when a click listener was called.
      System.out.println("[app] click " + id + (v == null ? " -> not found" : ": " + v.performClick()));
      settle();
      // Reports only activities started from a after each click.
      Intent next = Shadows.shadowOf(a).getNextStartedActivity();
      if (next != null) System.out.println("[app]   started " + next);
    }
    // The screen is dumped and saved again only when clicks were asked for, as NAME-clicked.png.
    if (a != null && !System.getProperty("app.click", "").isBlank()) {
      dump(a.getWindow().getDecorView(), "");
      System.out.println("[app] screenshot " + snapshot(a, a.getClass().getSimpleName() + "-clicked").getAbsolutePath());
    }
  }

  /** Lets background work (database, network on this machine) finish and post its results to the screen. */
  static void settle() throws InterruptedException {
    // Ten rounds of draining the main looper with 100 ms of real sleep give background threads
    // about a second to post results. The final idle runs whatever they posted during the last
    // sleep.
    for (int i = 0; i < 10; i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(100);
    }
    ShadowLooper.idleMainLooper();
  }

  static void dump(View v, String indent) {
    // Views that are invisible or gone, and everything beneath them, are left out.
    if (v.getVisibility() != View.VISIBLE) return;
    StringBuilder s = new StringBuilder(indent).append(v.getClass().getSimpleName());
    if (v.getId() != View.NO_ID) {
      // An id with no resource entry name throws here, and the view is then printed without a
      // name.
      try { s.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception ignored) { }
    }
    // A line reads, for example, TextView #title "Hi" [300x60], indented two spaces per level of
    // depth.
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) s.append(" \"").append(((TextView) v).getText()).append('"');
    s.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
    System.out.println("[app] " + s);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
    }
  }

  /** Draws an activity's decor view into target/screenshots/NAME.png. */
  static File snapshot(Activity a, String name) throws Exception {
    View decor = a.getWindow().getDecorView();
    // Each side is at least 1 because createBitmap rejects zero sizes, as with a view that was
    // never laid out.
    Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bmp));
    File dir = new File(System.getProperty("screenshots.dir", "target/screenshots"));
    // An existing directory is fine. A location that cannot be written fails later, when the file
    // is opened.
    dir.mkdirs();
    File f = new File(dir, name + ".png");
    // PNG is lossless, so the quality of 100 has no effect, and each run overwrites the file.
    try (FileOutputStream out = new FileOutputStream(f)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
    return f;
  }
}
