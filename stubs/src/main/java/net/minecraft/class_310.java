package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/**
 * Stand-in for the Minecraft client (intermediary class_310, MinecraftClient): the player, open screen,
 * connection and server entry that the mod reads, a world to join, and a tick that fires END_CLIENT_TICK.
 */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public class_437 field_1755;
    private class_634 networkHandler;
    private class_642 serverEntry;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_634 method_1562() {
        return this.networkHandler;
    }

    public boolean method_1542() {
        return this.networkHandler != null && this.serverEntry == null;
    }

    public class_642 method_1558() {
        return this.serverEntry;
    }

    /** Joins a singleplayer world when the server is null, else that server. */
    public void joinWorld(class_642 server) {
        this.field_1724 = new class_746();
        this.networkHandler = new class_634();
        this.serverEntry = server;
    }

    /** One client tick: there is no game to run here, so it only ends by firing the end-of-tick event. */
    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
