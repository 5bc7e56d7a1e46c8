/*
 * Holds fixed integer data in two kinds of public static fields: int constants whose names end in
 * INDEX_ and a number, and int arrays named STYLEABLE_ and a number. The number in the middle of
 * an index constant's name matches the number of the array it is meant for, and its value is a
 * position in that array. For example, STYLEABLE_87[STYLEABLE_87_INDEX_61] reads the last of that
 * array's 62 entries. There are no methods and no call order to keep. Three arrays are filled in
 * the static block at the end, which runs during class initialization before outside code can read
 * any field.
 */
package app.resources;

/**
 * The class is final and declares no constructor, so Java gives it a public no-argument
 * constructor, and an instance would carry no state because every field is static. Each index
 * constant holds the same number its name ends with. The constants of different groups are
 * interleaved rather than kept together, so search by full name instead of reading down the list
 * to find a group.
 */
public final class StyleableIds {
    /**
     * Each index constant is a static final int set from a literal, so it is a compile-time
     * constant that Java copies into every class that reads it. Changing a value here reaches
     * callers only when they are recompiled too. Worked example: STYLEABLE_25 has 41 entries,
     * positions 0 to 40, and position 31 holds 2130968873.
     */
    public static final int STYLEABLE_25_INDEX_31 = 31;
    public static final int STYLEABLE_41_INDEX_0 = 0;
    public static final int STYLEABLE_54_INDEX_8 = 8;
    public static final int STYLEABLE_71_INDEX_0 = 0;
    public static final int STYLEABLE_87_INDEX_3 = 3;
    /**
     * The group 87 constants run from 0 to 61, within the 62 entries of STYLEABLE_87, so each
     * lookup stays in bounds. Position 57 holds 2130969278, and 61 holds the last entry,
     * 2130969300.
     */
    public static final int STYLEABLE_87_INDEX_57 = 57;
    public static final int STYLEABLE_25_INDEX_32 = 32;
    public static final int STYLEABLE_41_INDEX_1 = 1;
    public static final int STYLEABLE_54_INDEX_9 = 9;
    public static final int STYLEABLE_87_INDEX_4 = 4;
    public static final int STYLEABLE_87_INDEX_58 = 58;
    public static final int STYLEABLE_25_INDEX_33 = 33;
    public static final int STYLEABLE_41_INDEX_2 = 2;
    public static final int STYLEABLE_87_INDEX_5 = 5;
    public static final int STYLEABLE_87_INDEX_59 = 59;
    public static final int STYLEABLE_25_INDEX_34 = 34;
    public static final int STYLEABLE_73_INDEX_0 = 0;
    public static final int STYLEABLE_87_INDEX_6 = 6;
    public static final int STYLEABLE_87_INDEX_60 = 60;
    public static final int STYLEABLE_25_INDEX_35 = 35;
    public static final int STYLEABLE_56_INDEX_0 = 0;
    public static final int STYLEABLE_73_INDEX_1 = 1;
    public static final int STYLEABLE_87_INDEX_7 = 7;
    public static final int STYLEABLE_87_INDEX_61 = 61;
    public static final int STYLEABLE_25_INDEX_36 = 36;
    public static final int STYLEABLE_56_INDEX_1 = 1;
    public static final int STYLEABLE_73_INDEX_2 = 2;
    public static final int STYLEABLE_87_INDEX_8 = 8;
    /**
     * Group 22 names positions 0 to 11 of STYLEABLE_22, which has 13 entries, so position 12
     * exists but has no constant. Position 11 holds 2130969243, which is also at position 36 of
     * STYLEABLE_25 and position 52 of STYLEABLE_87. An index from one group therefore gives a
     * different value when applied to another group's array.
     */
    public static final int STYLEABLE_22_INDEX_0 = 0;
    public static final int STYLEABLE_25_INDEX_38 = 38;
    public static final int STYLEABLE_73_INDEX_3 = 3;
    public static final int STYLEABLE_87_INDEX_9 = 9;
    public static final int STYLEABLE_88_INDEX_0 = 0;
    public static final int STYLEABLE_22_INDEX_1 = 1;
    public static final int STYLEABLE_25_INDEX_39 = 39;
    public static final int STYLEABLE_57_INDEX_0 = 0;
    public static final int STYLEABLE_73_INDEX_4 = 4;
    public static final int STYLEABLE_87_INDEX_10 = 10;
    public static final int STYLEABLE_88_INDEX_1 = 1;
    public static final int STYLEABLE_22_INDEX_2 = 2;
    public static final int STYLEABLE_25_INDEX_40 = 40;
    public static final int STYLEABLE_57_INDEX_1 = 1;
    public static final int STYLEABLE_73_INDEX_5 = 5;
    public static final int STYLEABLE_87_INDEX_11 = 11;
    public static final int STYLEABLE_88_INDEX_2 = 2;
    public static final int STYLEABLE_22_INDEX_3 = 3;
    public static final int STYLEABLE_73_INDEX_6 = 6;
    public static final int STYLEABLE_87_INDEX_12 = 12;
    public static final int STYLEABLE_22_INDEX_4 = 4;
    public static final int STYLEABLE_26_INDEX_0 = 0;
    public static final int STYLEABLE_58_INDEX_0 = 0;
    public static final int STYLEABLE_73_INDEX_7 = 7;
    public static final int STYLEABLE_87_INDEX_13 = 13;
    public static final int STYLEABLE_22_INDEX_5 = 5;
    public static final int STYLEABLE_26_INDEX_1 = 1;
    public static final int STYLEABLE_58_INDEX_1 = 1;
    public static final int STYLEABLE_73_INDEX_8 = 8;
    public static final int STYLEABLE_87_INDEX_14 = 14;
    public static final int STYLEABLE_22_INDEX_6 = 6;
    public static final int STYLEABLE_26_INDEX_2 = 2;
    /**
     * STYLEABLE_50, like STYLEABLE_37, 70, 71 and 86, has a single entry, so 0 is its only valid
     * index. Any other index throws ArrayIndexOutOfBoundsException.
     */
    public static final int STYLEABLE_50_INDEX_0 = 0;
    public static final int STYLEABLE_73_INDEX_9 = 9;
    public static final int STYLEABLE_87_INDEX_15 = 15;
    public static final int STYLEABLE_22_INDEX_7 = 7;
    public static final int STYLEABLE_26_INDEX_3 = 3;
    public static final int STYLEABLE_59_INDEX_0 = 0;
    public static final int STYLEABLE_87_INDEX_16 = 16;
    public static final int STYLEABLE_22_INDEX_8 = 8;
    public static final int STYLEABLE_26_INDEX_4 = 4;
    public static final int STYLEABLE_51_INDEX_0 = 0;
    public static final int STYLEABLE_59_INDEX_1 = 1;
    public static final int STYLEABLE_87_INDEX_17 = 17;
    public static final int STYLEABLE_22_INDEX_9 = 9;
    public static final int STYLEABLE_26_INDEX_5 = 5;
    public static final int STYLEABLE_51_INDEX_1 = 1;
    public static final int STYLEABLE_87_INDEX_18 = 18;
    public static final int STYLEABLE_22_INDEX_10 = 10;
    public static final int STYLEABLE_26_INDEX_6 = 6;
    public static final int STYLEABLE_51_INDEX_2 = 2;
    public static final int STYLEABLE_60_INDEX_0 = 0;
    public static final int STYLEABLE_87_INDEX_19 = 19;
    public static final int STYLEABLE_22_INDEX_11 = 11;
    public static final int STYLEABLE_51_INDEX_3 = 3;
    public static final int STYLEABLE_60_INDEX_1 = 1;
    public static final int STYLEABLE_77_INDEX_0 = 0;
    public static final int STYLEABLE_87_INDEX_20 = 20;
    public static final int STYLEABLE_51_INDEX_4 = 4;
    public static final int STYLEABLE_60_INDEX_2 = 2;
    public static final int STYLEABLE_77_INDEX_1 = 1;
    public static final int STYLEABLE_87_INDEX_21 = 21;
    public static final int STYLEABLE_51_INDEX_5 = 5;
    public static final int STYLEABLE_77_INDEX_2 = 2;
    public static final int STYLEABLE_87_INDEX_22 = 22;
    public static final int STYLEABLE_51_INDEX_6 = 6;
    public static final int STYLEABLE_77_INDEX_3 = 3;
    public static final int STYLEABLE_87_INDEX_23 = 23;
    /**
     * Group 25 starts here at position 0, which holds 16842804, although its constants for 31 to
     * 40 appear earlier in the class. No constant names position 37, which holds 2130969246, even
     * though the array has it.
     */
    public static final int STYLEABLE_25_INDEX_0 = 0;
    public static final int STYLEABLE_51_INDEX_7 = 7;
    public static final int STYLEABLE_77_INDEX_4 = 4;
    public static final int STYLEABLE_87_INDEX_24 = 24;
    public static final int STYLEABLE_25_INDEX_1 = 1;
    public static final int STYLEABLE_51_INDEX_8 = 8;
    public static final int STYLEABLE_77_INDEX_5 = 5;
    public static final int STYLEABLE_87_INDEX_25 = 25;
    public static final int STYLEABLE_25_INDEX_2 = 2;
    public static final int STYLEABLE_51_INDEX_9 = 9;
    public static final int STYLEABLE_64_INDEX_0 = 0;
    public static final int STYLEABLE_77_INDEX_6 = 6;
    public static final int STYLEABLE_87_INDEX_26 = 26;
    public static final int STYLEABLE_25_INDEX_3 = 3;
    public static final int STYLEABLE_51_INDEX_10 = 10;
    public static final int STYLEABLE_64_INDEX_1 = 1;
    public static final int STYLEABLE_77_INDEX_7 = 7;
    public static final int STYLEABLE_87_INDEX_27 = 27;
    public static final int STYLEABLE_25_INDEX_4 = 4;
    public static final int STYLEABLE_51_INDEX_11 = 11;
    public static final int STYLEABLE_64_INDEX_2 = 2;
    public static final int STYLEABLE_87_INDEX_28 = 28;
    public static final int STYLEABLE_25_INDEX_5 = 5;
    public static final int STYLEABLE_35_INDEX_0 = 0;
    public static final int STYLEABLE_51_INDEX_12 = 12;
    public static final int STYLEABLE_64_INDEX_3 = 3;
    public static final int STYLEABLE_87_INDEX_29 = 29;
    public static final int STYLEABLE_25_INDEX_6 = 6;
    public static final int STYLEABLE_35_INDEX_1 = 1;
    public static final int STYLEABLE_51_INDEX_13 = 13;
    public static final int STYLEABLE_64_INDEX_4 = 4;
    public static final int STYLEABLE_87_INDEX_30 = 30;
    public static final int STYLEABLE_25_INDEX_7 = 7;
    public static final int STYLEABLE_51_INDEX_14 = 14;
    public static final int STYLEABLE_64_INDEX_5 = 5;
    public static final int STYLEABLE_87_INDEX_31 = 31;
    public static final int STYLEABLE_25_INDEX_8 = 8;
    public static final int STYLEABLE_36_INDEX_0 = 0;
    public static final int STYLEABLE_51_INDEX_15 = 15;
    public static final int STYLEABLE_64_INDEX_6 = 6;
    public static final int STYLEABLE_87_INDEX_32 = 32;
    public static final int STYLEABLE_25_INDEX_9 = 9;
    public static final int STYLEABLE_36_INDEX_1 = 1;
    public static final int STYLEABLE_51_INDEX_16 = 16;
    public static final int STYLEABLE_64_INDEX_7 = 7;
    public static final int STYLEABLE_87_INDEX_33 = 33;
    public static final int STYLEABLE_25_INDEX_10 = 10;
    public static final int STYLEABLE_36_INDEX_2 = 2;
    /**
     * Group 51 jumps from 16 to 19, so positions 17 and 18 of STYLEABLE_51 (2130969243 and
     * 2130969246) have no constant. Position 19 holds 2130969290, and 20 is the last of its 21
     * entries.
     */
    public static final int STYLEABLE_51_INDEX_19 = 19;
    public static final int STYLEABLE_64_INDEX_8 = 8;
    public static final int STYLEABLE_87_INDEX_34 = 34;
    public static final int STYLEABLE_25_INDEX_11 = 11;
    public static final int STYLEABLE_36_INDEX_3 = 3;
    public static final int STYLEABLE_51_INDEX_20 = 20;
    public static final int STYLEABLE_64_INDEX_9 = 9;
    public static final int STYLEABLE_87_INDEX_35 = 35;
    public static final int STYLEABLE_25_INDEX_12 = 12;
    public static final int STYLEABLE_36_INDEX_4 = 4;
    public static final int STYLEABLE_64_INDEX_10 = 10;
    public static final int STYLEABLE_85_INDEX_0 = 0;
    public static final int STYLEABLE_87_INDEX_36 = 36;
    public static final int STYLEABLE_25_INDEX_13 = 13;
    public static final int STYLEABLE_36_INDEX_5 = 5;
    public static final int STYLEABLE_64_INDEX_11 = 11;
    public static final int STYLEABLE_85_INDEX_1 = 1;
    public static final int STYLEABLE_87_INDEX_37 = 37;
    public static final int STYLEABLE_25_INDEX_14 = 14;
    public static final int STYLEABLE_36_INDEX_6 = 6;
    /**
     * Group 53 starts at 1 and runs to 8, the last of STYLEABLE_53's nine entries. Position 0
     * (16843277) has no named constant.
     */
    public static final int STYLEABLE_53_INDEX_1 = 1;
    public static final int STYLEABLE_64_INDEX_12 = 12;
    public static final int STYLEABLE_85_INDEX_2 = 2;
    public static final int STYLEABLE_87_INDEX_38 = 38;
    public static final int STYLEABLE_25_INDEX_15 = 15;
    public static final int STYLEABLE_36_INDEX_7 = 7;
    public static final int STYLEABLE_53_INDEX_2 = 2;
    public static final int STYLEABLE_64_INDEX_13 = 13;
    public static final int STYLEABLE_85_INDEX_3 = 3;
    public static final int STYLEABLE_87_INDEX_39 = 39;
    public static final int STYLEABLE_11_INDEX_0 = 0;
    public static final int STYLEABLE_25_INDEX_16 = 16;
    public static final int STYLEABLE_36_INDEX_8 = 8;
    public static final int STYLEABLE_53_INDEX_3 = 3;
    public static final int STYLEABLE_64_INDEX_14 = 14;
    public static final int STYLEABLE_85_INDEX_4 = 4;
    public static final int STYLEABLE_87_INDEX_40 = 40;
    public static final int STYLEABLE_11_INDEX_1 = 1;
    public static final int STYLEABLE_25_INDEX_17 = 17;
    public static final int STYLEABLE_36_INDEX_9 = 9;
    public static final int STYLEABLE_53_INDEX_4 = 4;
    public static final int STYLEABLE_64_INDEX_15 = 15;
    public static final int STYLEABLE_85_INDEX_5 = 5;
    public static final int STYLEABLE_87_INDEX_41 = 41;
    public static final int STYLEABLE_11_INDEX_2 = 2;
    public static final int STYLEABLE_25_INDEX_18 = 18;
    public static final int STYLEABLE_36_INDEX_10 = 10;
    public static final int STYLEABLE_53_INDEX_5 = 5;
    public static final int STYLEABLE_64_INDEX_16 = 16;
    public static final int STYLEABLE_85_INDEX_6 = 6;
    public static final int STYLEABLE_87_INDEX_42 = 42;
    public static final int STYLEABLE_11_INDEX_3 = 3;
    public static final int STYLEABLE_25_INDEX_19 = 19;
    public static final int STYLEABLE_36_INDEX_11 = 11;
    public static final int STYLEABLE_53_INDEX_6 = 6;
    public static final int STYLEABLE_64_INDEX_17 = 17;
    public static final int STYLEABLE_85_INDEX_7 = 7;
    public static final int STYLEABLE_87_INDEX_43 = 43;
    public static final int STYLEABLE_11_INDEX_4 = 4;
    public static final int STYLEABLE_25_INDEX_20 = 20;
    public static final int STYLEABLE_36_INDEX_12 = 12;
    public static final int STYLEABLE_53_INDEX_7 = 7;
    public static final int STYLEABLE_64_INDEX_18 = 18;
    public static final int STYLEABLE_85_INDEX_8 = 8;
    public static final int STYLEABLE_87_INDEX_44 = 44;
    public static final int STYLEABLE_11_INDEX_5 = 5;
    public static final int STYLEABLE_25_INDEX_21 = 21;
    /**
     * Group 36 jumps from 12 to 15, so positions 13 and 14 have no constant. STYLEABLE_36 has 17
     * entries, so 16 is its last valid position.
     */
    public static final int STYLEABLE_36_INDEX_15 = 15;
    public static final int STYLEABLE_53_INDEX_8 = 8;
    public static final int STYLEABLE_64_INDEX_19 = 19;
    public static final int STYLEABLE_85_INDEX_9 = 9;
    public static final int STYLEABLE_87_INDEX_45 = 45;
    public static final int STYLEABLE_11_INDEX_6 = 6;
    public static final int STYLEABLE_25_INDEX_22 = 22;
    public static final int STYLEABLE_36_INDEX_16 = 16;
    public static final int STYLEABLE_64_INDEX_20 = 20;
    public static final int STYLEABLE_85_INDEX_10 = 10;
    public static final int STYLEABLE_87_INDEX_46 = 46;
    public static final int STYLEABLE_11_INDEX_7 = 7;
    public static final int STYLEABLE_25_INDEX_23 = 23;
    public static final int STYLEABLE_54_INDEX_0 = 0;
    /**
     * Group 85 names 0 to 10, 12 and 14 of STYLEABLE_85's 16 entries. Position 12 holds 2130968910
     * and 14 holds 2130969333, while 11, 13 and 15 have no constant.
     */
    public static final int STYLEABLE_85_INDEX_12 = 12;
    public static final int STYLEABLE_87_INDEX_47 = 47;
    public static final int STYLEABLE_25_INDEX_24 = 24;
    public static final int STYLEABLE_37_INDEX_0 = 0;
    public static final int STYLEABLE_54_INDEX_1 = 1;
    public static final int STYLEABLE_85_INDEX_14 = 14;
    public static final int STYLEABLE_87_INDEX_48 = 48;
    public static final int STYLEABLE_25_INDEX_25 = 25;
    public static final int STYLEABLE_54_INDEX_2 = 2;
    public static final int STYLEABLE_87_INDEX_49 = 49;
    public static final int STYLEABLE_13_INDEX_0 = 0;
    public static final int STYLEABLE_25_INDEX_26 = 26;
    public static final int STYLEABLE_38_INDEX_0 = 0;
    public static final int STYLEABLE_54_INDEX_3 = 3;
    public static final int STYLEABLE_86_INDEX_0 = 0;
    public static final int STYLEABLE_87_INDEX_50 = 50;
    public static final int STYLEABLE_13_INDEX_1 = 1;
    public static final int STYLEABLE_25_INDEX_27 = 27;
    public static final int STYLEABLE_38_INDEX_1 = 1;
    public static final int STYLEABLE_54_INDEX_4 = 4;
    public static final int STYLEABLE_87_INDEX_51 = 51;
    public static final int STYLEABLE_25_INDEX_28 = 28;
    public static final int STYLEABLE_54_INDEX_5 = 5;
    /**
     * Group 87's constant for position 0 sits here, near the end of the list. The group covers 0
     * to 51 and 54 to 61, leaving positions 52 and 53 without a constant.
     */
    public static final int STYLEABLE_87_INDEX_0 = 0;
    public static final int STYLEABLE_87_INDEX_54 = 54;
    public static final int STYLEABLE_25_INDEX_29 = 29;
    public static final int STYLEABLE_54_INDEX_6 = 6;
    public static final int STYLEABLE_70_INDEX_0 = 0;
    public static final int STYLEABLE_87_INDEX_1 = 1;
    public static final int STYLEABLE_87_INDEX_55 = 55;
    public static final int STYLEABLE_25_INDEX_30 = 30;
    public static final int STYLEABLE_54_INDEX_7 = 7;
    public static final int STYLEABLE_87_INDEX_2 = 2;
    public static final int STYLEABLE_87_INDEX_56 = 56;
    /**
     * Arrays with an inline initializer are built during class initialization in the order they
     * appear, before the static block below. The final modifier fixes only the reference, so a
     * write into an element is seen by every other reader of the same array. Within every array
     * the values run in ascending order with no repeats. STYLEABLE_1 has 29 entries, and no index
     * constant names a position in it.
     */
    public static final int[] STYLEABLE_1 = new int[]{2130968634, 2130968641, 2130968642, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968788, 2130968814, 2130968841, 2130968842, 2130968861, 2130968932, 2130968939, 2130968945, 2130968946, 2130968949, 2130968964, 2130968978, 2130969093, 2130969177, 2130969208, 2130969215, 2130969216, 2130969294, 2130969297, 2130969381, 2130969393};
    /**
     * STYLEABLE_2, STYLEABLE_3 and STYLEABLE_18 are declared without a value. Java requires the
     * static block to assign each exactly once, or the class does not compile.
     */
    public static final int[] STYLEABLE_2;
    public static final int[] STYLEABLE_3;
    /**
     * Has length zero, so a loop over it does nothing and any index throws
     * ArrayIndexOutOfBoundsException. No index constants belong to group 4.
     */
    public static final int[] STYLEABLE_4 = new int[0];
    /**
     * Shares its first two values with STYLEABLE_1, but is a separate six-entry array. A position
     * valid in one says nothing about the other.
     */
    public static final int[] STYLEABLE_5 = new int[]{2130968634, 2130968641, 2130968750, 2130968932, 2130969297, 2130969393};
    public static final int[] STYLEABLE_6 = new int[]{2130968884, 2130968965};
    public static final int[] STYLEABLE_7 = new int[]{16842994, 2130968687, 2130968688, 2130969081, 2130969082, 2130969173, 2130969258, 2130969260};
    public static final int[] STYLEABLE_8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] STYLEABLE_9 = new int[]{16842960, 16843161};
    public static final int[] STYLEABLE_10 = new int[]{16843161, 16843849, 16843850, 16843851};
    public static final int[] STYLEABLE_11 = new int[]{16842964, 16843919, 16844096, 2130968861, 2130968885, 2130969073, 2130969074, 2130969288};
    public static final int[] STYLEABLE_12 = new int[]{2130969281, 2130969282, 2130969284, 2130969285};
    public static final int[] STYLEABLE_13 = new int[]{2130969066, 2130969067};
    public static final int[] STYLEABLE_14 = new int[]{16843033, 2130969272, 2130969379, 2130969380};
    public static final int[] STYLEABLE_15 = new int[]{16843074, 2130969376, 2130969377, 2130969378};
    public static final int[] STYLEABLE_16 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] STYLEABLE_17 = new int[]{16842804, 2130968629, 2130968630, 2130968631, 2130968632, 2130968633, 2130968846, 2130968847, 2130968848, 2130968849, 2130968851, 2130968852, 2130968853, 2130968854, 2130968907, 2130968910, 2130968919, 2130969000, 2130969075, 2130969333, 2130969361};
    public static final int[] STYLEABLE_18;
    public static final int[] STYLEABLE_19 = new int[]{2130968635, 2130968645, 2130968647, 2130968947, 2130969165, 2130969181, 2130969425};
    public static final int[] STYLEABLE_20 = new int[]{2130968643, 2130968861, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130968940, 2130969185, 2130969187, 2130969188};
    public static final int[] STYLEABLE_21 = new int[]{2130968643, 2130968861, 2130968970, 2130968973, 2130968975, 2130968976, 2130968979, 2130968991, 2130968992, 2130968993, 2130968999, 2130969169};
    public static final int[] STYLEABLE_22 = new int[]{16843840, 2130968643, 2130968653, 2130968654, 2130968655, 2130968656, 2130968657, 2130968659, 2130968660, 2130968661, 2130968925, 2130969243, 2130969246};
    public static final int[] STYLEABLE_23 = new int[]{2130968618};
    public static final int[] STYLEABLE_24 = new int[]{16843071, 16843072, 2130968705, 2130968706, 2130968707, 2130968709, 2130968710, 2130968711, 2130968789, 2130968790, 2130968791, 2130968792, 2130968793};
    /**
     * Has 41 entries: six values starting at 16842804, then 35 values starting at 2130968717. Its
     * last two, at positions 39 and 40, are 2130969358 and 2130969362.
     */
    public static final int[] STYLEABLE_25 = new int[]{16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968717, 2130968718, 2130968719, 2130968720, 2130968722, 2130968723, 2130968724, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732, 2130968737, 2130968738, 2130968739, 2130968741, 2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968873, 2130968938, 2130968950, 2130968955, 2130969231, 2130969243, 2130969246, 2130969255, 2130969358, 2130969362};
    public static final int[] STYLEABLE_26 = new int[]{2130968716, 2130968733, 2130968734, 2130968735, 2130969242, 2130969261, 2130969262};
    public static final int[] STYLEABLE_27 = new int[]{2130968753, 2130968754, 2130968794, 2130968886, 2130968887, 2130968888, 2130968889, 2130968890, 2130968891, 2130968892, 2130969167, 2130969233, 2130969235, 2130969289, 2130969381, 2130969382, 2130969394};
    public static final int[] STYLEABLE_28 = new int[]{2130969011, 2130969012};
    public static final int[] STYLEABLE_29 = new int[]{16843173, 16843551, 2130968619};
    public static final int[] STYLEABLE_30 = new int[]{16843015, 2130968685, 2130968692, 2130968693};
    public static final int[] STYLEABLE_31 = new int[]{2130968996, 2130969287};
    public static final int[] STYLEABLE_32 = new int[]{16842931, 2130969008, 2130969009, 2130969010, 2130969054, 2130969063, 2130969064};
    public static final int[] STYLEABLE_33 = new int[]{2130968626, 2130968627, 2130968648, 2130968755, 2130968850, 2130968924, 2130969268, 2130969366};
    public static final int[] STYLEABLE_34 = new int[]{2130968861, 2130968893, 2130968938, 2130969255, 2130969259};
    public static final int[] STYLEABLE_35 = new int[]{2130968651, 2130968652};
    public static final int[] STYLEABLE_36 = new int[]{16842766, 2130968643, 2130968644, 2130968662, 2130968861, 2130968873, 2130968900, 2130968901, 2130968938, 2130968948, 2130969166, 2130969214, 2130969231, 2130969243, 2130969246, 2130969255, 2130969421};
    public static final int[] STYLEABLE_37 = new int[]{2130968651};
    public static final int[] STYLEABLE_38 = new int[]{2130968987, 2130969076};
    public static final int[] STYLEABLE_39 = new int[]{2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917};
    public static final int[] STYLEABLE_40 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968909, 2130968918, 2130968919, 2130968920, 2130969410};
    public static final int[] STYLEABLE_41 = new int[]{16843017, 16843264, 2130968921};
    public static final int[] STYLEABLE_42 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] STYLEABLE_43 = new int[]{16843173, 16844052};
    public static final int[] STYLEABLE_44 = new int[]{2130969185, 2130969187, 2130969188};
    public static final int[] STYLEABLE_45 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968842, 2130968844, 2130969168, 2130969253};
    public static final int[] STYLEABLE_46 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] STYLEABLE_47 = new int[]{16843436, 16843437};
    public static final int[] STYLEABLE_48 = new int[]{2130968636, 2130968637, 2130968638, 2130968639};
    public static final int[] STYLEABLE_49 = new int[]{2130969143, 2130969144, 2130969145, 2130969146, 2130969147};
    public static final int[] STYLEABLE_50 = new int[]{16843296};
    /**
     * Has 21 entries. The last five, 2130969231 through 2130969291, sit at positions 16 to 20,
     * which group 51 names apart from 17 and 18.
     */
    public static final int[] STYLEABLE_51 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968643, 2130968644, 2130968802, 2130968861, 2130968949, 2130968951, 2130968952, 2130968954, 2130968956, 2130968957, 2130969231, 2130969243, 2130969246, 2130969290, 2130969291};
    public static final int[] STYLEABLE_52 = new int[]{2130968715, 2130969242, 2130969262};
    public static final int[] STYLEABLE_53 = new int[]{16843277, 2130968818, 2130968819, 2130968820, 2130968821, 2130969221, 2130969439, 2130969440, 2130969441};
    public static final int[] STYLEABLE_54 = new int[]{16843191, 16843192, 16843193, 16843194, 2130968971, 2130968980, 2130968981, 2130968988, 2130968989, 2130968993};
    public static final int[] STYLEABLE_55 = new int[]{16843237, 2130968708, 2130968717, 2130968719, 2130969231, 2130969243, 2130969246, 2130969283, 2130969290, 2130969291};
    /**
     * STYLEABLE_56 and STYLEABLE_57 hold the same two values but are distinct array objects. An
     * identity comparison between them is false while Arrays.equals is true, and a write into one
     * does not change the other.
     */
    public static final int[] STYLEABLE_56 = new int[]{2130968692, 2130969422};
    public static final int[] STYLEABLE_57 = new int[]{2130968692, 2130969422};
    public static final int[] STYLEABLE_58 = new int[]{2130969243, 2130969246};
    public static final int[] STYLEABLE_59 = new int[]{16844159, 2130969075};
    public static final int[] STYLEABLE_60 = new int[]{16842804, 16844159, 2130969075};
    public static final int[] STYLEABLE_61 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] STYLEABLE_62 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968590, 2130968608, 2130968611, 2130968620, 2130968782, 2130968956, 2130968957, 2130969182, 2130969250, 2130969401};
    public static final int[] STYLEABLE_63 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969213, 2130969292};
    public static final int[] STYLEABLE_64 = new int[]{16842964, 16842973, 16843039, 2130968861, 2130968931, 2130968970, 2130968972, 2130968974, 2130968975, 2130968976, 2130968977, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968990, 2130968993, 2130969169};
    public static final int[] STYLEABLE_65 = new int[]{16843126, 16843465, 2130969183};
    public static final int[] STYLEABLE_66 = new int[]{2130969280};
    public static final int[] STYLEABLE_67 = new int[]{2130969424};
    public static final int[] STYLEABLE_68 = new int[]{2130969184, 2130969190};
    public static final int[] STYLEABLE_69 = new int[]{16842948, 16842987, 16842993, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130969007, 2130969227, 2130969267, 2130969273};
    public static final int[] STYLEABLE_70 = new int[]{2130968966};
    public static final int[] STYLEABLE_71 = new int[]{2130968658};
    public static final int[] STYLEABLE_72 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968743, 2130968778, 2130968823, 2130968926, 2130968958, 2130969006, 2130969217, 2130969218, 2130969236, 2130969237, 2130969293, 2130969301, 2130969427};
    /**
     * Its ten entries are covered by group 73's constants 0 to 9, one for every position.
     */
    public static final int[] STYLEABLE_73 = new int[]{2130968797, 2130968798, 2130968799, 2130968800, 2130968801, 2130968803, 2130968804, 2130968805, 2130968806, 2130968807};
    public static final int[] STYLEABLE_74 = new int[]{2130969243, 2130969246, 2130969290, 2130969291};
    public static final int[] STYLEABLE_75 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130968928, 2130968929, 2130968997, 2130968998, 2130969367, 2130969368, 2130969369, 2130969373, 2130969374, 2130969375, 2130969403, 2130969404, 2130969405, 2130969406};
    public static final int[] STYLEABLE_76 = new int[]{2130969264, 2130969265, 2130969266};
    public static final int[] STYLEABLE_77 = new int[]{16843039, 2130968610, 2130968622, 2130968640, 2130968643, 2130968644, 2130968861, 2130969163};
    public static final int[] STYLEABLE_78 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969208};
    /**
     * Holds the same six values as STYLEABLE_8 in the same order, yet is its own array. The
     * identity and write behaviour described for STYLEABLE_56 and STYLEABLE_57 applies here too.
     */
    public static final int[] STYLEABLE_79 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] STYLEABLE_80 = new int[]{16843161};
    public static final int[] STYLEABLE_81 = new int[]{16843044, 16843045, 16843074, 2130969257, 2130969271, 2130969302, 2130969303, 2130969305, 2130969370, 2130969371, 2130969372, 2130969402, 2130969407, 2130969408};
    public static final int[] STYLEABLE_82 = new int[]{2130969422};
    public static final int[] STYLEABLE_83 = new int[]{16842754, 16842994, 16843087};
    public static final int[] STYLEABLE_84 = new int[]{2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969329, 2130969330, 2130969331};
    public static final int[] STYLEABLE_85 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968910, 2130968919, 2130969333, 2130969361};
    public static final int[] STYLEABLE_86 = new int[]{2130969359};
    /**
     * The largest array that has index constants, with 62 entries. Its three smallest values come
     * first, then values from 2130968669 up to 2130969300, and the entries at positions 52 and 53
     * are 2130969243 and 2130969246.
     */
    public static final int[] STYLEABLE_87 = new int[]{16842766, 16842906, 16843088, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968865, 2130968866, 2130968867, 2130968868, 2130968869, 2130968870, 2130968876, 2130968877, 2130968878, 2130968879, 2130968880, 2130968881, 2130968882, 2130968933, 2130968934, 2130968935, 2130968936, 2130968941, 2130968942, 2130968943, 2130968944, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969210, 2130969211, 2130969212, 2130969243, 2130969246, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969298, 2130969299, 2130969300};
    public static final int[] STYLEABLE_88 = new int[]{16842804, 2130968871, 2130968872};
    public static final int[] STYLEABLE_89 = new int[]{16842927, 16843072, 2130968686, 2130968751, 2130968752, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968788, 2130969093, 2130969094, 2130969164, 2130969169, 2130969175, 2130969176, 2130969208, 2130969294, 2130969295, 2130969296, 2130969381, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969391, 2130969392};
    public static final int[] STYLEABLE_90 = new int[]{16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968643};
    public static final int[] STYLEABLE_91 = new int[]{16842752, 16842970, 2130969186, 2130969189, 2130969364};
    public static final int[] STYLEABLE_92 = new int[]{16842964, 2130968643, 2130968644};
    /**
     * A one-entry array. Only index 0 is valid, and no named constant exists for it.
     */
    public static final int[] STYLEABLE_93 = new int[]{16842948};
    public static final int[] STYLEABLE_94 = new int[]{16842960, 16842994, 16842995};

    static {
        // Runs once, after every inline field initializer above, during class initialization. The
        // JVM finishes initialization before any other thread can use the class, so readers
        // elsewhere never see these three arrays unset.
        STYLEABLE_2 = new int[] { 16842931 };
        // Like STYLEABLE_2 above, this gets a one-entry array. Its only value also appears first
        // in STYLEABLE_24 and STYLEABLE_90.
        STYLEABLE_3 = new int[] { 16843071 };
        // With 125 entries this is the longest array in the class. It starts with two smaller
        // values, then runs in ascending order up to 2130969437, and no index constants name
        // positions in it.
        STYLEABLE_18 = new int[] { 16842839, 16842926, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968612, 2130968614, 2130968615, 2130968616, 2130968617, 2130968628, 2130968663, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968690, 2130968691, 2130968714, 2130968721, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130968769, 2130968770, 2130968777, 2130968795, 2130968838, 2130968839, 2130968840, 2130968843, 2130968845, 2130968856, 2130968857, 2130968858, 2130968859, 2130968860, 2130968945, 2130968961, 2130969077, 2130969078, 2130969079, 2130969080, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969191, 2130969192, 2130969193, 2130969207, 2130969209, 2130969220, 2130969222, 2130969223, 2130969224, 2130969238, 2130969239, 2130969240, 2130969241, 2130969269, 2130969270, 2130969304, 2130969344, 2130969346, 2130969347, 2130969348, 2130969350, 2130969351, 2130969352, 2130969353, 2130969356, 2130969357, 2130969395, 2130969396, 2130969398, 2130969399, 2130969426, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 2130969437 };
    }
}
