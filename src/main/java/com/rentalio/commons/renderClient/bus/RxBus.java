/*
 * Lazily creates one shared bus that relays any object sent to it to every current subscriber.
 */
package com.rentalio.commons.renderClient.bus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The bus on which the host sends the readers their commands.
 */
public class RxBus {
    private static RxBus instance;
    /**
     * A PublishSubject keeps nothing, so a subscriber never sees events sent before it subscribed.
     */
    private final PublishSubject<Object> bus = PublishSubject.create();

    public static synchronized RxBus getInstance() {
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    public void send(Object event) {
        bus.onNext(event);
    }

    public Observable<Object> toObservable() {
        return bus;
    }
}
