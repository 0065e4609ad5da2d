// Host stand-in for Minecraft's BlockMirror (FRONT_BACK only); the real game provides it.
package net.minecraft;

public enum class_2415 { field_11301 }
