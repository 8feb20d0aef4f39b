/*
 * Lists hand-placed features of the skyblock starter island by offset from its center, with dy the
 * height relative to the grass top: a 2-by-2 water pool one block down, and at dz 4 water, a
 * two-deep hole, cobblestone and lava.
 */
package com.zalletec.rangesworldgen;

final class SkyblockStarterLayout
{
    static final int MIN_STARTER_RADIUS = 12;

    private SkyblockStarterLayout()
    {
    }

    enum Feature
    {
        NONE,
        AIR,
        WATER,
        LAVA,
        COBBLESTONE
    }

    static Feature featureAt(int dx, int dz, int dy)
    {
        if (dx >= -7 && dx <= -6 && dz >= -5 && dz <= -4)
        {
            if (dy == 0) return Feature.AIR;
            if (dy == -1) return Feature.WATER;
        }
        if (dz == 4 && dy == 0)
        {
            return switch (dx)
            {
                case -7 -> Feature.WATER;
                case -6 -> Feature.AIR;
                case -5 -> Feature.COBBLESTONE;
                case -4 -> Feature.LAVA;
                default -> Feature.NONE;
            };
        }
        if (dx == -6 && dz == 4 && dy == -1) return Feature.AIR;
        return Feature.NONE;
    }
}
