// Stand-in for NeoForge 21.1 (stubs/): posted around a client tick.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    public static final class Post extends ClientTickEvent {
    }
}
