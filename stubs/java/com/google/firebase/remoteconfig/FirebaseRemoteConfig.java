// Stand-in for Firebase Remote Config: the flat JSON file named by the system property
// "remote.config.file" plays the config server, and each fetch reads it again.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private JSONObject values = new JSONObject();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Completes at once: the file is read on every fetch, so no fetch interval applies. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /**
     * Reads the file on a background thread and makes its values current. The result is true
     * when they differ from the previous ones; a missing or unreadable file fails the task.
     */
    public Task<Boolean> fetchAndActivate() {
        final TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject fetched = new JSONObject(new String(Files.readAllBytes(
                            Paths.get(System.getProperty("remote.config.file"))), StandardCharsets.UTF_8));
                    boolean changed = !fetched.toString().equals(values.toString());
                    values = fetched;
                    source.setResult(changed);
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        }).start();
        return source.getTask();
    }

    /** Returns "" when the key is absent. */
    public String getString(String key) {
        return values.optString(key, "");
    }

    /** Returns false when the key is absent. */
    public boolean getBoolean(String key) {
        return values.optBoolean(key, false);
    }

    /** Clears the current values. */
    public Task<Void> reset() {
        values = new JSONObject();
        return Tasks.forResult(null);
    }
}
