/*
 * Exercises the feedback and help screens against the stub server that Net points to. Feedback is
 * first submitted empty to get the warning toast, then submitted with a type and text, and the
 * recorded request is read back from StubServer. Help waits for its document list to load, opens
 * the second entry, and checks the HTML handed to the web viewer. Net.waitFor is used wherever a
 * server reply lands later, so each assertion runs only once the list or the server state has
 * changed.
 */
package com.melrerel.label.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import androidx.recyclerview.widget.RecyclerView;
import com.melrerel.base.AppConfig;
import com.melrerel.base.network.Net;
import com.melrerel.label.R;
import com.melrerel.stubserver.StubServer;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Feedback reaches the server; help lists the documents of the series and opens one. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackHelpTest {
  @Before
  public void server() {
    // Fails the whole class early if no base address is set, before any screen makes a request.
    assertNotNull(Net.BASE);
  }

  @Test
  public void feedbackIsSentWithTypeContentAndContact() {
    // The server records AppConfig.username as the contact, so it is set before the screen is
    // built.
    AppConfig.username = "13800000020";
    FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    // The stored feedback is counted first, so the new entry can be found by index even if other
    // tests have already posted some.
    int before = StubServer.feedback().size();
    // Submitting with nothing entered only shows the suggestion toast.
    fb.findViewById(R.id.bt_suggestion_submit).performClick();
    assertEquals(fb.getString(R.string.toast_feedback_suggestion), ShadowToast.getTextOfLatestToast());

    ((RadioButton) fb.findViewById(R.id.rb_advice)).setChecked(true);
    ((EditText) fb.findViewById(R.id.edit_suggestion_comment)).setText("labels curl at the edge");
    fb.findViewById(R.id.bt_suggestion_submit).performClick();
    // Waits for exactly one more entry; if the empty submit above had sent something, this count
    // would be off.
    assertTrue("sent", Net.waitFor(() -> StubServer.feedback().size() == before + 1));
    Map<String, Object> sent = StubServer.feedback().get(before);
    assertEquals("labels curl at the edge", sent.get("content"));
    assertEquals("13800000020", sent.get("contact"));
    // Checking the advice radio button makes the request carry type 2.
    assertEquals(2, ((Number) sent.get("type")).intValue());
    // The success dialog appears only after the reply, and pressing its OK button closes the
    // feedback screen.
    assertTrue(Net.waitFor(() -> ShadowDialog.getLatestDialog() != null
        && ShadowDialog.getLatestDialog().findViewById(R.id.ok_button) != null));
    ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
    assertTrue(fb.isFinishing());
  }

  @Test
  public void helpListsTheSeriesDocumentsAndOpensOne() {
    HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().visible().get();
    RecyclerView rv = help.findViewById(R.id.rv_doc);
    // group 1 for the X30 series: the seeded general document and the X30 one
    assertTrue(Net.waitFor(() -> rv.getAdapter().getItemCount() == 2 && rv.findViewHolderForAdapterPosition(1) != null));
    rv.findViewHolderForAdapterPosition(1).itemView.performClick();
    // The viewer is started only after the detail has loaded, so the test waits on the next
    // started activity rather than reading it straight away.
    assertTrue("the detail opens the viewer", Net.waitFor(() -> Shadows.shadowOf(help).peekNextStartedActivity() != null));
    Intent web = Shadows.shadowOf(help).getNextStartedActivity();
    assertEquals(HelpWebActivity.class.getName(), web.getComponent().getClassName());
    assertEquals("Upgrade the firmware", web.getStringExtra("title"));
    // The url extra holds the document's HTML itself, not an address.
    String content = web.getStringExtra("url");
    assertTrue(content, content.contains("<h3>Upgrade the firmware</h3>"));

    HelpWebActivity viewer = Robolectric.buildActivity(HelpWebActivity.class, web).setup().get();
    assertFalse(viewer.isFinishing());
    WebView wv = viewer.findViewById(R.id.help_web);
    // The viewer hands that HTML to loadDataWithBaseURL, possibly wrapped in more markup, so only
    // containment is checked.
    assertTrue(Shadows.shadowOf(wv).getLastLoadDataWithBaseURL().data.contains(content));
    // without a document the viewer closes
    assertTrue(Robolectric.buildActivity(HelpWebActivity.class).setup().get().isFinishing());
  }
}
