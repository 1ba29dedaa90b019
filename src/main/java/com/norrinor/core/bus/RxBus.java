/*
 * Holds a replay subject that replays its last three items to subscribers.
 */
package com.norrinor.core.bus;

import rx.subjects.ReplaySubject;

public class RxBus {
    private final int capacity = 3;
    private final ReplaySubject<Object> subject = ReplaySubject.createWithSize(capacity);
}
