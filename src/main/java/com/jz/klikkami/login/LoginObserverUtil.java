/*
 * Keeps the screens that listen for phone-login events. Adding is idempotent, because
 * BaseActivity adds itself on every resume; each event goes to every registered observer.
 */
package com.jz.klikkami.login;

import java.util.ArrayList;
import java.util.List;

public class LoginObserverUtil {
    private static final List<PhoneLoginObserver> observers = new ArrayList<>();

    public static void addPhoneObservers(PhoneLoginObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void removePhoneObservers(PhoneLoginObserver observer) {
        observers.remove(observer);
    }

    /** A copy, so an observer may remove itself (finish) while the event is delivered. */
    static List<PhoneLoginObserver> getObservers() {
        return new ArrayList<>(observers);
    }
}
