package printer;

public abstract class StringIds {


    /**
     * String resource IDs used by Toast and getString. They must match the app's generated
     * resources.
     */
    public static int stringIdA = 2131623995;
    public static int stringIdB = 2131623999;
    public static int stringIdC = 2131624025;
    public static int stringIdF = 2131624035;
    public static int invalidAddressMessage = 2131624028;
    public static int portRangeMessage = 2131624029;
    public static int stringIdH = 2131624038;
    public static int stringIdG = 2131624036;
}
