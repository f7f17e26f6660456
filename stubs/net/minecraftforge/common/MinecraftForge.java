/** Stand-in for Forge's MinecraftForge: the event bus. */
package net.minecraftforge.common;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MinecraftForge {
    public static final IEventBus EVENT_BUS = new IEventBus() {
        private final List<Method> handlers = new CopyOnWriteArrayList<>();

        @Override
        public void register(Object target) {
            // Takes only a Class and its static handlers. Forge also accepts an instance and
            // registers its non-static handlers.
            for (Method m : ((Class<?>) target).getDeclaredMethods()) {
                if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers())
                        && m.getParameterCount() == 1) handlers.add(m);
            }
        }

        @Override
        public boolean post(Event event) {
            for (Method m : handlers) {
                if (!m.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    m.invoke(null, event);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
            return event.isCanceled();
        }
    };
}
