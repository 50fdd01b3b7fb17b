// Stand-in for data_energistics' registry that plugins register into.
package com.fish_dan_.data_energistics.api.entrypoint;

import com.fish_dan_.data_energistics.api.crafting.packaged.PackagedMachineAdapter;
import java.util.ArrayList;

public class DataEnergisticsRegistry {
    private final PackagedCrafting packagedCrafting = new PackagedCrafting();

    public PackagedCrafting packagedCrafting() { return packagedCrafting; }

    public static class PackagedCrafting extends ArrayList<PackagedMachineAdapter> {
        public void register(PackagedMachineAdapter adapter) { add(adapter); }
    }
}
