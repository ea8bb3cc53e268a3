// Stand-in for the host, Minecraft 1.21.1: not its code.
package net.minecraft.world.level.block;

/** The dispenser, named here as a mixin's target. */
public class DispenserBlock {
}
