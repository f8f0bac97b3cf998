// Stand-in for Minecraft 1.21.1 (stubs/): a key binding that counts its presses until consumed.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int key;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the raw key code as an int, where the game's method returns an InputConstants.Key.
     */
    public int getKey() {
        return key;
    }

    public String getCategory() {
        return category;
    }

    public void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
