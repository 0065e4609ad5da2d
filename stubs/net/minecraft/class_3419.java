// Host stand-in for Minecraft's SoundCategory (BLOCKS only); the real game provides it.
package net.minecraft;

public enum class_3419 { field_15245 }
