/*
 * Dialog for editing an IPv4 address and port, prefilled from the constructor arguments. Pressing
 * confirm validates both fields and shows a toast for the first failure. If both fields pass, it
 * reports the pair to the optional listener and dismisses itself.
 */
package printer;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Pattern;

public class AddressDialog extends AlertDialog implements View.OnClickListener{

    public EditText ipField;
    public EditText portField;
    public OnAddressListener listener;

    public AddressDialog(Context context, String address, int port) {
        super(context);

        View rootView = LayoutInflater.from(context).inflate(LayoutIds.addressDialogLayout, null, false);
        ipField = rootView.findViewById(ViewIds.ipEditText);
        portField = rootView.findViewById(ViewIds.portEditText);
        ipField.setText(address);
        portField.setText(String.valueOf(port));
        View confirmButton = rootView.findViewById(ViewIds.confirmButton);
        confirmButton.setOnClickListener(this);
        setView(rootView);
    }

    public AddressDialog setListener(OnAddressListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        String address = ipField.getText().toString().trim();
        // Fallback used when the port field is empty or not an integer: for "abc", parseInt throws
        // and 9100 stays.
        int port = 9100;
        try {
            port = Integer.parseInt(portField.getText().toString().trim());
        } catch (Exception e) {
        }

        boolean valid = address.length() > 0;
        boolean numeric = Pattern.matches("((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)", address);
        valid &= numeric;
        // Accepts ports 1 to 65535 inclusive, so 0 or 70000 is rejected.
        boolean portValid = port > 0 && port < 65536;

        if (!valid) {
            Toast.makeText(getContext(), StringIds.invalidAddressMessage, Toast.LENGTH_SHORT).show();
        } else if (!portValid){

            // The pattern receives the two bounds as string arguments.
            String pattern = getContext().getString(StringIds.portRangeMessage);
            Toast.makeText(getContext(), String.format(pattern, "1", "65535"), Toast.LENGTH_SHORT).show();
        } else {
            // The listener is optional; the dialog dismisses whether or not one is set.
            if (listener != null) {
                listener.onAddressSet(address, port);
            }
            dismiss();
        }
    }

    public interface OnAddressListener {
        void onAddressSet(String address, int port);
    }
}
