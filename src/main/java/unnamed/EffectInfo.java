/*
 * Contract with a single no-argument complete() method that implementers supply.
 */
package unnamed;

public interface EffectInfo {
    void complete();
}
