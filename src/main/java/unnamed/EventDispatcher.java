/*
 * Holds one app-wide queue of change events from deferred controls and delivers them once the
 * relevant exit effects in the UI tree have finished. enqueue records the latest source control,
 * and that control's press delay and own-exit-only flag govern dispatch. dispatch takes the root
 * container, waits out the delay, checks exit effects and then drains the whole queue to each
 * source's listener. reset drops pending events and clears the busy flags.
 */
package unnamed;

public final class EventDispatcher {
    private static EventDispatcher instance;
    private Queue queue = new Queue();
    /**
     * dispatch sets processing and active, and only reset clears them.
     */
    private boolean processing = false;
    private boolean ownExitOnly = false;
    private Control current;
    private int delayCounter;
    private boolean active = false;

    private EventDispatcher() {
    }

    public final boolean isBusy() {
        return this.active;
    }

    public final Control getActiveControl() {
        return this.current;
    }

    public final void reset() {
        this.processing = false;
        this.queue.clear();
        this.active = false;
        ItemContainer.autoScrolling = false;
    }

    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }

        return instance;
    }

    public final boolean isProcessing() {
        return this.processing;
    }

    public final void dispatch(NodeContainer root) {
        if (this.queue.getSize() > 0) {
            this.active = true;
            // The delay counts calls. With a press delay of 3, the first three calls after enqueue
            // return here and the fourth carries on.
            if (this.current.getPressDelay() > 0 && this.delayCounter++ < this.current.getPressDelay()) {
                return;
            }

            this.processing = true;

            // While effects are still running nothing is dequeued, so the same events are tried
            // again on the next call.
            boolean ready = this.exitEffectsDone(root);
            while (ready && this.queue.getSize() > 0) {
                ChangeEvent event = (ChangeEvent) this.queue.dequeue();
                // Events with no source or no listener are dropped.
                if (event.source != null && event.source.getListener() != null) {
                    event.source.getListener().onEvent(event);
                }
            }

        }
    }

    public final void enqueue(ChangeEvent event) {
        // Only deferred sources are queued; other events are ignored, and the source must not be
        // null. Each queued event replaces the tracked control and restarts the delay count.
        if (event.source.isDeferred()) {
            this.queue.enqueue(event);
            this.ownExitOnly = event.source.isOwnExitOnly();
            this.current = event.source;
            this.delayCounter = 0;
        }
    }

    public final boolean isOwnExitOnly() {
        return this.ownExitOnly;
    }

    /**
     * Answers whether every intro effect in the subtree has finished. A container's children are
     * checked before its own effect, and a missing effect counts as done.
     */
    public final boolean isReady(NodeContainer node) {
        boolean ready = true;
        if (node.introEffect != null && !node.introEffect.isDone()) {
            ready = false;
        }

        for (int i = 0; i < node.getChildCount(); ++i) {
            Control child;
            if ((child = node.getChild(i)) instanceof NodeContainer) {
                if (!this.isReady((NodeContainer) child)) {
                    return false;
                }
            } else if (child.introEffect != null && !child.introEffect.isDone()) {
                return false;
            }
        }

        return ready;
    }

    private boolean exitEffectsDone(NodeContainer parent) {
        int i;
        // In own-exit-only mode this looks for the child whose id matches the tracked control and
        // answers with that child's exit effect alone. A nested container that answers true ends
        // the search. If nothing at this level decides, the check falls through and requires every
        // exit effect in the subtree to be done.
        if (this.ownExitOnly) {
            for (i = 0; i < parent.getChildCount(); ++i) {
                Control child;
                if ((child = parent.getChild(i)).getId() == this.current.getId()) {
                    if (child.exitEffect == null) {
                        return true;
                    }

                    return child.exitEffect.isDone();
                }

                if (child instanceof NodeContainer && this.exitEffectsDone((NodeContainer) child)) {
                    return true;
                }
            }
        }

        boolean ready = true;
        if (parent.exitEffect != null && !parent.exitEffect.isDone()) {
            ready = false;
        }

        for (i = 0; i < parent.getChildCount(); ++i) {
            Control child;
            if ((child = parent.getChild(i)) instanceof NodeContainer) {
                if (!this.exitEffectsDone((NodeContainer) child)) {
                    return false;
                }
            } else if (child.exitEffect != null && !child.exitEffect.isDone()) {
                return false;
            }
        }

        return ready;
    }
}
