package app.di;

/**
 * The application graph as AppApplication sees it: the object its component manager gives, which
 * is the AppComponent (a DataAppBase); it declares nothing.
 */
public interface AppGraph {
}
