// Host stand-in for Minecraft's Direction and Direction.Axis; the real game provides them.
package net.minecraft;

public enum class_2350 {
    field_11033(0, -1, 0), field_11036(0, 1, 0), field_11043(0, 0, -1), field_11035(0, 0, 1), field_11039(-1, 0, 0), field_11034(1, 0, 0);

    final int x, y, z;

    class_2350(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
    public class_2351 method_10166() { return x != 0 ? class_2351.field_11048 : y != 0 ? class_2351.field_11052 : class_2351.field_11051; }
    public class_2350 method_10153() { return of(-x, -y, -z); }
    /** Clockwise seen from above: north to east. */
    public class_2350 method_10170() { return of(-z, y, x); }
    /**
     * Turning up or down, this and method_10170 give the same direction back, where Minecraft
     * throws.
     */
    public class_2350 method_10160() { return of(z, y, -x); }

    private static class_2350 of(int x, int y, int z) {
        for (class_2350 d : values()) if (d.x == x && d.y == y && d.z == z) return d;
        throw new IllegalArgumentException();
    }

    public enum class_2351 {
        field_11048, field_11052, field_11051;

        public boolean method_10179() { return this != field_11052; }
    }
}
