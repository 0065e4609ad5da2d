// Host stand-in for Minecraft's BlockRotation; the real game provides it.
package net.minecraft;

public enum class_2470 { NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90 }
