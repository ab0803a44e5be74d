/*
 * An empty final class; it declares no fields or methods.
 */
package no.calvadex.mobile.activity.fragment;

public final class ReservedFragmentN {}
