// Host stand-in for Minecraft's SoundEvents; the stand-in plays no sound.
package net.minecraft;

public enum class_3417 { field_14559 }
