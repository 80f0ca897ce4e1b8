package imagecache;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Disk cache strategies for catalog images.
 */
public class CachePolicy {
    public static final DiskCacheStrategy DEFAULT = DiskCacheStrategy.AUTOMATIC;
}
