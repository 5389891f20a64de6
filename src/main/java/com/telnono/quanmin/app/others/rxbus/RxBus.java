/*
 * Holds one eagerly created bus. post reaches only the subscribers present at that moment, since
 * PublishSubject keeps no history, and SerializedSubject keeps posts from several threads from
 * overlapping.
 */
package com.telnono.quanmin.app.others.rxbus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus: post an object, subscribers of its class receive it.
 */
public class RxBus {
    private static final RxBus instance = new RxBus();
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getDefault() {
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType matches by instanceof, so a subscriber also receives subclasses of eventType.
        return bus.ofType(eventType);
    }
}
