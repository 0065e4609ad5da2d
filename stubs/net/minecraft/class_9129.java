// Host stand-in for Minecraft's RegistryByteBuf; the real game provides it.
package net.minecraft;

public class class_9129 extends class_2540 {}
