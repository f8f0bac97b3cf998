// Stand-in for NeoForge 21.1 (stubs/): a registry entry made later, when its register's registry
// event fires; reading it before then fails, as in the game.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    protected DeferredHolder(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    public T get() {
        if (value == null) {
            throw new NullPointerException("Trying to access unbound value: " + id);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    void bind(Object registered) {
        value = (T) registered;
    }
}
