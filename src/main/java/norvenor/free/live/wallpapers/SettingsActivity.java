/*
 * Hosts a framework PreferenceFragment, built from R.xml.preferences, as the activity's whole
 * content. Six numeric preferences (depth, sensitivity, fallback, zoom, scroll amount and dim)
 * each open a number-picker dialog through one helper that reads and writes the value as a string
 * in the default SharedPreferences. The sensor preference is enabled only when a sensor is
 * available, and the delete preference asks for confirmation before removing the wallpapers
 * directory. The activity keeps a reference to the fragment it created so it can pass activity
 * results on to it.
 */
package norvenor.free.live.wallpapers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import dialog.NumberPickerDialogBuilder;
import util.UnlockManager;

public class SettingsActivity extends AppCompatActivity {

    private SettingsFragment fragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each result on to the fragment, relying on onCreate having set the field before
        // any result arrives.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new SettingsFragment();
        // The framework FragmentManager is used because PreferenceFragment is an android.app
        // fragment, not an AndroidX one.
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    public static class SettingsFragment extends PreferenceFragment {

        // Context
        private Context context;

        // Helper function to handle the settings dialogs
        private void showNumberPicker(final SharedPreferences prefs, int keyId, int titleId, int defaultId) {
            final String key = getString(keyId);
            final String title = getString(titleId);
            // Values are stored as strings, so the current one is parsed, falling back to the
            // default resource string when the key is absent; for example a stored "5" opens the
            // picker at 5, while a value that is not an integer makes parseInt throw
            // NumberFormatException.
            int val = Integer.parseInt(prefs.getString(key, getString(defaultId)));

            final NumberPickerDialogBuilder builder = new NumberPickerDialogBuilder(context);
            builder.setTitle(title);
            builder.setValue(val);
            builder.setPositiveButton(R.string.common_set, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The value is read from the builder only when Set is pressed and written back
                    // as its decimal string, so 7 becomes "7", the format the parse above expects.
                    int val = builder.getValue();
                    prefs.edit().putString(key, String.valueOf(val)).apply();
                }
            });
            // Cancel leaves the stored preference untouched.
            builder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            builder.create().show();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The preferences must be inflated before findPreference can resolve any of the keys
            // below.
            addPreferencesFromResource(R.xml.preferences);

            // Kept because the dialogs built later in click handlers need an activity context
            // rather than the application one.
            context = getActivity();
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

            final Preference sensorPref = findPreference(getString(R.string.pref_sensor_key));
            final Preference depthPref = findPreference(getString(R.string.pref_depth_key));
            final Preference sensitivityPref = findPreference(getString(R.string.pref_sensitivity_key));
            final Preference fallbackPref = findPreference(getString(R.string.pref_fallback_key));
            final Preference zoomPref = findPreference(getString(R.string.pref_zoom_key));
            final Preference scrollPref = findPreference(getString(R.string.pref_scroll_amount_key));
            final Preference dimPref = findPreference(getString(R.string.pref_dim_key));
            final Preference deletePref = findPreference(getString(R.string.pref_delete_key));

            // The sensor option is disabled on devices where AppUtils reports no usable sensor.
            sensorPref.setEnabled(AppUtils.isSensorAvailable(context));

            depthPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showNumberPicker(prefs, R.string.pref_depth_key, R.string.pref_depth_title, R.string.pref_depth_default);
                    // Returning false leaves the click unconsumed, so the preference's own click
                    // handling still runs after the dialog opens; the other listeners below do the
                    // same.
                    return false;
                }
            });

            sensitivityPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showNumberPicker(prefs, R.string.pref_sensitivity_key, R.string.pref_sensitivity_title, R.string.pref_sensitivity_default);
                    return false;
                }
            });

            fallbackPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showNumberPicker(prefs, R.string.pref_fallback_key, R.string.pref_fallback_title, R.string.pref_fallback_default);
                    return false;
                }
            });

            zoomPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showNumberPicker(prefs, R.string.pref_zoom_key, R.string.pref_zoom_title, R.string.pref_zoom_default);
                    return false;
                }
            });

            scrollPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showNumberPicker(prefs, R.string.pref_scroll_amount_key, R.string.pref_scroll_amount_title, R.string.pref_scroll_amount_default);
                    return false;
                }
            });

            dimPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showNumberPicker(prefs, R.string.pref_dim_key, R.string.pref_dim_title, R.string.pref_dim_default);
                    return false;
                }
            });

            deletePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.settings_dialog_delete_title);
                    builder.setMessage(R.string.settings_dialog_delete_message);
                    builder.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Deletes the directory returned by getWallpapersDir, whereas
                            // SetActivity deletes a single item through getWallpaperDir, then
                            // confirms with a toast.
                            UnlockManager.delete(UnlockManager.getWallpapersDir(context));
                            Toast.makeText(context, R.string.main_alert_deleted, Toast.LENGTH_SHORT).show();
                        }
                    });
                    // A null listener means Cancel just dismisses the dialog without deleting
                    // anything.
                    builder.setNegativeButton(R.string.common_cancel, null);
                    builder.show();
                    return false;
                }
            });
        }

    }

}
