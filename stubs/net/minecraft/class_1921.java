// Host stand-in for Minecraft's RenderLayer; the real game provides it.
package net.minecraft;

public class class_1921 {}
