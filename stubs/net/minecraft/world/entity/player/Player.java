// Stand-in for Minecraft 1.21.1 (stubs/): a player. Messages sent with displayClientMessage are
// kept in order, marked action bar or chat. A tick posts PlayerTickEvent.Post.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    public final List<Message> messages = new ArrayList<>();
    public int totalExperience;

    public record Message(Component text, boolean actionBar) {
    }

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
    }

    @Override
    public void tick() {
        super.tick();
        // Posts only the post event; the game's player tick also posts PlayerTickEvent.Pre before
        // its update.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public ItemStack getMainHandItem() {
        return getInventory().getSelected();
    }

    public ItemStack getOffhandItem() {
        return getInventory().offhand;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            getInventory().setItem(getInventory().selected, stack);
        } else {
            getInventory().offhand = stack;
        }
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        // Keeps the message in a list; the game sends or shows it instead.
        messages.add(new Message(message, actionBar));
    }

    public void giveExperiencePoints(int points) {
        totalExperience = Math.max(0, totalExperience + points);
    }

    /** A right-click on an entity with the item in that hand. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        return entity instanceof LivingEntity living && !stack.isEmpty()
                ? stack.getItem().interactLivingEntity(stack, this, living, hand) : InteractionResult.PASS;
    }

    /** A bare-handed attack. */
    public void attack(Entity target) {
        // Always deals 1 damage, the game's bare-hand value, whatever is held; the game adds
        // weapon, enchantment and critical bonuses.
        target.hurt(damageSources().playerAttack(this), 1.0F);
    }
}
