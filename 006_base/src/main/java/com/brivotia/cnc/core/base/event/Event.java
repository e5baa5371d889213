package com.brivotia.cnc.core.base.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.application.Platform;

/**
 * A generic event stream typed to a specific event data object.  This event is a kind of 'Hot' observable stream, in
 * it will publish the event to all current subscribers for the event and forgets it after publishing.
 *
 * @param <T> the type of the event data
 */
public class Event<T> {

    /**
     * Copy-on-write lists let listeners subscribe or unsubscribe during a publish without a
     * concurrent modification error. A publish iterates the snapshot that existed when its loop
     * started.
     */
    private final List<EventListener<T>> subscribers = new CopyOnWriteArrayList<>();
    private final List<EventListener<T>> fxSubscribers = new CopyOnWriteArrayList<>();

    public void subscribe(EventListener<T> listener) {
        subscribers.add(listener);
    }

    public void subscribeFXThread(EventListener<T> listener) {
        fxSubscribers.add(listener);
    }

    /**
     * Removes the listener from both lists, so one call covers either kind of subscription. If the
     * same listener was added twice, only one occurrence is removed.
     */
    public void unsubscribe(EventListener<T> listener) {
        subscribers.remove(listener);
        fxSubscribers.remove(listener);
    }

    /**
     * Plain subscribers run synchronously on the caller's thread, in subscription order, before
     * the FX work is queued. If a plain listener throws, the remaining plain listeners and the FX
     * dispatch are skipped.
     */
    public void publish(T eventData) {
        subscribers.forEach(listener -> listener.onEvent(eventData));
        Platform.runLater(() -> fxSubscribers.forEach(listener -> listener.onEvent(eventData)));
    }

    public void publish() {
        // Listeners receive null as the event data.
        publish(null);
    }

    public void clear() {
        subscribers.clear();
        fxSubscribers.clear();
    }
}
