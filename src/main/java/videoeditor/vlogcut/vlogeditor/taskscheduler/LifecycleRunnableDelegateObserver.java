/*
 * Implements the AndroidX LifecycleEventObserver callback, so an instance can be registered on any
 * Lifecycle without changing what happens on its events.
 */
package videoeditor.vlogcut.vlogeditor.taskscheduler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class LifecycleRunnableDelegateObserver implements LifecycleEventObserver {

    // Lifecycle events are ignored.
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {

    }

}
