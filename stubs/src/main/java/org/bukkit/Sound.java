// Stand-in for the Bukkit API, called members only.
package org.bukkit;

public enum Sound {
    ENTITY_CHICKEN_EGG, ENTITY_EXPERIENCE_ORB_PICKUP, BLOCK_NOTE_BLOCK_SNARE
}
