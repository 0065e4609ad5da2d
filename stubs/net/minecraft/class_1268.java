// Host stand-in for Minecraft's Hand; the real game provides it.
package net.minecraft;

public enum class_1268 { MAIN_HAND, OFF_HAND }
