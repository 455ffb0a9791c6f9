/*
 * Tests the compass plug-in end to end by feeding console lines to a StandInServer built over the
 * test class loader and comparing what those lines print. Each test gets its own temporary server
 * root. start() sends System.out into a buffer, then joins and ops alex and gives him a compass
 * before the test body runs. run() empties that buffer before each batch, so each assertion sees
 * only its own lines' output, and stop() puts the real System.out back.
 */
package com.talvemex.diamondfinder.diamondfinder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Drives the plug-in, loaded from its plugin.yml, through the stand-in server's console lines. */
class DiamondFinderTest {
    /**
     * The first usage line alex gets when the command returns false; several tests match only this
     * prefix.
     */
    private static final String USAGE = "[alex] USAGE: /dcomp\n";
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * A new empty directory per test, so no saved config.yml carries over from one test to the
     * next.
     */
    @TempDir
    File dir;
    private StandInServer server;

    @BeforeEach
    void start() {
        System.setOut(new PrintStream(out, true));
        // The test class loader holds the plug-in's plugin.yml and config.yml, so the server
        // enables it without a jar.
        server = new StandInServer(dir, List.of(getClass().getClassLoader()));
        // Every test starts with alex online at 0 64 0, an operator, with the compass in slot 0,
        // which is also his held slot.
        run("join alex", "op alex", "alex /dcomp");
    }

    @AfterEach
    void stop() {
        System.setOut(console);
    }

    /** Runs console lines and returns what they print; no line may throw. */
    private String run(String... lines) {
        // Drops output from earlier lines, so the result holds only what these lines printed.
        out.reset();
        for (String line : lines) {
            server.execute(line);
        }
        String printed = out.toString();
        // The server and the event dispatch print caught exceptions instead of throwing, so a
        // failure only shows up as text here.
        assertFalse(printed.contains("Exception"), printed);
        return printed;
    }

