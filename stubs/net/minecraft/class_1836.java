// Host stand-in for Minecraft's TooltipType; the real game provides it.
package net.minecraft;

public interface class_1836 {}
