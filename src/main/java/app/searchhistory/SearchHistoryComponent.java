package app.searchhistory;

/**
 * One of the component types that the one graph object, MainComponent, stands for; it declares
 * nothing.
 */
public interface SearchHistoryComponent {
}
