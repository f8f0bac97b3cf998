// Stand-in for NeoForge 21.1 (stubs/): what a payload handler knows of where a payload came to.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();
}