    @Test
    void enableWritesConfigAndRegistersCommandAndEvents() throws Exception {
        File config = new File(dir, "plugins/DiamondFinder/config.yml");
        // The saved file must equal the bundled config.yml, so enabling copied the defaults
        // unchanged.
        assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes()), Files.readString(config.toPath()));
        assertTrue(run("alex /diamondcompass reset").contains("[alex] §aThe compass has been reset."));
        // Diamond ore one block from alex makes the click print a target, which shows the interact
        // listener is registered.
        assertTrue(run("set 1 64 0 DIAMOND_ORE", "click alex").contains("[alex] compass target 1 64 0"));
    }

    @Test
    void commandGivesTheCompassOnlyWithPermission() {
        // The compass from start() is in slot 0, and its lore shows the defaults of radius 10 and
        // DIAMOND_ORE.
        assertTrue(run("inv alex").contains("0 COMPASS §3Block Locator [§7Right-click to find the nearest block, "
                + "§7/dcomp find <BLOCK_NAME> changes it, §8------------------------, Radius : §b10, Searching : §bDIAMOND_ORE]"));
        assertEquals("[alex] §aYou received the §3Block Locator§a.\n[alex] sound ENTITY_CHICKEN_EGG 1.0 1.5\n", run("alex /dcomp"));
        // bob is neither op nor granted anything, so he gets only the refusal, and inv prints
        // nothing for him.
        assertEquals("[bob] §cYou do not have permission to get the §3Block Locator§c.\n", run("join bob", "bob /dcomp", "inv bob"));
    }

    @Test
    void findChangesTheBlockAndEveryCompassLore() {
        // Gives alex a second compass in slot 1 and caches a diamond target before the block
        // changes.
        run("alex /dcomp", "set 1 64 0 DIAMOND_ORE", "set 2 64 0 IRON_ORE", "click alex");
        assertTrue(run("alex /dcomp find Iron_Ore").contains("[alex] §aThe compass now searches for §bIRON_ORE§a."));
        String inventory = run("inv alex");
        assertTrue(inventory.contains("0 COMPASS") && inventory.contains("1 COMPASS"));
        // Neither compass may still name DIAMOND_ORE, so find rewrites every compass in the
        // inventory, not only the held one.
        assertFalse(inventory.contains("DIAMOND_ORE"), inventory);
        // The click now aims at the iron ore, so the cached diamond target was dropped.
        assertTrue(run("click alex").contains("[alex] compass target 2 64 0"));
    }

    @Test
    void findIsRefusedWithoutPermissionOrForAnUnknownBlock() {
        // The error line is 35 characters and USAGE is 21, so 56 keeps exactly both; "diamond"
        // alone names no material.
        assertEquals("[alex] §cThat is not a block name.\n" + USAGE, run("alex /dcomp find diamond").substring(0, 56));
        run("join bob");
        assertEquals("[bob] §cYou do not have permission to change the compass.\n", run("bob /dcomp find iron_ore"));
        // Changing needs diamondfindercompass.change and then the per-block node
        // diamondfindercompass.<block>.find; bob gains them one at a time.
        assertEquals("[bob] §cYou do not have permission to search for that block.\n", run("perm bob diamondfindercompass.change", "bob /dcomp find iron_ore"));
        assertTrue(run("perm bob diamondfindercompass.iron_ore.find", "bob /dcomp find iron_ore").contains("§bIRON_ORE"));
    }

    @Test
    void radiusAcceptsZeroToMaxRadius() {
        assertTrue(run("alex /dcomp radius 30", "inv alex").contains("[alex] §aThe search radius is now §b30§a.\n0 COMPASS"));
        // The lore of the compass already in slot 0 now shows the new radius.
        assertTrue(run("inv alex").contains("Radius : §b30"));
        // -1 and a word get the same range message; 30 is the limit under the bundled config.
        assertEquals("[alex] §cThe radius must be a whole number from 0 to 30.\n".repeat(2), run("alex /dcomp radius -1", "alex /dcomp radius ten"));
        // 31 is a valid number above the limit, so it gets its own message instead of the range
        // one.
        assertEquals("[alex] §cThe radius cannot be greater than 30.\n", run("alex /dcomp radius 31"));
        // At radius 0 the ore one block away at 1 64 0 is not found, and a failure sound follows.
        assertTrue(run("set 1 64 0 DIAMOND_ORE", "alex /dcomp radius 0", "click alex").contains("[alex] §cNo DIAMOND_ORE within 0 blocks.\n[alex] sound BLOCK_NOTE_BLOCK_SNARE"));
    }

    @Test
    void resetDropsTheTarget() {
        run("set 1 64 0 DIAMOND_ORE", "click alex");
        assertTrue(run("alex /dcomp reset").contains("[alex] §aThe compass has been reset."));
        // A cached click prints no compass target line (see the second click at 123), so seeing
        // one shows that reset cleared the cache and a new search ran.
        assertTrue(run("click alex").contains("compass target"));
    }

    @Test
    void wrongUseShowsTheUsage() {
        assertTrue(run("alex /dcomp radius").startsWith(USAGE + "[alex]        /dcomp find <BLOCK_NAME>\n"));
        // The usage shows the label that was typed, here the alias, because the server puts the
        // label in place of <command>.
        assertTrue(run("alex /diamondcompass x y z").startsWith("[alex] USAGE: /diamondcompass\n"));
        // A line starting with / runs as the console, which the plug-in refuses before the usage
        // is printed.
        assertTrue(run("/dcomp reset").startsWith("Cannot be accessed from console!\nUSAGE: /dcomp\n"));
    }

    @Test
    void tabCompletesBlocksAfterFindAndPlayersElsewhere() {
        String blocks = run("tab alex /dcomp find ore");
        // After find, the completions are materials whose names contain "ore"; STONE must not
        // appear.
        assertTrue(blocks.contains("DIAMOND_ORE") && blocks.contains("IRON_ORE") && !blocks.contains("STONE"), blocks);
        // The trailing space leaves an empty last word, and the completions are the online
        // players, here only alex.
        assertEquals("[alex] tab [alex]\n", run("tab alex /dcomp "));
    }

    @Test
    void clickPointsAtTheNearestBlockAndCachesIt() {
        // From alex at 0 64 0 the distances are 3, 2 and about 2.24 (square root of 4 + 1), so 0
        // 62 0 is nearest.
        run("set 3 64 0 DIAMOND_ORE", "set 0 62 0 DIAMOND_ORE", "set 0 66 1 DIAMOND_ORE");
        assertEquals("[alex] §aDIAMOND_ORE detected within 10 blocks, follow the compass!\n[alex] sound ENTITY_EXPERIENCE_ORB_PICKUP 1.0 1.0\n"
                + "[alex] compass target 0 62 0\n", run("click alex RIGHT_CLICK_BLOCK"));
        // A second click reuses the cached target: the message repeats, but no sound or compass
        // target line follows.
        assertEquals("[alex] §aDIAMOND_ORE detected within 10 blocks, follow the compass!\n", run("click alex"));
        // Slot 1 is empty, so the click with nothing in hand prints nothing.
        assertEquals("", run("hold alex 1", "click alex"));
        // Once the cached ore is stone, the next search picks 0 66 1 at about 2.24 over 3 64 0 at
        // 3.
        assertTrue(run("hold alex 0", "set 0 62 0 STONE", "click alex").contains("compass target 0 66 1"));
    }

    @Test
    void breakingTheTargetAnnouncesIt() {
        // Both ores are 6 blocks from alex at y 64; the break below shows that 0 60 0 was chosen.
        run("set 0 60 0 DIAMOND_ORE", "set 0 70 0 DIAMOND_ORE", "click alex");
        // Breaking the other ore or a block with nothing in it prints nothing; only the target
        // counts.
        assertEquals("", run("break alex 0 70 0", "break alex 1 64 1"));
        assertEquals("[alex] §aWell done alex, you found the DIAMOND_ORE!\n[alex] particle REDSTONE 0.0 60.0 0.0 x10 "
                + "DustOptions[color=Color[red=0, green=255, blue=0], size=1.0]\n", run("break alex 0 60 0"));
        // Both breaks turned the ores to air, so a new search finds no diamond ore.
        assertTrue(run("click alex").contains("No DIAMOND_ORE"));
    }

    @Test
    void joiningResetsPlayerData() {
        // The rejoin creates a new player object, so alex has to be made op again.
        run("alex /dcomp find iron_ore", "alex /dcomp radius 3", "quit alex", "join alex", "op alex");
        // The new compass shows the defaults again, so his earlier block and radius did not
        // survive the rejoin.
        assertTrue(run("alex /dcomp", "inv alex").contains("Radius : §b10, Searching : §bDIAMOND_ORE"));
    }

    @Test
    void reloadAppliesTheEditedConfigAndKeepsOnlinePlayers() throws Exception {
        // Edits the saved config after enable; only the reload below makes the plug-in read it.
        Files.writeString(new File(dir, "plugins/DiamondFinder/config.yml").toPath(), "DEFAULT_BLOCK: IRON_ORE\nMAX_RADIUS: 5\n");
        run("set 0 64 2 IRON_ORE", "reload");
        assertEquals("", run("break alex 9 9 9"));
        // The new MAX_RADIUS of 5 applies.
        assertEquals("[alex] §cThe radius cannot be greater than 5.\n", run("alex /dcomp radius 6"));
        // alex stays online through the reload, and with DEFAULT_BLOCK now IRON_ORE his click
        // targets the iron ore two blocks away at 0 64 2.
        run("click alex");
        assertTrue(run("break alex 0 64 2").contains("you found the IRON_ORE"));
    }
}
