package helpers;

import norvenor.free.live.wallpapers.MyApplications;
import norvenor.free.live.wallpapers.data.CatalogItem;

/**
 * Addresses of an item's files on the catalog server.
 */
public class ItemUrlResolver {

    public static String thumbnailUrl(CatalogItem item) {
        return MyApplications.getInstance().webApplication + "/thumbs/" + item.getId() + ".png";
    }

    /**
     * A zip archive holding all the wallpaper's files.
     */
    public static String wallpaperUrl(CatalogItem item) {
        return MyApplications.getInstance().webApplication + "/wallpapers/" + item.getId() + ".zip";
    }
}
