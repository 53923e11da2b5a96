package com.torterex.hotvideos2017.myservice;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the app's singletons, one instance for each class, for as long as the process lives.
 */
public class SingletonHolder {

    private static final SingletonHolder INSTANCE = new SingletonHolder();

    private final Map<Class<?>, Object> singletons = new LinkedHashMap<>();

    public static SingletonHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Object singleton) {
        singletons.put(singleton.getClass(), singleton);
    }
}
