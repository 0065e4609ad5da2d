// Stand-in for Fabric API's WorldRenderContext; the real API provides it.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_757;

public record WorldRenderContext(class_4587 matrices, class_757 gameRenderer, class_4597 consumers) {}
