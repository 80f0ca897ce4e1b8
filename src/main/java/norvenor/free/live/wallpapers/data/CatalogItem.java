/*
 * Holds one catalog entry, built either from the server's JSON object or from a Parcel, so it can
 * travel in bundles such as the download result. writeToParcel and the Parcel constructor must
 * keep the same field order: id, title, author, site, then pro as an int.
 */
package norvenor.free.live.wallpapers.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One wallpaper of the catalog, as the catalog server lists it.
 */
public class CatalogItem implements Parcelable {

    private final String id;
    private final String title;
    private final String author;
    private final String site;
    private final boolean pro;

    public CatalogItem(JSONObject json) {
        // optString and optBoolean fall back to an empty string and false when a key is missing,
        // so a partial entry still builds.
        id = json.optString("id");
        title = json.optString("title");
        author = json.optString("author");
        site = json.optString("site");
        pro = json.optBoolean("pro");
    }

    private CatalogItem(Parcel in) {
        id = in.readString();
        title = in.readString();
        author = in.readString();
        site = in.readString();
        // Any int but 1 reads as false. writeToParcel only writes 1 or 0.
        pro = in.readInt() == 1;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getSite() {
        return site;
    }

    public boolean isPro() {
        return pro;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(site);
        dest.writeInt(pro ? 1 : 0);
    }

    /**
     * Rebuilds items read back from a Parcel, as Parcelable requires.
     */
    public static final Creator<CatalogItem> CREATOR = new Creator<CatalogItem>() {
        @Override
        public CatalogItem createFromParcel(Parcel in) {
            return new CatalogItem(in);
        }

        @Override
        public CatalogItem[] newArray(int size) {
            return new CatalogItem[size];
        }
    };
}
