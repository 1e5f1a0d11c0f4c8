package printer.util;

/**
 * Base of the helpers that hand one printer's commands on to another command set.
 */
public class Bridge {
    public Bridge() {
    }
}
