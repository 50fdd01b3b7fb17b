// Stand-in for FML's LoadingModList: the mod ids that the stand-in launcher was started with.
package net.neoforged.fml.loading;

import java.util.Set;

public final class LoadingModList {
    private static LoadingModList current;
    private final Set<String> modIds;

    private LoadingModList(Set<String> modIds) { this.modIds = modIds; }

    public static LoadingModList of(Set<String> modIds) { return current = new LoadingModList(Set.copyOf(modIds)); }
    public static LoadingModList get() { return current; }
    public Object getModFileById(String modId) { return modIds.contains(modId) ? modId : null; }
}
