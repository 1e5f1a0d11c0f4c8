package printer;

public abstract class LayoutIds {


    /**
     * Layout resource IDs passed to LayoutInflater. They must match the app's generated resources.
     */
    public static int layoutIdA = 2131492936;
    public static int addressDialogLayout = 2131492937;
    public static int layoutIdD = 2131492940;
    public static int layoutIdC = 2131492938;
}
