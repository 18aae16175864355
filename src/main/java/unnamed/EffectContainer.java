/*
 * Wrapper that keeps a single ViewGroup, which is fixed when it is constructed.
 */
package unnamed;

import android.view.ViewGroup;

public class EffectContainer {
    public final ViewGroup container;

    public EffectContainer(ViewGroup container) {
        this.container = container;
    }
}
