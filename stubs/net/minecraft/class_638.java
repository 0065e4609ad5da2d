// Host stand-in for Minecraft's ClientWorld: shows the server world's blocks, as a single-player game does.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638(class_1937 shown) { super(shown.server, shown.key, shown.blocks, shown.blockEntities); }
    public long method_75260() { return server.method_3780(); }
}
