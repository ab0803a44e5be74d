package widget;

/**
 * One of the component types that the application, DataAppBase, stands for; it declares
 * nothing.
 */
public interface WidgetUpdater {
}
