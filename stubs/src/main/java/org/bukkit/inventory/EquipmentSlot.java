// Stand-in for the Bukkit API, called members only.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
