// Host stand-in for Minecraft's TooltipDisplayComponent; the real game provides it.
package net.minecraft;

public final class class_10712 {}
