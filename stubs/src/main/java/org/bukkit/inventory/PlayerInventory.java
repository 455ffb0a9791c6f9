// Stand-in for the Bukkit API, called members only.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] contents = new ItemStack[36];
    private int heldItemSlot;

    /** Puts each item in the first empty slot. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            for (int i = 0; i < contents.length; i++) {
                if (contents[i] == null) {
                    contents[i] = item;
                    break;
                }
            }
        }
    }

    /** The live stacks, null for an empty slot. */
    public ItemStack[] getContents() {
        return contents;
    }

    public ItemStack getItemInMainHand() {
        ItemStack item = contents[heldItemSlot];
        return item != null ? item : new ItemStack(Material.AIR);
    }

    public void setHeldItemSlot(int slot) {
        heldItemSlot = slot;
    }
}
