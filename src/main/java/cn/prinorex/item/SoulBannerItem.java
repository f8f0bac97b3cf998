/*
 * Defines the held banner item that marks mobs, switches banner modes and masters, and casts soul
 * projectiles, all through a per-stack BannerRecord that SoulBannerService binds to a server
 * player and updates through callback edits. Each interaction first runs on the server and binds
 * the stack, then reads the record, applies changes through SoulBannerService.record with an
 * update function, and finishes by pushing the new state to the player's HUD with
 * SoulNetwork.syncHudNow. Casting checks cooldown, targets, spirit cap and soul power before
 * spending anything, then may trigger a backlash once resentment reaches its top tier.
 */
package cn.prinorex.item;

import cn.prinorex.SoulConfig;
import cn.prinorex.SoulEvents;
import cn.prinorex.SoulState;
import cn.prinorex.entity.SoulProjectileEntity;
import cn.prinorex.network.SoulNetwork;
import cn.prinorex.state.BannerRecord;
import cn.prinorex.state.MasterSoul;
import cn.prinorex.state.ResentmentTier;
import cn.prinorex.state.SoulBannerService;
import cn.prinorex.state.SpiritRules;

import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class SoulBannerItem extends Item {
	public SoulBannerItem(Properties properties) {
		super(properties);
	}

	/**
	 * Right-clicking a mob marks it for the banner's instance; only hostile-looking mobs qualify,
	 * and any other target passes so vanilla handling continues.
	 */
	@Override
	public InteractionResult interactLivingEntity(
		ItemStack stack,
		Player player,
		LivingEntity target,
		InteractionHand hand
	) {
		// The client only reports success; binding, marking and messages all happen on the server.
		if (player.level().isClientSide) {
			return InteractionResult.SUCCESS;
		}
		if (!(player instanceof ServerPlayer serverPlayer)) {
			return InteractionResult.PASS;
		}
		if (!(target instanceof Mob mob) || !mob.canBeSeenAsEnemy()) {
			return InteractionResult.PASS;
		}

		// A false return from bind ends the interaction with the not-owner message, so nothing
		// below runs for a foreign banner.
		if (!SoulBannerService.bind(stack, serverPlayer)) {
			player.displayClientMessage(
				Component.translatable("message.prinorex.not_owner")
					.withStyle(ChatFormatting.RED),
				true
			);
			return InteractionResult.FAIL;
		}

		// orElseThrow relies on a successful bind having produced a record for this stack and
		// player.
		BannerRecord record = SoulBannerService.record(stack, serverPlayer).orElseThrow();
		SoulEvents.MarkResult result = SoulEvents.tryMark(
			target,
			serverPlayer,
			record.instanceId()
		);
		// A LOCKED result stops before any effect or mode change; every other result counts as a
		// mark and is reported as new or refreshed.
		if (result == SoulEvents.MarkResult.LOCKED) {
			player.displayClientMessage(
				Component.translatable("message.prinorex.mark_locked")
					.withStyle(ChatFormatting.RED),
				true
			);
			return InteractionResult.FAIL;
		}

		// Marking while in service mode drops the banner back into capture mode, and the message
		// later gets a suffix saying so.
		boolean leftAttackMode = "service".equals(record.mode());
		if (leftAttackMode) {
			SoulBannerService.record(
				stack,
				serverPlayer,
				BannerRecord::forceCaptureMode
			);
		}

		serverPlayer.serverLevel().sendParticles(
			ParticleTypes.SOUL,
			target.getX(),
			target.getY(0.6),
			target.getZ(),
			12,
			0.35,
			0.5,
			0.35,
			0.02
		);
		player.level().playSound(
			null,
			target.blockPosition(),
			SoundEvents.SOUL_ESCAPE.value(),
			SoundSource.PLAYERS,
			0.7F,
			1.2F
		);
		// Converts the configured tick duration to seconds at 20 ticks per second, for example 200
		// ticks gives 10.0 seconds.
		double seconds = SoulConfig.MARK_DURATION_TICKS.get() / 20.0D;
		Component markMessage = Component.translatable(
			result == SoulEvents.MarkResult.REFRESHED
				? "message.prinorex.mark_refreshed"
				: "message.prinorex.marked",
			seconds
		);
		if (leftAttackMode) {
			markMessage = markMessage.copy().append(
				Component.translatable("message.prinorex.capture_mode_suffix")
			);
		}
		// The true flag shows the message on the action bar rather than in chat.
		player.displayClientMessage(
			markMessage,
			true
		);
		SoulNetwork.syncHudNow(serverPlayer, stack);
		return InteractionResult.SUCCESS;
	}

	/**
	 * Right-click in the air: sneaking cycles the master in service mode or the mode otherwise;
	 * without sneaking, capture mode switches mode and any other mode casts.
	 */
	@Override
	public InteractionResultHolder<ItemStack> use(
		Level level,
		Player player,
		InteractionHand hand
	) {
		ItemStack stack = player.getItemInHand(hand);
		if (level.isClientSide) {
			return InteractionResultHolder.success(stack);
		}
		if (!(player instanceof ServerPlayer serverPlayer)) {
			return InteractionResultHolder.fail(stack);
		}
		if (!SoulBannerService.bind(stack, serverPlayer)) {
			return InteractionResultHolder.fail(stack);
		}

		BannerRecord record = SoulBannerService.record(stack, serverPlayer).orElseThrow();
		if (player.isShiftKeyDown()) {
			if ("service".equals(record.mode())) {
				// The unlock soul count is passed in so cycleMaster can decide which masters are
				// selectable.
				SoulBannerService.record(
					stack,
					serverPlayer,
					value -> value.cycleMaster(SoulConfig.MASTER_UNLOCK_SOULS.get())
				);
				// The message reads the master from record after the update call, not from a value
				// captured before it.
				player.displayClientMessage(
					Component.translatable(SoulState.displayKey(record.master().id())),
					true
				);
			} else {
				SoulBannerService.record(stack, serverPlayer, BannerRecord::cycleMode);
				player.displayClientMessage(
					Component.translatable(
						"message.prinorex.mode_changed",
						Component.translatable(SoulState.displayKey(record.mode()))
					),
					true
				);
			}
			SoulNetwork.syncHudNow(serverPlayer, stack);
			return InteractionResultHolder.success(stack);
		}
		// Without sneaking, capture mode cannot cast; the click only advances the mode.
		if ("capture".equals(record.mode())) {
			SoulBannerService.record(stack, serverPlayer, BannerRecord::cycleMode);
			player.displayClientMessage(
				Component.translatable(
					"message.prinorex.mode_changed",
					Component.translatable(SoulState.displayKey(record.mode()))
				),
				true
			);
			SoulNetwork.syncHudNow(serverPlayer, stack);
			return InteractionResultHolder.success(stack);
		}

		cast(serverPlayer, stack, record);
		return InteractionResultHolder.success(stack);
	}

	/**
	 * All four gates (cooldown, targets, spirit cap, soul power) are checked before the record is
	 * touched, so a refused cast costs no power, cooldown or resentment.
	 */
	private static void cast(
		ServerPlayer player,
		ItemStack stack,
		BannerRecord record
	) {
		long now = player.level().getGameTime();
		if (record.cooldownUntil() > now) {
			player.displayClientMessage(
				Component.translatable("message.prinorex.cooldown"),
				true
			);
			return;
		}

		ServerLevel level = player.serverLevel();
		// Searches a box grown by 12 blocks on every side of the player, keeping only mobs
		// SoulProjectileEntity.validTarget accepts.
		List<Mob> targets = level
			.getEntitiesOfClass(
				Mob.class,
				player.getBoundingBox().inflate(12.0D),
				mob -> SoulProjectileEntity.validTarget(player, mob)
			);
		if (targets.isEmpty()) {
			player.displayClientMessage(
				Component.translatable("message.prinorex.no_target"),
				true
			);
			return;
		}
		// Sorts ascending by squared distance so the nearest valid mob is targets.get(0).
		targets.sort(Comparator.comparingDouble(player::distanceToSqr));

		int active = SoulProjectileEntity.countOwned(level, player.getUUID());
		// This switch expression has no default, so these three cases must cover every MasterSoul
		// constant for the code to compile.
		int requested = switch (record.master()) {
			case BLAST_SOUL -> 1;
			case CORPSE_LORD -> 2;
			case BONE_GENERAL -> 3;
		};
		// The number spawned comes from SpiritRules using the configured cap, the player's live
		// projectiles and the master's request; zero or less refuses the cast.
		int count = SpiritRules.allowedToSpawn(
			SoulConfig.MAX_REAL_SPIRITS.get(),
			active,
			requested
		);
		if (count <= 0) {
			player.displayClientMessage(
				Component.translatable("message.prinorex.spirit_cap"),
				true
			);
			return;
		}
		if (record.soulPower() < SoulConfig.SKILL_SOUL_COST.get()) {
			player.displayClientMessage(
				Component.translatable("message.prinorex.no_power")
					.withStyle(ChatFormatting.RED),
				true
			);
			return;
		}

		// The tier is taken before spending so the later comparison can tell whether this cast
		// crossed a threshold.
		ResentmentTier before = tier(record.resentment());
		SoulBannerService.record(stack, player, value -> {
			value.spendPower(SoulConfig.SKILL_SOUL_COST.get());
			value.setCooldown(
				now + SoulConfig.SKILL_COOLDOWN_TICKS.get()
			);
			value.addResentment(
				SoulConfig.SKILL_RESENTMENT.get(),
				SoulConfig.RESTLESS_THRESHOLD.get(),
				SoulConfig.DANGEROUS_THRESHOLD.get(),
				SoulConfig.BACKLASH_THRESHOLD.get()
			);
		});

		// Targets are reused round robin: with count 3 and two targets, projectiles go to targets
		// 0, 1, then 0 again.
		for (int i = 0; i < count; i++) {
			Mob target = targets.get(i % targets.size());
			spawnProjectile(player, record, target, i, count);
		}
		level.playSound(
			null,
			player.blockPosition(),
			SoundEvents.EVOKER_CAST_SPELL,
			SoundSource.PLAYERS,
			0.9F,
			0.7F
		);
		player.displayClientMessage(
			Component.translatable("message.prinorex.attack_started", count),
			true
		);
		// Reaching the backlash tier replaces the tier-change notice with the backlash itself;
		// other tier changes go to chat, red for dangerous and gold for the rest.
		ResentmentTier after = tier(record.resentment());
		if (after == ResentmentTier.BACKLASH) {
			triggerBacklash(player, stack, record);
		} else if (after != before) {
			player.displayClientMessage(
				Component.translatable("message.prinorex.resentment_" + after.id()).withStyle(
					after == ResentmentTier.DANGEROUS
						? ChatFormatting.RED
						: ChatFormatting.GOLD
				),
				false
			);
		}
		SoulNetwork.syncHudNow(player, stack);
	}

	/**
	 * Spawns one projectile tied to the banner's instance and master, starting just below the
	 * player's eye height.
	 */
	private static void spawnProjectile(
		ServerPlayer player,
		BannerRecord record,
		Mob target,
		int index,
		int count
	) {
		SoulProjectileEntity projectile = new SoulProjectileEntity(
			player,
			record.instanceId(),
			record.master()
		);
		projectile.setPos(
			player.getX(),
			player.getEyeY() - 0.2,
			player.getZ()
		);
		if (record.master() == MasterSoul.CORPSE_LORD) {
			// Spread the projectiles evenly in a ring around the player
			double angle = Math.PI * 2.0D * index / Math.max(1, count);
			Vec3 direction = new Vec3(
				Math.cos(angle) * 0.22D,
				0.08D,
				Math.sin(angle) * 0.22D
			);
			projectile.setDeltaMovement(direction);
		} else {
			// Aims from the projectile's spawn point to the target's eyes; bone general fires at
			// speed 1.35, blast soul at 0.8, both with inaccuracy 1.0.
			Vec3 direction = target.getEyePosition().subtract(projectile.position());
			projectile.shoot(
				direction.x,
				direction.y,
				direction.z,
				record.master() == MasterSoul.BONE_GENERAL ? 1.35F : 0.8F,
				1.0F
			);
		}
		player.serverLevel().addFreshEntity(projectile);
	}

	/**
	 * Backlash deals 8 magic damage, removes every projectile the player owns in this level and
	 * lowers resentment.
	 */
	private static void triggerBacklash(
		ServerPlayer player,
		ItemStack stack,
		BannerRecord record
	) {
		ServerLevel level = player.serverLevel();
		level.sendParticles(
			ParticleTypes.SCULK_SOUL,
			player.getX(),
			player.getY(1.0),
			player.getZ(),
			80,
			2.5,
			1.0,
			2.5,
			0.08
		);
		level.playSound(
			null,
			player.blockPosition(),
			SoundEvents.WARDEN_SONIC_BOOM,
			SoundSource.PLAYERS,
			1.0F,
			0.65F
		);
		player.hurt(player.damageSources().magic(), 8.0F);
		SoulProjectileEntity.removeOwned(level, player.getUUID());
		// The reset is capped one below the backlash threshold, so it can never sit at or above
		// that threshold: reset 50 with threshold 40 becomes 39.
		SoulBannerService.record(
			stack,
			player,
			value -> value.setResentment(
				Math.min(
					SoulConfig.BACKLASH_RESET.get(),
					SoulConfig.BACKLASH_THRESHOLD.get() - 1
				)
			)
		);
		player.displayClientMessage(
			Component.translatable("message.prinorex.backlash")
				.withStyle(ChatFormatting.DARK_RED),
			false
		);
	}

	/**
	 * Maps a raw resentment value to a tier using the three configured thresholds, so every tier
	 * check in this class uses the same config.
	 */
	private static ResentmentTier tier(int resentment) {
		return ResentmentTier.forValue(
			resentment,
			SoulConfig.RESTLESS_THRESHOLD.get(),
			SoulConfig.DANGEROUS_THRESHOLD.get(),
			SoulConfig.BACKLASH_THRESHOLD.get()
		);
	}

	/**
	 * Builds the tooltip from SoulState reads on the stack alone, so no player or binding is
	 * needed.
	 */
	@Override
	public void appendHoverText(
		ItemStack stack,
		TooltipContext context,
		List<Component> tooltip,
		TooltipFlag flag
	) {
		tooltip.add(
			Component.translatable(
				"tooltip.prinorex.stage",
				Component.translatable(SoulState.displayKey(SoulState.stage(stack)))
			).withStyle(ChatFormatting.GRAY)
		);
		tooltip.add(
			Component.translatable("tooltip.prinorex.souls", SoulState.souls(stack))
				.withStyle(ChatFormatting.AQUA)
		);
		tooltip.add(
			Component.translatable("tooltip.prinorex.power", SoulState.soulPower(stack))
				.withStyle(ChatFormatting.BLUE)
		);
		tooltip.add(
			Component.translatable(
				"tooltip.prinorex.resentment",
				SoulState.resentment(stack)
			).withStyle(ChatFormatting.DARK_RED)
		);
		tooltip.add(
			Component.translatable(
				"tooltip.prinorex.families",
				SoulState.familySouls(stack, "corpse"),
				SoulState.familySouls(stack, "bone"),
				SoulState.familySouls(stack, "blast")
			).withStyle(ChatFormatting.DARK_AQUA)
		);
		tooltip.add(
			Component.translatable(
				"tooltip.prinorex.master",
				Component.translatable(SoulState.displayKey(SoulState.master(stack)))
			).withStyle(ChatFormatting.LIGHT_PURPLE)
		);
		tooltip.add(
			Component.translatable(
				"tooltip.prinorex.mode",
				Component.translatable(SoulState.displayKey(SoulState.mode(stack)))
			).withStyle(ChatFormatting.GOLD)
		);
		// The unlock hint shows while either bone general or blast soul is still locked.
		if (
			!SoulState.isMasterUnlocked(
				stack,
				"bone_general",
				SoulConfig.MASTER_UNLOCK_SOULS.get()
			)
			|| !SoulState.isMasterUnlocked(
				stack,
				"blast_soul",
				SoulConfig.MASTER_UNLOCK_SOULS.get()
			)
		) {
			tooltip.add(
				Component.translatable(
					"tooltip.prinorex.unlock",
					SoulConfig.MASTER_UNLOCK_SOULS.get()
				).withStyle(ChatFormatting.DARK_GRAY)
			);
		}
		String owner = SoulState.ownerName(stack);
		// A blank owner name, as on an unbound stack, skips the owner line.
		if (!owner.isBlank()) {
			tooltip.add(
				Component.translatable("tooltip.prinorex.owner", owner)
					.withStyle(ChatFormatting.DARK_GRAY)
			);
		}
		tooltip.add(
			Component.translatable("tooltip.prinorex.controls")
				.withStyle(ChatFormatting.DARK_GRAY)
		);
		tooltip.add(
			Component.translatable("tooltip.prinorex.interface")
				.withStyle(ChatFormatting.GOLD)
		);
	}
}
