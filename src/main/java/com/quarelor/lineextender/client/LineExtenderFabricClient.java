/*
 * Client entry point that registers the extend-mode preview renderer, the key bindings and the
 * server-driven preview handlers.
 */
package com.quarelor.lineextender.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class LineExtenderFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        LineExtenderPreviewRenderer.register();
        LineExtenderKeys.register();
        BuildClientPreview.register();
    }
}
