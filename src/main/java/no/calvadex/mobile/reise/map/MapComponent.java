/*
 * Empty interface; Hilt_MapFragment casts its generated component to it before injecting.
 */
package no.calvadex.mobile.reise.map;

public interface MapComponent {

}
