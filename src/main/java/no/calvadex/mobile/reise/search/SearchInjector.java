/*
 * Empty interface; Hilt_SearchFragment casts its generated component to it, then to
 * FeatureComponent.
 */
package no.calvadex.mobile.reise.search;

public interface SearchInjector {

}
