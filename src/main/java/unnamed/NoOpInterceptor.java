/*
 * Implements InterceptorMarker without adding members.
 */
package unnamed;

public final class NoOpInterceptor implements InterceptorMarker {
}
