// Host stand-in for Minecraft's MatrixStack; the stand-in has no transforms.
package net.minecraft;

public class class_4587 {}
