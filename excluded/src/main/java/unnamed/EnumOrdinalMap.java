/*
 * Builds a lookup table at class load, indexed by EnumValues ordinal and sized to the number of
 * constants that allValues() returns. Indices 0 through 6 receive the numbers 1 through 7, and any
 * further index keeps 0. The enum therefore needs at least seven constants, or class
 * initialisation fails.
 */
package unnamed;

/**
 * Holds the mapping of enum constant ordinals to switch-case values.
 */
public abstract class EnumOrdinalMap {
    
    public static final int[] ordinalMap = new int[EnumValues.allValues().length];

    static {
        try {
            ordinalMap[3] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[4] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[5] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[6] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[0] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[1] = 7;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
