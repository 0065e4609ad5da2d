// Host stand-in for Minecraft's ComponentType; the real game provides it.
package net.minecraft;

public final class class_9331<T> {}
