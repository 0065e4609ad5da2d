// Host stand-in for Minecraft's Formatting: GOLD, GRAY, DARK_GRAY, AQUA.
package net.minecraft;

public enum class_124 { field_1065, field_1080, field_1063, field_1075 }
