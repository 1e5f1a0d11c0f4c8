/*
 * Holds integer layout resource ids, including the address dialog layout that AddressDialog
 * inflates.
 */
package printer;

public abstract class LayoutIds {


    public static int printerConnect = 2131492936;
    public static int addressDialogLayout = 2131492937;
    public static int listItem = 2131492940;
    public static int messageDialog = 2131492938;
}
