/*
 * Abstract base whose subclasses must implement clear().
 */
package unnamed;

public abstract class RetainedModel {
    public abstract void clear();
}
