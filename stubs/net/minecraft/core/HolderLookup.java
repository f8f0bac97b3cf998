// Stand-in for Minecraft 1.21.1 (stubs/): the registries handed to saved data.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
