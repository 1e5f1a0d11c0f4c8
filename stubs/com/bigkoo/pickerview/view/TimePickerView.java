// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView): a dialog of year..second wheels.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean cyclic;
    private final boolean[] type;
    private final String[] labels;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean cyclic, boolean[] type, String[] labels) {
        this.context = context;
        this.listener = listener;
        this.cyclic = cyclic;
        this.type = type;
        this.labels = labels;
    }

    public void show() {
        final Calendar cal = Calendar.getInstance();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= type.length || !type[i]) continue;
            NumberPicker picker = new NumberPicker(context);
            int offset = FIELDS[i] == Calendar.MONTH ? 1 : 0; // months shown 1..12
            if (FIELDS[i] == Calendar.YEAR) {
                picker.setMinValue(1900);
                picker.setMaxValue(2100);
            } else {
                picker.setMinValue(cal.getActualMinimum(FIELDS[i]) + offset);
                // Days run to the field's greatest maximum, 31, in every month, and Calendar is
                // lenient by default, so 31 February becomes 3 March in a common year when set on
                // OK. The library's day wheel instead fits the days to the chosen month and year.
                picker.setMaxValue(cal.getMaximum(FIELDS[i]) + offset);
            }
            picker.setValue(cal.get(FIELDS[i]) + offset);
            picker.setWrapSelectorWheel(cyclic);
            pickers[i] = picker;
            row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            TextView label = new TextView(context);
            label.setText(labels[i]);
            row.addView(label);
        }
        new AlertDialog.Builder(context)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    for (int i = 0; i < FIELDS.length; i++) {
                        if (pickers[i] != null) {
                            cal.set(FIELDS[i], pickers[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
                        }
                    }
                    listener.onTimeSelect(cal.getTime(), row);
                })
                .show();
    }
}
