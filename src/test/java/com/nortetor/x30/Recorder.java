package com.nortetor.x30;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.time.Duration;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/** Records the calls made on a callback interface; waits for them while running the main looper. */
public class Recorder implements InvocationHandler {

    private final Map<String, List<Object[]>> calls = new ConcurrentHashMap<>();
    private final Map<String, Integer> taken = new ConcurrentHashMap<>();

    public <T> T as(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "equals": return proxy == args[0];
            case "hashCode": return System.identityHashCode(proxy);
            case "toString": return "Recorder";
            default:
                calls.computeIfAbsent(method.getName(), k -> Collections.synchronizedList(new ArrayList<>()))
                        .add(args == null ? new Object[0] : args);
                return null;
        }
    }

    public int count(String name) {
        List<Object[]> list = calls.get(name);
        return list == null ? 0 : list.size();
    }

    /** Waits for the n-th call of the method and returns its arguments. */
    public Object[] await(String name, int n) {
        until(() -> count(name) >= n);
        return calls.get(name).get(n - 1);
    }

    /** Runs the main looper, its clock included, until the condition holds, at most 20 s. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The arguments of the method's next call not yet taken. */
    public Object[] await(String name) {
        int n = taken.merge(name, 1, Integer::sum);
        return await(name, n);
    }

    /** The first argument of the method's next call not yet taken. */
    public Object next(String name) {
        return await(name)[0];
    }
}
