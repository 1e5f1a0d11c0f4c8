/*
 * Drives the app's launch under Robolectric in two ways. In the first, the splash's permissions
 * are granted, its delay is run off, and the intent it started is followed into MainActivity to
 * check the home fragment and the switch to the mine tab. In the second, every requested
 * permission is refused, and the test checks that no explicit screen is started and that a dialog
 * is left showing. Both tests advance the main looper by hand before reading what the splash
 * started or which fragments are shown.
 */
package com.melrerel.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import java.util.Arrays;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import androidx.fragment.app.Fragment;
import com.melrerel.label.activity.MainActivity;
import com.melrerel.label.activity.SplashActivity;
import com.melrerel.label.fragment.MainFragment;
import com.melrerel.label.fragment.MineFragment;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The application starts, the splash asks its permissions and opens the home screen with both tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
  /**
   * These are granted before the splash is built so that the first test takes the path where
   * nothing is refused; the second test grants nothing and so exercises the request itself.
   */
  private static final String[] ASKED = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
      Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE};

  @Test
  public void splashOpensHomeWithBothTabs() {
    Application app = RuntimeEnvironment.getApplication();
    // The runner creates the application class declared for the app; this checks that it is
    // LabelApplication rather than a plain Application.
    assertTrue(app instanceof LabelApplication);
    Shadows.shadowOf(app).grantPermissions(ASKED);

    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // Moves the main looper's clock 2500 ms ahead so that work the splash posted with a delay has
    // run before the started intent is read; with too short an idle, getNextStartedActivity would
    // still be null.
    ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
    Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
    assertNotNull("the splash opens the next screen", next);
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    // Once the splash has handed off to the home screen it finishes itself.
    assertTrue(splash.isFinishing());

    // Builds MainActivity from the very intent the splash sent, so any extras it carried reach the
    // home screen.
    MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    ShadowLooper.idleMainLooper();
    // Before any nav click, the fragment in fl_container is the home tab.
    Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    assertTrue(home instanceof MainFragment);
    // The click commits a fragment transaction, and the looper is idled so that it runs before
    // fragment states are checked.
    main.findViewById(R.id.ll_nav_mine_btn).performClick();
    ShadowLooper.idleMainLooper();
    boolean mineShown = false;
    // Every fragment is walked rather than looked up, because the tabs are shown and hidden rather
    // than replaced: the mine fragment must be visible and the main fragment still present but
    // hidden.
    for (Fragment f : main.getSupportFragmentManager().getFragments()) {
      if (f instanceof MineFragment && f.isVisible()) mineShown = true;
      if (f instanceof MainFragment) assertTrue("home tab hidden", f.isHidden());
    }
    assertTrue("mine tab shown", mineShown);
  }

  @Test
  public void aRefusedPermissionShowsTheDialogAndStays() {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // With no permissions granted, the splash is expected to ask for them as it is created.
    ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(splash).getLastRequestedPermission();
    assertNotNull("the splash asks for its permissions", asked);
    // Answers with PERMISSION_DENIED for every requested permission and passes back the same
    // request code, so the splash takes it as the reply to its own request.
    int[] results = new int[asked.requestedPermissions.length];
    Arrays.fill(results, PackageManager.PERMISSION_DENIED);
    splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
    // Drains every started intent; intents without a component, such as implicit ones, are
    // allowed, but any explicit screen fails the test.
    for (Intent i; (i = Shadows.shadowOf(splash).getNextStartedActivity()) != null; ) {
      assertNull("no home screen after a refusal", i.getComponent());
    }
    // After a refusal, the splash stays and shows a dialog instead of moving on.
    assertNotNull(ShadowDialog.getLatestDialog());
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }
}
