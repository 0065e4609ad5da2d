// Host stand-in for Minecraft's BlockItem; the real game provides it.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block) { super(new class_1793()); this.block = block; }
    public class_2248 method_7711() { return block; }
    @Override public class_2561 method_63680() { return class_2561.method_43471("block.minecraft." + block.id); }
    @Override public String toString() { return block.toString(); }
}
