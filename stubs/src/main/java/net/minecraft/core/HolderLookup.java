// Stand-in for Minecraft's HolderLookup: the registries that item (de)serialization is given.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
