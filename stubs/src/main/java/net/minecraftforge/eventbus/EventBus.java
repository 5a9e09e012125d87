// Stand-in for Forge 47's net.minecraftforge.eventbus.EventBus: dispatches events to listeners by
// event type, then priority, then registration order.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> eventType, EventPriority priority, boolean receiveCanceled, long order,
                            Consumer<Event> handler) {
    }

    private static final Comparator<Listener> ORDER =
            Comparator.comparing(Listener::priority).thenComparingLong(Listener::order);

    private final Map<Object, Boolean> registered = Collections.synchronizedMap(new IdentityHashMap<>());
    private final List<Listener> listeners = new ArrayList<>();
    private volatile Listener[] sorted = new Listener[0];
    private long nextOrder;

    @Override
    public void register(Object target) {
        if (registered.putIfAbsent(target, Boolean.TRUE) != null) {
            return;
        }
        if (target instanceof Class<?> clazz) {
            for (Method m : clazz.getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) && m.isAnnotationPresent(SubscribeEvent.class)) {
                    addMethod(null, m, m.getAnnotation(SubscribeEvent.class));
                }
            }
        } else {
            for (Method m : target.getClass().getMethods()) {
                if (!Modifier.isStatic(m.getModifiers())) {
                    SubscribeEvent annotation = findAnnotation(target.getClass(), m);
                    if (annotation != null) {
                        addMethod(target, m, annotation);
                    }
                }
            }
        }
    }

    /** The @SubscribeEvent on this method or on the method it overrides in a supertype. */
    private static SubscribeEvent findAnnotation(Class<?> type, Method m) {
        if (type == null) {
            return null;
        }
        try {
            Method declared = type.getDeclaredMethod(m.getName(), m.getParameterTypes());
            if (declared.isAnnotationPresent(SubscribeEvent.class)) {
                return declared.getAnnotation(SubscribeEvent.class);
            }
        } catch (NoSuchMethodException ignored) {
            // not declared here: look further up
        }
        SubscribeEvent found = findAnnotation(type.getSuperclass(), m);
        for (Class<?> itf : type.getInterfaces()) {
            if (found == null) {
                found = findAnnotation(itf, m);
            }
        }
        return found;
    }

    private void addMethod(Object target, Method m, SubscribeEvent annotation) {
        Class<?>[] params = m.getParameterTypes();
        if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
            throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but requires "
                    + params.length + " arguments. Event handler methods must require a single argument of a subtype of Event.");
        }
        m.setAccessible(true);
        addListener(params[0], annotation.priority(), annotation.receiveCanceled(), event -> invoke(m, target, event));
    }

    private static void invoke(Method m, Object target, Event event) {
        try {
            m.invoke(target, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) {
                throw re;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType,
                                              Consumer<T> consumer) {
        addListener(eventType, priority, receiveCanceled, event -> consumer.accept((T) event));
    }

    private synchronized void addListener(Class<?> eventType, EventPriority priority, boolean receiveCanceled,
                                          Consumer<Event> handler) {
        listeners.add(new Listener(eventType, priority, receiveCanceled, nextOrder++, handler));
        Listener[] copy = listeners.toArray(new Listener[0]);
        Arrays.sort(copy, ORDER);
        sorted = copy;
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : sorted) {
            // Only the event's class is matched; a generic event's type parameter is not checked,
            // whereas the public bus delivers a generic event only to listeners declared for that
            // parameter.
            if (!listener.eventType().isAssignableFrom(event.getClass())) {
                continue;
            }
            if (event.isCanceled() && !listener.receiveCanceled()) {
                continue;
            }
            // An exception from a handler propagates straight out of post, while the public bus
            // first passes it to its exception handler and then rethrows.
            listener.handler().accept(event);
        }
        return event.isCanceled();
    }
}
