/*
 * Alert dialog whose content is an inflated layout with the given message in its text view; a null
 * message leaves the layout's own text.
 */
package printer;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class MessageDialog extends AlertDialog {

    public MessageDialog(Context context, String message) {
        super(context);

        View view = LayoutInflater.from(context).inflate(LayoutIds.messageDialog, null, false);
        if (message != null) {
            TextView textView = view.findViewById(ViewIds.text);
            textView.setText(message);
        }
        this.setView(view);
    }

}
