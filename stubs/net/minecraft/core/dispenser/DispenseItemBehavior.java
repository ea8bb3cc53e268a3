// Stand-in for the host, Minecraft 1.21.1: not its code.
package net.minecraft.core.dispenser;

/** What a dispenser does with an item. The stand-in has no blocks to dispense from. */
public interface DispenseItemBehavior {
}
