// Stand-in for Fabric Loader's EnvType; the real loader provides it.
package net.fabricmc.api;

public enum EnvType { CLIENT, SERVER }
