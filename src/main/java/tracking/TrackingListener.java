package tracking;

/**
 * One of the component types that the application, DataAppBase, stands for; it declares
 * nothing.
 */
public interface TrackingListener {
}
