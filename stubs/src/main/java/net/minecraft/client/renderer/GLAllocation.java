// Stand-in for Minecraft 1.12.2's GLAllocation: hands out display list names, each range after the last.
package net.minecraft.client.renderer;

public class GLAllocation {
    private static int nextList = 1;

    /** Returns the first of range new, consecutive display list names. */
    public static synchronized int generateDisplayLists(int range) {
        int first = nextList;
        nextList += range;
        return first;
    }
}
