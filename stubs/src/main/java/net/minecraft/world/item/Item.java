// Stand-in for Minecraft's Item: one instance per id, as in the game's registry.
package net.minecraft.world.item;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Item {
    private static final Map<String, Item> REGISTRY = new ConcurrentHashMap<>();
    private final String id;

    private Item(String id) { this.id = id; }

    public static Item byId(String id) { return REGISTRY.computeIfAbsent(id, Item::new); }

    @Override
    public String toString() { return id; }
}
