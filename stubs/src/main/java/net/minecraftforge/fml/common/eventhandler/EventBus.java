// Stand-in for Forge 1.12.2's EventBus: calls the @SubscribeEvent handlers of registered classes or objects
// whose parameter type fits the event (and, for generic events, whose type argument does), by priority.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EventBus {
    private final List<Listener> listeners = new ArrayList<>();

    /** A Class registers its static handlers, any other object its instance handlers. */
    public void register(Object target) {
        boolean statics = target instanceof Class;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        // Declared methods of any access are taken, private ones included, but inherited ones are
        // not; Forge takes only public methods, inherited ones included.
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscription = method.getAnnotation(SubscribeEvent.class);
            if (subscription == null || Modifier.isStatic(method.getModifiers()) != statics) continue;
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                throw new IllegalArgumentException("Handler " + method + " must take one Event");
            }
            method.setAccessible(true);
            // Registering the same target again adds its handlers again, so each runs twice per
            // event; Forge ignores a second registration of a target.
            listeners.add(new Listener(statics ? null : target, method, subscription));
        }
        listeners.sort(Comparator.comparing(listener -> listener.subscription.priority()));
    }

    /** Returns whether the event was canceled. */
    public boolean post(Event event) {
        for (Listener listener : new ArrayList<>(listeners)) {
            if (!listener.accepts(event) || event.isCanceled() && !listener.subscription.receiveCanceled()) continue;
            try {
                listener.method.invoke(listener.owner, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
            }
        }
        return event.isCanceled();
    }

    private static final class Listener {
        final Object owner;
        final Method method;
        final SubscribeEvent subscription;

        Listener(Object owner, Method method, SubscribeEvent subscription) {
            this.owner = owner;
            this.method = method;
            this.subscription = subscription;
        }

        boolean accepts(Event event) {
            if (!method.getParameterTypes()[0].isInstance(event)) return false;
            Type parameter = method.getGenericParameterTypes()[0];
            if (!(event instanceof GenericEvent) || !(parameter instanceof ParameterizedType)) return true;
            Type argument = ((ParameterizedType) parameter).getActualTypeArguments()[0];
            return argument == ((GenericEvent<?>) event).getGenericType();
        }
    }
}
