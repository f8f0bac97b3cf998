// Stand-in for Minecraft 1.21.1 (stubs/): a client's settings.
package net.minecraft.server.level;

public record ClientInformation() {
    public static ClientInformation createDefault() {
        return new ClientInformation();
    }
}
