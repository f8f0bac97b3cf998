/*
 * Handles right-clicks on the altar with the soul banner item: on the server the banner is first
 * bound to the player, then its resentment is lowered in one of two ways, chosen by whether the
 * player is sneaking. Pacifying costs experience points, which creative players skip; releasing
 * costs souls stored on the banner. Both paths change the banner only through SoulBannerService's
 * updater and report the outcome as an action-bar message. Any other held item falls through to
 * the block's default interaction.
 */
package cn.prinorex.block;

import cn.prinorex.PrinoRex;
import cn.prinorex.SoulConfig;
import cn.prinorex.state.BannerRecord;
import cn.prinorex.state.SoulBannerService;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public final class SoulAltarBlock extends Block {
    public SoulAltarBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Only the soul banner item is handled here; anything else goes on to the default block
        // interaction.
        if (!held.is(PrinoRex.SOUL_BANNER.get())) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // The client only reports success; binding, cost checks and changes to the banner happen
        // on the server branch below.
        if (level.isClientSide) {
            return ItemInteractionResult.SUCCESS;
        }
        // A failed bind stops here, so the orElseThrow below is reached only after a successful
        // bind has made a record available.
        if (!(player instanceof ServerPlayer serverPlayer) || !SoulBannerService.bind(held, serverPlayer)) {
            return ItemInteractionResult.FAIL;
        }

        BannerRecord record = SoulBannerService.record(held, serverPlayer).orElseThrow();
        int before = record.resentment();
        // A banner with no resentment left costs nothing and still returns SUCCESS, so the click
        // counts as handled.
        if (before <= 0) {
            player.displayClientMessage(Component.translatable("message.prinorex.already_calm"), true);
            return ItemInteractionResult.SUCCESS;
        }

        // Sneaking releases souls, otherwise the banner is pacified with experience
        return player.isShiftKeyDown()
                ? release(held, serverPlayer, record, before)
                : pacify(held, serverPlayer, record, before);
    }

    private static ItemInteractionResult pacify(ItemStack held, ServerPlayer player, BannerRecord record, int before) {
        int cost = SoulConfig.PACIFY_XP_COST.get();
        // Creative players skip both this check and the deduction below. For example, with a cost
        // of 30 and 25 total experience the player gets the red cost message and nothing changes.
        if (!player.getAbilities().instabuild && player.totalExperience < cost) {
            player.displayClientMessage(Component.translatable("message.prinorex.pacify_cost", cost)
                    .withStyle(ChatFormatting.RED), true);
            return ItemInteractionResult.FAIL;
        }
        if (!player.getAbilities().instabuild) {
            // Passing a negative amount removes points, so the cost is taken only after the check
            // above has passed.
            player.giveExperiencePoints(-cost);
        }
        // The update goes through the service's updater with the configured amount.
        SoulBannerService.record(held, player, value -> value.pacify(SoulConfig.PACIFY_AMOUNT.get()));
        player.displayClientMessage(Component.translatable("message.prinorex.pacify", before, record.resentment())
                .withStyle(ChatFormatting.GREEN), true);
        return ItemInteractionResult.SUCCESS;
    }

    private static ItemInteractionResult release(ItemStack held, ServerPlayer player, BannerRecord record, int before) {
        int cost = SoulConfig.RELEASE_SOUL_COST.get();
        // Release pays in stored souls rather than experience, and creative mode does not waive
        // it. For example, with 4 souls and a cost of 5 the action fails.
        if (record.souls() < cost) {
            player.displayClientMessage(Component.translatable("message.prinorex.release_cost", cost)
                    .withStyle(ChatFormatting.RED), true);
            return ItemInteractionResult.FAIL;
        }
        SoulBannerService.record(held, player, value -> value.releaseAndCalm(cost, SoulConfig.RELEASE_AMOUNT.get()));
        player.displayClientMessage(Component.translatable("message.prinorex.release", before, record.resentment())
                .withStyle(ChatFormatting.AQUA), true);
        return ItemInteractionResult.SUCCESS;
    }
}
