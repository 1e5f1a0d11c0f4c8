/*
 * Integer string resource ids. AddressDialog shows invalidAddressMessage in a toast and formats
 * portRangeMessage with the port bounds 1 and 65535.
 */
package printer;

public abstract class StringIds {


    public static int connectFailed = 2131623995;
    public static int permissionDenied = 2131623999;
    public static int progressMessage = 2131624025;
    public static int searchCompleted = 2131624035;
    public static int invalidAddressMessage = 2131624028;
    public static int portRangeMessage = 2131624029;
    public static int searching = 2131624038;
    public static int searchIdle = 2131624036;
}
