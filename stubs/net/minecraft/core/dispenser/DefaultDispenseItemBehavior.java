// Stand-in for the host, Minecraft 1.21.1: not its code.
package net.minecraft.core.dispenser;

public class DefaultDispenseItemBehavior implements DispenseItemBehavior {
}
