package app.collections;

/**
 * Base of MapUtilsKt, whose methods all forward to MapInternals and LinkedMapInternals.
 */
public class MapUtilsBase
{
}
