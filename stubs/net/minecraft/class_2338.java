// Host stand-in for Minecraft's BlockPos; the real game provides it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2338 extends class_2382 {
    public static final class_2338 field_10980 = new class_2338(0, 0, 0);

    public class_2338(int x, int y, int z) { super(x, y, z); }
    public class_2338 method_10062() { return this; }
    public class_2338 method_10069(int dx, int dy, int dz) { return new class_2338(method_10263() + dx, method_10264() + dy, method_10260() + dz); }
    public class_2338 method_10081(class_2382 v) { return method_10069(v.method_10263(), v.method_10264(), v.method_10260()); }
    public class_2338 method_10059(class_2382 v) { return method_10069(-v.method_10263(), -v.method_10264(), -v.method_10260()); }
    public class_2338 method_10079(class_2350 d, int n) { return method_10069(d.x * n, d.y * n, d.z * n); }
    public class_2338 method_10093(class_2350 d) { return method_10079(d, 1); }
    public class_2338 method_10084() { return method_10093(class_2350.field_11036); }
    public class_2338 method_10074() { return method_10093(class_2350.field_11033); }

    /** Every position of the box between two corners. */
    public static Iterable<class_2338> method_10097(class_2338 a, class_2338 b) {
        // Builds a list of distinct immutable positions up front, while Minecraft iterates lazily
        // and reuses one mutable position, so its callers must copy each with method_10062.
        List<class_2338> all = new ArrayList<>();
        for (int x = Math.min(a.method_10263(), b.method_10263()); x <= Math.max(a.method_10263(), b.method_10263()); x++)
            for (int y = Math.min(a.method_10264(), b.method_10264()); y <= Math.max(a.method_10264(), b.method_10264()); y++)
                for (int z = Math.min(a.method_10260(), b.method_10260()); z <= Math.max(a.method_10260(), b.method_10260()); z++)
                    all.add(new class_2338(x, y, z));
        return all;
    }
}
