/*
 * Holds a single completion flag, which starts false.
 */
package app.cache.db;

public class StatusFlag {
    public boolean completed;

    public StatusFlag(String first, String second, int firstValue, int secondValue) {
    }

}
