// Stand-in for AE2's AEKey: what a stack in the network is.
package appeng.api.stacks;

public interface AEKey {
}
