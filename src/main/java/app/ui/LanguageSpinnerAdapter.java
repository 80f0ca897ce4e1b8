package app.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Shows each language name in the row layout's android:id/text1.
 */
public class LanguageSpinnerAdapter extends ArrayAdapter<String> {

    public LanguageSpinnerAdapter(Context context, int resource, String[] languages) {
        super(context, resource, languages);
    }
}
