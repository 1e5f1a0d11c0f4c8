/*
 * Integer view ids looked up with findViewById; AddressDialog uses the two edit-text ids and the
 * confirm-button id.
 */
package printer;

public abstract class ViewIds {


    public static int ipEditText = 2131296383;
    public static int portEditText = 2131296385;
    public static int confirmButton = 2131296357;
    public static int deviceList = 2131296506;
    public static int progressBar = 2131296406;
    public static int searchIcon = 2131296416;
    public static int statusText = 2131296444;
    public static int text = 2131296502;
}
