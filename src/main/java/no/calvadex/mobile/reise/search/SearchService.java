/*
 * Single search call that takes four strings and returns an RxJava Observable.
 */
package no.calvadex.mobile.reise.search;

import io.reactivex.Observable;

public interface SearchService {
    Observable searchPlaces(String input, String from, String to, String viaInput);
}
