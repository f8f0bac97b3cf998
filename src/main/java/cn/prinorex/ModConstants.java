package cn.prinorex;

/** Identifiers for the mod and its network protocol version. */
public final class ModConstants {
    public static final String MOD_ID = "prinorex";
    /**
     * Bumping this string should go with any change to the payload format, so that mismatched
     * client and server builds are told apart.
     */
    public static final String NETWORK_VERSION = "3";

    private ModConstants() {
    }
}
