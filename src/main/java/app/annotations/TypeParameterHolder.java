/*
 * An Annotated type that returns its type parameters as a raw ArrayList.
 */
package app.annotations;

import java.util.ArrayList;

public interface TypeParameterHolder extends Annotated {
    ArrayList getTypeParameters();
}
