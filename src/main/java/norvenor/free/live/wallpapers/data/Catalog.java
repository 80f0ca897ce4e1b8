package norvenor.free.live.wallpapers.data;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The wallpaper catalog: the items of the catalog file that SyncManager last cached.
 */
public class Catalog extends ArrayList<CatalogItem> {

    public static File getCacheFile(Context context) {
        return new File(context.getFilesDir(), "catalog.json");
    }

    /**
     * Parses the catalog server's JSON array of items.
     */
    public static Catalog parse(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        Catalog catalog = new Catalog();
        for (int i = 0; i < array.length(); i++) {
            catalog.add(new CatalogItem(array.getJSONObject(i)));
        }
        return catalog;
    }

    /**
     * Replaces the items with the cached ones. Returns false, leaving the items as they were,
     * when there is no cache or it doesn't parse.
     */
    public boolean loadFromCache(Context context) {
        try {
            byte[] data = Files.readAllBytes(getCacheFile(context).toPath());
            Catalog cached = parse(new String(data, StandardCharsets.UTF_8));
            clear();
            addAll(cached);
            return true;
        } catch (IOException | JSONException e) {
            return false;
        }
    }
}
