// Stand-in for AE2's KeyCounter: amounts by key, in the order added.
package appeng.api.stacks;

import java.util.LinkedHashMap;

public class KeyCounter extends LinkedHashMap<AEKey, Long> {
    public void add(AEKey key, long amount) { merge(key, amount, Long::sum); }
}
