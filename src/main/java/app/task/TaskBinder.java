package app.task;

/**
 * One of the component types that TaskComponent stands for; it declares nothing.
 */
public interface TaskBinder {
}
