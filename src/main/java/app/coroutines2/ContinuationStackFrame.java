package app.coroutines2;

/**
 * A continuation that names the continuation it resumes, so that a chain of them can be walked
 * from the innermost call outwards.
 */
public interface ContinuationStackFrame {
    ContinuationStackFrame getCallerFrame();
}
