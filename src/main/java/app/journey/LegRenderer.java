package app.journey;

/**
 * One of the component types that ServiceComponent stands for; it declares nothing.
 */
public interface LegRenderer {
}
