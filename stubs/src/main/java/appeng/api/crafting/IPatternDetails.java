// Stand-in for AE2's IPatternDetails.
package appeng.api.crafting;

import appeng.api.stacks.GenericStack;
import java.util.List;

public interface IPatternDetails {
    List<GenericStack> getOutputs();
}
