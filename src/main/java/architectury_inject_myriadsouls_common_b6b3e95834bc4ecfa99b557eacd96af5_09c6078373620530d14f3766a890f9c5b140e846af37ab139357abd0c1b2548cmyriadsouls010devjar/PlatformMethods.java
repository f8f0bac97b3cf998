/*
 * Returns the fixed loader target "neoforge" from one static method and holds no state.
 */
package architectury_inject_myriadsouls_common_b6b3e95834bc4ecfa99b557eacd96af5_09c6078373620530d14f3766a890f9c5b140e846af37ab139357abd0c1b2548cmyriadsouls010devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
