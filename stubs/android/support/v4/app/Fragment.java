// Stand-in for the support-library Fragment (com.android.support:support-fragment, not served): arouter-api 1.5.2 tests fragment route targets against this class, a reference that Jetifier would have rewritten to androidx.
package android.support.v4.app;

import android.os.Bundle;

public class Fragment {
    public void setArguments(Bundle args) {
    }
}
