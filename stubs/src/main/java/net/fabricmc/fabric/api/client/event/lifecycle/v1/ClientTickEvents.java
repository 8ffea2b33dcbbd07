package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;

/** Stand-in for Fabric API's client tick events: listeners registered to the end of each client tick. */
public final class ClientTickEvents {
    public static final Event END_CLIENT_TICK = new Event();

    private ClientTickEvents() {
    }

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(class_310 client);
    }

    public static final class Event {
        private final List<EndTick> listeners = new ArrayList<>();

        public void register(EndTick listener) {
            this.listeners.add(listener);
        }

        /** Calls every registered listener, in the order they registered. */
        public EndTick invoker() {
            return client -> this.listeners.forEach(listener -> listener.onEndTick(client));
        }
    }
}
