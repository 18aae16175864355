package unnamed;

import android.util.Log;
import android.view.View;

public final class AnimationCancelListener implements AnimationCancelCallback {
    public final View view;
    public final EffectContainer containerHolder;
    public final EffectInfo operation;
    public final FragmentOperation animationInfo;

    public AnimationCancelListener(EffectInfo operation, EffectContainer containerHolder, FragmentOperation animationInfo, View view) {
        this.view = view;
        this.containerHolder = containerHolder;
        this.operation = operation;
        this.animationInfo = animationInfo;
    }

    /**
     * The animation is cleared and the container's view transition ended before the operation
     * completes, so the view can be removed. Logging happens only at verbose level.
     */
    @Override
    public final void onCancel() {
        this.view.clearAnimation();
        this.containerHolder.container.endViewTransition(this.view);
        this.operation.complete();
        if (androidx.fragment.app.FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
            Log.v("FragmentManager", "Animation from operation " + this.animationInfo + " has been cancelled.");
        }
    }
}
