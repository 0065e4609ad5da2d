// Host stand-in for Minecraft's VoxelShapes; the real game provides it.
package net.minecraft;

public final class class_259 {
    private class_259() {}

    public static class_265 method_1078(class_238 box) { return new class_265(box); }
}
