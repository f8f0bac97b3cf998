// Stand-in for Minecraft 1.21.1 (stubs/): the single-player connection's buffer, which carries
// values in order instead of bytes.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;

public final class RegistryFriendlyByteBuf {
    private final Deque<Object> values = new ArrayDeque<>();

    public void write(Object value) {
        values.addLast(value);
    }

    @SuppressWarnings("unchecked")
    public <T> T read() {
        return (T) values.removeFirst();
    }
}
