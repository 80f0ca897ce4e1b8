/*
 * Exposes one public constant int array that holds a single attribute id.
 */
package norvenor.free.live.wallpapers;

public final class StyleableAttrs {
    public static final int[]
            attrIds = {2130969029};
}
