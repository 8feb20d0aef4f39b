/*
 * Looks up a fixed three-component offset for a template key given as a "family/name" string, such
 * as "oak/oak_classic". The only entry point is the static method `of`, and no state is kept
 * between calls. Each call builds a fresh array, and unknown keys fail with an exception instead
 * of falling back to a default. Callers read the result by index in the order the class Javadoc
 * gives. Every component in the table lies between 0 and 12, and the middle component is always 0,
 * 1 or 2.
 */
package com.zalletec.rangesworldgen;

/** Per-structure trunk anchor as {@code {baseX, baseY, baseZ}} in Minecraft structure coordinates. */
final class TreeTemplateBases {
    /**
     * The private constructor stops anyone from creating an instance, so the class can be used
     * only through its static lookup.
     */
    private TreeTemplateBases() {}

    /**
     * Returns a newly allocated three-element array for an exact, case-sensitive key match,
     * because a String switch compares keys with equals. For example, of("oak/oak_classic") gives
     * {4, 0, 5}, so index 0 is 4, index 1 is 0 and index 2 is 5. A caller may change the returned
     * array without affecting later lookups, since every arm runs its own array creation
     * expression.
     */
    static int[] of(String key) {
        // A null key makes this String switch throw a NullPointerException, because there is no
        // case null. That happens before the default arm runs, so callers see two different
        // exception types for null and for unmatched keys. Each arm yields a value directly, and
        // the default arm throws, so the method never returns null.
        return switch (key) {
            // The hand-named oak shapes come first. Their first and third components differ for
            // some keys, as in oak_ancient with {8, 0, 11}, so the two axes cannot be assumed
            // equal when a new entry is added.
            case "oak/oak_small" -> new int[] {2, 0, 2};
            case "oak/oak_classic" -> new int[] {4, 0, 5};
            case "oak/oak_spreading" -> new int[] {6, 0, 6};
            case "oak/oak_ancient" -> new int[] {8, 0, 11};
            case "oak/oak_gnarled" -> new int[] {3, 0, 5};
            // Birch entries use small offsets, between 1 and 5 on the outer axes. The key strings
            // must match the family folder and the template name exactly, slash included.
            case "birch/birch_young" -> new int[] {1, 0, 2};
            case "birch/birch_tall" -> new int[] {2, 0, 4};
            case "birch/birch_grand" -> new int[] {5, 0, 5};
            case "birch/birch_clump" -> new int[] {4, 0, 2};
            // Some spruce keys share identical values, as medium and tall both do with {4, 0, 4}.
            // Even so, each call still gets a separate array.
            case "spruce/spruce_small" -> new int[] {3, 0, 4};
            case "spruce/spruce_medium" -> new int[] {4, 0, 4};
            case "spruce/spruce_tall" -> new int[] {4, 0, 4};
            case "spruce/spruce_bushy" -> new int[] {5, 0, 5};
            // spruce_mega is the only named spruce entry whose middle component is 1 rather than
            // 0. Any change to one axis of this entry should be checked against the other two.
            case "spruce/spruce_mega" -> new int[] {8, 1, 8};
            case "jungle/jungle_bush" -> new int[] {2, 0, 2};
            case "jungle/jungle_small" -> new int[] {3, 0, 3};
            case "jungle/jungle_medium" -> new int[] {4, 0, 6};
            case "jungle/jungle_canopy" -> new int[] {6, 0, 9};
            case "jungle/jungle_mega" -> new int[] {8, 0, 10};
            // A component of 0 is valid here. acacia_classic has 0 in its first position, so code
            // that consumes these offsets must not treat zero as "unset".
            case "acacia/acacia_classic" -> new int[] {0, 0, 3};
            case "acacia/acacia_double" -> new int[] {5, 0, 3};
            case "acacia/acacia_savanna" -> new int[] {5, 0, 4};
            case "acacia/acacia_leaning" -> new int[] {7, 0, 2};
            case "acacia/acacia_small" -> new int[] {2, 0, 4};
            case "dark_oak/dark_oak_small" -> new int[] {4, 0, 4};
            case "dark_oak/dark_oak_classic" -> new int[] {6, 0, 7};
            case "dark_oak/dark_oak_tall" -> new int[] {6, 0, 6};
            case "dark_oak/dark_oak_ancient" -> new int[] {11, 0, 10};
            case "dark_oak/dark_oak_mossy" -> new int[] {8, 0, 9};
            // Every mangrove key, named or wild, has 2 as its middle component, the largest in the
            // table. This is the only family where that value appears.
            case "mangrove/mangrove_small" -> new int[] {4, 2, 4};
            case "mangrove/mangrove_medium" -> new int[] {5, 2, 6};
            case "mangrove/mangrove_tall" -> new int[] {7, 2, 8};
            case "mangrove/mangrove_twisted" -> new int[] {4, 2, 7};
            case "cherry/cherry_small" -> new int[] {4, 0, 4};
            case "cherry/cherry_medium" -> new int[] {5, 0, 7};
            case "cherry/cherry_weeping" -> new int[] {6, 0, 6};
            case "cherry/cherry_forked" -> new int[] {7, 0, 5};
            case "cherry/cherry_grand" -> new int[] {6, 0, 9};
            // Every azalea key, named or wild, has 1 as its middle component.
            case "azalea/azalea_small" -> new int[] {3, 1, 3};
            case "azalea/azalea_medium" -> new int[] {3, 1, 4};
            case "azalea/azalea_large" -> new int[] {3, 1, 7};
            // The three sizes of crimson fungus step up as small {3, 0, 3}, medium {4, 0, 4} and
            // large {5, 0, 6}.
            case "crimson/crimson_fungus_small" -> new int[] {3, 0, 3};
            case "crimson/crimson_fungus_medium" -> new int[] {4, 0, 4};
            case "crimson/crimson_fungus_large" -> new int[] {5, 0, 6};
            // The named warped entries repeat the crimson values size for size. Changing one
            // family does not change the other, because each is its own literal.
            case "warped/warped_fungus_small" -> new int[] {3, 0, 3};
            case "warped/warped_fungus_medium" -> new int[] {4, 0, 4};
            case "warped/warped_fungus_large" -> new int[] {5, 0, 6};
            // The named red and brown mushroom entries both follow the sequence 3, 4, 5 on their
            // outer axes with 0 in the middle.
            case "red_mushroom/red_mushroom_small" -> new int[] {3, 0, 3};
            case "red_mushroom/red_mushroom_medium" -> new int[] {4, 0, 4};
            case "red_mushroom/red_mushroom_large" -> new int[] {5, 0, 5};
            case "brown_mushroom/brown_mushroom_small" -> new int[] {3, 0, 3};
            case "brown_mushroom/brown_mushroom_medium" -> new int[] {4, 0, 4};
            case "brown_mushroom/brown_mushroom_large" -> new int[] {5, 0, 5};
            // Every chorus key has 1 as its middle component, and several have 0 on an outer axis,
            // as chorus_small does with {1, 1, 0}.
            case "chorus/chorus_small" -> new int[] {1, 1, 0};
            case "chorus/chorus_medium" -> new int[] {2, 1, 1};
            case "chorus/chorus_large" -> new int[] {3, 1, 3};
            // Keys with a "_wild_NN" suffix follow the named ones. The number is zero-padded to
            // two digits, so "oak/oak_wild_1" would not match and would reach the default arm.
            // oak_wild_03 and oak_wild_01 are among the largest oak values, at 10 and 11 on one
            // axis.
            case "oak/oak_wild_01" -> new int[] {9, 0, 11};
            case "oak/oak_wild_02" -> new int[] {6, 0, 8};
            case "oak/oak_wild_03" -> new int[] {10, 0, 10};
            case "oak/oak_wild_04" -> new int[] {3, 0, 1};
            case "oak/oak_wild_05" -> new int[] {9, 0, 9};
            case "oak/oak_wild_06" -> new int[] {8, 0, 7};
            case "oak/oak_wild_07" -> new int[] {3, 0, 3};
            case "oak/oak_wild_08" -> new int[] {7, 0, 6};
            case "oak/oak_wild_09" -> new int[] {8, 0, 7};
            case "oak/oak_wild_10" -> new int[] {6, 0, 9};
            case "oak/oak_wild_11" -> new int[] {4, 0, 6};
            case "oak/oak_wild_12" -> new int[] {8, 0, 9};
            case "oak/oak_wild_13" -> new int[] {6, 0, 9};
            case "oak/oak_wild_14" -> new int[] {10, 0, 5};
            case "oak/oak_wild_15" -> new int[] {5, 0, 5};
            case "oak/oak_wild_16" -> new int[] {8, 0, 9};
            case "oak/oak_wild_17" -> new int[] {7, 0, 6};
            case "oak/oak_wild_18" -> new int[] {8, 0, 9};
            case "oak/oak_wild_19" -> new int[] {4, 0, 7};
            case "oak/oak_wild_20" -> new int[] {6, 0, 7};
            case "oak/oak_wild_21" -> new int[] {9, 0, 5};
            case "oak/oak_wild_22" -> new int[] {7, 0, 8};
            case "oak/oak_wild_23" -> new int[] {8, 0, 9};
            case "oak/oak_wild_24" -> new int[] {7, 0, 6};
            // The birch wild entries keep the same middle value of 0 as the named birch entries.
            case "birch/birch_wild_01" -> new int[] {5, 0, 2};
            // This entry is all zeros, so the reference point sits at the template's minimum
            // corner on all three axes.
            case "birch/birch_wild_02" -> new int[] {0, 0, 0};
            case "birch/birch_wild_03" -> new int[] {3, 0, 3};
            case "birch/birch_wild_04" -> new int[] {3, 0, 3};
            case "birch/birch_wild_05" -> new int[] {6, 0, 3};
            case "birch/birch_wild_06" -> new int[] {3, 0, 2};
            case "birch/birch_wild_07" -> new int[] {2, 0, 4};
            case "birch/birch_wild_08" -> new int[] {4, 0, 2};
            case "birch/birch_wild_09" -> new int[] {5, 0, 3};
            case "birch/birch_wild_10" -> new int[] {2, 0, 4};
            case "birch/birch_wild_11" -> new int[] {3, 0, 6};
            case "birch/birch_wild_12" -> new int[] {2, 0, 2};
            case "birch/birch_wild_13" -> new int[] {3, 0, 3};
            case "birch/birch_wild_14" -> new int[] {2, 0, 3};
            case "birch/birch_wild_15" -> new int[] {4, 0, 2};
            case "birch/birch_wild_16" -> new int[] {1, 0, 3};
            // Spruce wild entries mix middle values: numbers 02, 03, 10, 19 and 20 use 1, while
            // the rest use 0. Check this per key rather than assuming one value for the family.
            case "spruce/spruce_wild_01" -> new int[] {5, 0, 5};
            case "spruce/spruce_wild_02" -> new int[] {8, 1, 8};
            case "spruce/spruce_wild_03" -> new int[] {7, 1, 7};
            case "spruce/spruce_wild_04" -> new int[] {5, 0, 5};
            case "spruce/spruce_wild_05" -> new int[] {5, 0, 5};
            case "spruce/spruce_wild_06" -> new int[] {5, 0, 5};
            case "spruce/spruce_wild_07" -> new int[] {4, 0, 4};
            case "spruce/spruce_wild_08" -> new int[] {3, 0, 3};
            case "spruce/spruce_wild_09" -> new int[] {3, 0, 3};
            case "spruce/spruce_wild_10" -> new int[] {6, 1, 6};
            case "spruce/spruce_wild_11" -> new int[] {4, 0, 5};
            case "spruce/spruce_wild_12" -> new int[] {7, 0, 7};
            case "spruce/spruce_wild_13" -> new int[] {5, 0, 5};
            case "spruce/spruce_wild_14" -> new int[] {3, 0, 3};
            case "spruce/spruce_wild_15" -> new int[] {4, 0, 4};
            case "spruce/spruce_wild_16" -> new int[] {3, 0, 3};
            case "spruce/spruce_wild_17" -> new int[] {3, 0, 3};
            case "spruce/spruce_wild_18" -> new int[] {6, 0, 6};
            case "spruce/spruce_wild_19" -> new int[] {8, 1, 8};
            case "spruce/spruce_wild_20" -> new int[] {8, 1, 8};
            // In the jungle wild entries, the outer axes run from 1 to 8.
            case "jungle/jungle_wild_01" -> new int[] {2, 0, 2};
            case "jungle/jungle_wild_02" -> new int[] {5, 0, 7};
            case "jungle/jungle_wild_03" -> new int[] {4, 0, 4};
            case "jungle/jungle_wild_04" -> new int[] {4, 0, 5};
            case "jungle/jungle_wild_05" -> new int[] {1, 0, 2};
            case "jungle/jungle_wild_06" -> new int[] {5, 0, 3};
            case "jungle/jungle_wild_07" -> new int[] {3, 0, 3};
            case "jungle/jungle_wild_08" -> new int[] {6, 0, 7};
            case "jungle/jungle_wild_09" -> new int[] {8, 0, 7};
            case "jungle/jungle_wild_10" -> new int[] {6, 0, 6};
            case "jungle/jungle_wild_11" -> new int[] {3, 0, 3};
            case "jungle/jungle_wild_12" -> new int[] {5, 0, 6};
            case "jungle/jungle_wild_13" -> new int[] {2, 0, 1};
            case "jungle/jungle_wild_14" -> new int[] {3, 0, 3};
            // acacia_wild_02 has the largest values in the table, {12, 0, 11}. Code that checks
            // these offsets against template bounds should allow at least that much.
            case "acacia/acacia_wild_01" -> new int[] {7, 0, 5};
            case "acacia/acacia_wild_02" -> new int[] {12, 0, 11};
            case "acacia/acacia_wild_03" -> new int[] {7, 0, 6};
            case "acacia/acacia_wild_04" -> new int[] {7, 0, 7};
            case "acacia/acacia_wild_05" -> new int[] {7, 0, 1};
            case "acacia/acacia_wild_06" -> new int[] {8, 0, 2};
            case "acacia/acacia_wild_07" -> new int[] {8, 0, 4};
            case "acacia/acacia_wild_08" -> new int[] {8, 0, 3};
            case "acacia/acacia_wild_09" -> new int[] {4, 0, 6};
            case "acacia/acacia_wild_10" -> new int[] {4, 0, 7};
            case "acacia/acacia_wild_11" -> new int[] {7, 0, 10};
            // Here the third component is 0 while the first is 7, which shows that one axis can
            // sit at the template edge while the other is well inside it.
            case "acacia/acacia_wild_12" -> new int[] {7, 0, 0};
            case "acacia/acacia_wild_13" -> new int[] {7, 0, 3};
            case "acacia/acacia_wild_14" -> new int[] {6, 0, 8};
            // The dark oak wild entries reach up to 11 on both outer axes, as in wild_12.
            // dark_oak_wild_04 repeats the values of the named dark_oak_ancient, {11, 0, 10}.
            case "dark_oak/dark_oak_wild_01" -> new int[] {7, 0, 6};
            case "dark_oak/dark_oak_wild_02" -> new int[] {7, 0, 7};
            case "dark_oak/dark_oak_wild_03" -> new int[] {6, 0, 6};
            case "dark_oak/dark_oak_wild_04" -> new int[] {11, 0, 10};
            case "dark_oak/dark_oak_wild_05" -> new int[] {5, 0, 9};
            case "dark_oak/dark_oak_wild_06" -> new int[] {5, 0, 7};
            case "dark_oak/dark_oak_wild_07" -> new int[] {9, 0, 7};
            case "dark_oak/dark_oak_wild_08" -> new int[] {9, 0, 9};
            case "dark_oak/dark_oak_wild_09" -> new int[] {5, 0, 9};
            case "dark_oak/dark_oak_wild_10" -> new int[] {7, 0, 9};
            case "dark_oak/dark_oak_wild_11" -> new int[] {9, 0, 9};
            case "dark_oak/dark_oak_wild_12" -> new int[] {11, 0, 11};
            case "dark_oak/dark_oak_wild_13" -> new int[] {7, 0, 8};
            case "dark_oak/dark_oak_wild_14" -> new int[] {8, 0, 8};
            case "dark_oak/dark_oak_wild_15" -> new int[] {8, 0, 9};
            case "dark_oak/dark_oak_wild_16" -> new int[] {7, 0, 10};
            // Each mangrove wild entry keeps the middle value of 2 used by the named mangrove
            // keys.
            case "mangrove/mangrove_wild_01" -> new int[] {7, 2, 6};
            case "mangrove/mangrove_wild_02" -> new int[] {4, 2, 6};
            case "mangrove/mangrove_wild_03" -> new int[] {5, 2, 6};
            case "mangrove/mangrove_wild_04" -> new int[] {5, 2, 5};
            case "mangrove/mangrove_wild_05" -> new int[] {7, 2, 5};
            case "mangrove/mangrove_wild_06" -> new int[] {8, 2, 7};
            case "mangrove/mangrove_wild_07" -> new int[] {4, 2, 5};
            case "mangrove/mangrove_wild_08" -> new int[] {4, 2, 4};
            case "mangrove/mangrove_wild_09" -> new int[] {7, 2, 9};
            case "mangrove/mangrove_wild_10" -> new int[] {4, 2, 5};
            case "mangrove/mangrove_wild_11" -> new int[] {5, 2, 4};
            case "mangrove/mangrove_wild_12" -> new int[] {5, 2, 6};
            // Cherry wild entries all use 0 in the middle, and their outer axes range from 4 to
            // 11.
            case "cherry/cherry_wild_01" -> new int[] {9, 0, 8};
            case "cherry/cherry_wild_02" -> new int[] {8, 0, 5};
            case "cherry/cherry_wild_03" -> new int[] {8, 0, 9};
            case "cherry/cherry_wild_04" -> new int[] {7, 0, 5};
            case "cherry/cherry_wild_05" -> new int[] {8, 0, 4};
            case "cherry/cherry_wild_06" -> new int[] {8, 0, 11};
            case "cherry/cherry_wild_07" -> new int[] {7, 0, 9};
            case "cherry/cherry_wild_08" -> new int[] {9, 0, 6};
            case "cherry/cherry_wild_09" -> new int[] {6, 0, 7};
            case "cherry/cherry_wild_10" -> new int[] {8, 0, 8};
            case "cherry/cherry_wild_11" -> new int[] {8, 0, 7};
            case "cherry/cherry_wild_12" -> new int[] {7, 0, 5};
            case "cherry/cherry_wild_13" -> new int[] {7, 0, 6};
            case "cherry/cherry_wild_14" -> new int[] {7, 0, 6};
            // The azalea wild entries keep the middle value of 1, matching the named azalea keys.
            case "azalea/azalea_wild_01" -> new int[] {6, 1, 6};
            case "azalea/azalea_wild_02" -> new int[] {6, 1, 5};
            case "azalea/azalea_wild_03" -> new int[] {4, 1, 5};
            case "azalea/azalea_wild_04" -> new int[] {3, 1, 7};
            case "azalea/azalea_wild_05" -> new int[] {5, 1, 3};
            case "azalea/azalea_wild_06" -> new int[] {4, 1, 4};
            case "azalea/azalea_wild_07" -> new int[] {5, 1, 6};
            case "azalea/azalea_wild_08" -> new int[] {3, 1, 4};
            // Crimson wild entries use 4 or 5 on the outer axes, except wild_08, whose third
            // component is 6.
            case "crimson/crimson_fungus_wild_01" -> new int[] {5, 0, 5};
            case "crimson/crimson_fungus_wild_02" -> new int[] {4, 0, 4};
            case "crimson/crimson_fungus_wild_03" -> new int[] {4, 0, 4};
            case "crimson/crimson_fungus_wild_04" -> new int[] {4, 0, 4};
            case "crimson/crimson_fungus_wild_05" -> new int[] {5, 0, 5};
            case "crimson/crimson_fungus_wild_06" -> new int[] {5, 0, 5};
            case "crimson/crimson_fungus_wild_07" -> new int[] {4, 0, 4};
            case "crimson/crimson_fungus_wild_08" -> new int[] {5, 0, 6};
            // Warped wild values are close to the crimson ones but not identical. For example,
            // wild_01 is {6, 0, 6} while crimson wild_01 is {5, 0, 5}, so the two families cannot
            // share one list.
            case "warped/warped_fungus_wild_01" -> new int[] {6, 0, 6};
            case "warped/warped_fungus_wild_02" -> new int[] {4, 0, 4};
            case "warped/warped_fungus_wild_03" -> new int[] {5, 0, 5};
            case "warped/warped_fungus_wild_04" -> new int[] {4, 0, 4};
            case "warped/warped_fungus_wild_05" -> new int[] {5, 0, 5};
            case "warped/warped_fungus_wild_06" -> new int[] {4, 0, 4};
            case "warped/warped_fungus_wild_07" -> new int[] {5, 0, 5};
            case "warped/warped_fungus_wild_08" -> new int[] {6, 0, 5};
            // Red mushroom wild values stay between 3 and 5 and are equal on both outer axes for
            // every key.
            case "red_mushroom/red_mushroom_wild_01" -> new int[] {5, 0, 5};
            case "red_mushroom/red_mushroom_wild_02" -> new int[] {5, 0, 5};
            case "red_mushroom/red_mushroom_wild_03" -> new int[] {4, 0, 4};
            case "red_mushroom/red_mushroom_wild_04" -> new int[] {5, 0, 5};
            case "red_mushroom/red_mushroom_wild_05" -> new int[] {3, 0, 3};
            case "red_mushroom/red_mushroom_wild_06" -> new int[] {4, 0, 4};
            case "red_mushroom/red_mushroom_wild_07" -> new int[] {5, 0, 5};
            case "red_mushroom/red_mushroom_wild_08" -> new int[] {3, 0, 3};
            // Brown mushroom wild entries are also equal on both outer axes, using 4 or 5.
            case "brown_mushroom/brown_mushroom_wild_01" -> new int[] {5, 0, 5};
            case "brown_mushroom/brown_mushroom_wild_02" -> new int[] {4, 0, 4};
            case "brown_mushroom/brown_mushroom_wild_03" -> new int[] {4, 0, 4};
            case "brown_mushroom/brown_mushroom_wild_04" -> new int[] {5, 0, 5};
            case "brown_mushroom/brown_mushroom_wild_05" -> new int[] {4, 0, 4};
            case "brown_mushroom/brown_mushroom_wild_06" -> new int[] {4, 0, 4};
            case "brown_mushroom/brown_mushroom_wild_07" -> new int[] {5, 0, 5};
            case "brown_mushroom/brown_mushroom_wild_08" -> new int[] {5, 0, 5};
            // Chorus wild entries often have 0 on one or both outer axes, as wild_06 does with {0,
            // 1, 0}, while the middle stays at 1.
            case "chorus/chorus_wild_01" -> new int[] {0, 1, 3};
            case "chorus/chorus_wild_02" -> new int[] {3, 1, 0};
            case "chorus/chorus_wild_03" -> new int[] {5, 1, 0};
            case "chorus/chorus_wild_04" -> new int[] {2, 1, 3};
            case "chorus/chorus_wild_05" -> new int[] {2, 1, 1};
            case "chorus/chorus_wild_06" -> new int[] {0, 1, 0};
            case "chorus/chorus_wild_07" -> new int[] {0, 1, 5};
            case "chorus/chorus_wild_08" -> new int[] {0, 1, 1};
            // A key that is not null but has no matching arm, such as a misspelled family or a
            // missing zero pad, ends up here. The message includes the key so the failing lookup
            // can be traced. Callers need a matching arm for every template key they pass.
            default -> throw new IllegalArgumentException("No trunk anchor for " + key);
        };
    }
}
