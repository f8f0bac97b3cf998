// Stand-in for Minecraft 1.21.1 (stubs/): an animal a player can own.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class TamableAnimal extends Mob {
    private UUID ownerUUID;

    public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public void setOwnerUUID(UUID owner) {
        ownerUUID = owner;
    }
}
