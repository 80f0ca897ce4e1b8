/*
 * Builds an alert dialog whose content is a number picker limited to 0 through 100. Callers set
 * the start value and read the chosen one through the builder.
 */
package dialog;

import android.content.Context;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

/**
 * An alert dialog builder holding a number picker from 0 to 100.
 */
public class NumberPickerDialogBuilder extends AlertDialog.Builder {

    private final NumberPicker picker;

    public NumberPickerDialogBuilder(Context context) {
        super(context);
        picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(100);
        setView(picker);
    }

    public void setValue(int value) {
        picker.setValue(value);
    }

    public int getValue() {
        return picker.getValue();
    }
}
