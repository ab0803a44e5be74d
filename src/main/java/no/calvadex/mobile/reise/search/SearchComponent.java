/*
 * Empty interface; Hilt_SearchActivity casts its generated component to it in inject.
 */
package no.calvadex.mobile.reise.search;

public interface SearchComponent {

}
