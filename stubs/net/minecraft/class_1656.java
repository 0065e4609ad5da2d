// Host stand-in for Minecraft's PlayerAbilities; here it also keeps the game mode.
package net.minecraft;

public class class_1656 {
    public boolean field_7477;
    String gameMode = "survival";
}
