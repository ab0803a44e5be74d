/*
 * Declares an empty final class holding no fields, methods or state.
 */
package no.calvadex.mobile.activity.fragment;

public final class PlaceholderFragmentHelper {
}
