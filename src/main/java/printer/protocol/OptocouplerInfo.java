/*
 * Parses optocoupler sensor readings from a reply whose byte 3 gives a sensor count of 3, 6 or 9,
 * followed by that many unsigned readings from byte 4. The readings land in a fixed nine-slot
 * layout: three fill slots 1, 4 and 7; six fill 1, 2, 4, 5, 7 and 8; nine fill every slot.
 */
package printer.protocol;

import device.log.Logger;

public class OptocouplerInfo implements ResponseParser {
    /**
     * Slots not filled by the current reply keep whatever an earlier parse on the same instance
     * left in them.
     */
    public int sensor1;
    public int sensor2;
    public int sensor3;
    public int sensor4;
    public int sensor5;
    public int sensor6;
    public int sensor7;
    public int sensor8;
    public int sensor9;

    public boolean parse(byte[] data) {
        if (data == null || data.length < 4) {
            Logger.error("Optocoupler", "bad param");
            return false;
        }
        int stripeType = toUnsigned(data[3]);
        // Length is checked only for the three known counts, needing 4 + count bytes; any other
        // count assigns nothing and still returns true.
        if ((stripeType == 3 || stripeType == 6 || stripeType == 9) && data.length < 4 + stripeType) {
            Logger.error("Optocoupler", "bad param");
            return false;
        }
        if (stripeType == 3) {
            sensor1 = toUnsigned(data[4]);
            sensor4 = toUnsigned(data[5]);
            sensor7 = toUnsigned(data[6]);

        } else if (stripeType == 6) {
            sensor1 =toUnsigned(data[4]);
            sensor2 =toUnsigned(data[5]);
            sensor4 =toUnsigned(data[6]);
            sensor5 =toUnsigned(data[7]);
            sensor7 =toUnsigned(data[8]);
            sensor8 =toUnsigned(data[9]);

        } else if (stripeType == 9) {

            sensor1 =toUnsigned(data[4]);
            sensor2 =toUnsigned(data[5]);
            sensor3 =toUnsigned(data[6]);
            sensor4 =toUnsigned(data[7]);
            sensor5 =toUnsigned(data[8]);
            sensor6 =toUnsigned(data[9]);
            sensor7 =toUnsigned(data[10]);
            sensor8 =toUnsigned(data[11]);
            sensor9 =toUnsigned(data[12]);
        }
        return true;
    }
}
