/*
 * Empty interface that declares no methods and serves as a type marker.
 */
package unnamed;

public interface FragmentOperation {
}
