package app.routecard;

/**
 * One of the component types that TaskComponent stands for; it declares nothing.
 */
public interface RouteCardComponent {
}
