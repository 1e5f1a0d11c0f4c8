/*
 * Holds a single static integer id used for item titles.
 */
package printer;

public abstract class MiscIds {

    public static int itemTitles = 2130903040;
}
