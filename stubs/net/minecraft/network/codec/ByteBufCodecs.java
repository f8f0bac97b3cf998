// Stand-in for Minecraft 1.21.1 (stubs/): codecs of single values.
package net.minecraft.network.codec;

import java.util.function.UnaryOperator;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;

/**
 * Hands the value itself, a tag as a copy, to the buffer; the game's codecs write bytes.
 */
public final class ByteBufCodecs {
    public static final StreamCodec<RegistryFriendlyByteBuf, Boolean> BOOL = value(UnaryOperator.identity());
    public static final StreamCodec<RegistryFriendlyByteBuf, Integer> VAR_INT = value(UnaryOperator.identity());
    public static final StreamCodec<RegistryFriendlyByteBuf, CompoundTag> COMPOUND_TAG = value(CompoundTag::copy);

    private ByteBufCodecs() {
    }

    private static <T> StreamCodec<RegistryFriendlyByteBuf, T> value(UnaryOperator<T> copy) {
        return new StreamCodec<>() {
            @Override
            public T decode(RegistryFriendlyByteBuf buffer) {
                return buffer.read();
            }

            @Override
            public void encode(RegistryFriendlyByteBuf buffer, T value) {
                buffer.write(copy.apply(value));
            }
        };
    }
}
