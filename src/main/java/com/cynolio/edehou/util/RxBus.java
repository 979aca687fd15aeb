package com.cynolio.edehou.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * App-wide event bus: every subscriber receives every object posted after it subscribed.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    private final SerializedSubject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    private RxBus() {
    }

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public Observable<Object> toObserverable() {
        return bus;
    }
}
