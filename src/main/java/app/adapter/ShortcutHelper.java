package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.zendezo.fourhead.R;

/**
 * Points the user once at a feature or shortcut they have not set up. Each hint is shown at most
 * once; a preference remembers that it was shown.
 */
public final class ShortcutHelper {

    public enum ShortcutType {
        dlna_volume
    }

    public enum FeatureHint {
        save_battery, audio_focus
    }

    public static void launch(Context context, ShortcutType type) {
        if (type == ShortcutType.dlna_volume) {
            showOnce(context, "shortcut_" + type.name(), R.string.hint_dlna_volume);
        }
    }

    public static void showFeatureHint(Context context, FeatureHint hint) {
        int text = hint == FeatureHint.save_battery ? R.string.hint_save_battery : R.string.hint_audio_focus;
        showOnce(context, "feature_hint_" + hint.name(), text);
    }

    static void showOnce(Context context, String key, int text) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (!prefs.getBoolean(key, false)) {
            prefs.edit().putBoolean(key, true).apply();
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }
}
