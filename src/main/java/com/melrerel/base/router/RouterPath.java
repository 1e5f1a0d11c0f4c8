/*
 * Route strings of the form /group/name. Each starts with a slash and has a later slash, so
 * RouterService's relative-path check passes. It sends them to ARouter when no query is appended,
 * and by Intent with the app scheme and host when one is.
 */
package com.melrerel.base.router;

/**
 * 路由路径。
 */
public final class RouterPath {
    /**
     * Page routes; these go to jump or jumpForResult.
     */
    public static final String PAGE_MAIN = "/app/main";
    public static final String PAGE_WEB = "/base/web";
    public static final String PAGE_SCAN = "/base/scanCode";
    public static final String PAGE_LOGIN = "/user/login";
    public static final String PAGE_BIND_PHONE = "/user/bind";
    public static final String PAGE_USER_SET = "/user/set";
    public static final String PAGE_REGISTER_AND_SET = "/user/register";

    // Fragment
    public static final String FRAGMENT_LANGUAGE = "/app/language";
    /**
     * Fragment routes are meant for findFragment, which returns an instance instead of opening a
     * page.
     */
    public static final String FRAGMENT_MINE = "/app/tabMine";

    //app main
    public static final String FRAGMENT_MAIN = "/app/tabMain";
    public static final String FRAGMENT_TEMPLATE = "/app/tabTemplate";
    /**
     * These routes share the app group with the tab fragments.
     */
    public static final String PAGE_SUGGESTION = "/app/suggestion";
    public static final String PAGE_HELP = "/app/help";
    public static final String PAGE_ABOUT = "/app/about";
    /**
     * A separate route from PAGE_WEB, which is /base/web; the two must not be swapped.
     */
    public static final String PAGE_HELP_WEB = "/app/web";
    public static final String PAGE_MAIN_WX = "/app/wx";

    //print
    public static final String PAGE_CONNECT_DEVICE = "/device/connect";
    /**
     * Device routes use the device group, while the printer settings below use the printer group.
     */
    public static final String PAGE_SELECT_DEVICE = "/device/select";
    public static final String PAGE_CONFIG_DEVICE = "/device/config";
    public static final String PAGE_ADVANCED_SET= "/printer/advanced";
    public static final String PAGE_PRINTER_SET = "/printer/setting";
    public static final String PAGE_PRINT_DIALOG = "/printer/print";

    public static final String PAGE_TEMPLATE_CREATE = "/template/create";
    public static final String PAGE_TEMPLATE_EDIT = "/template/edit";
    /**
     * This route has three segments; the relative-path check only needs a slash after index 0, so
     * it still passes.
     */
    public static final String PAGE_TEMPLATE_LOCAL_DETAILS = "/template/local/detail";
    public static final String PAGE_TEMPLATE_CLOUD_DETAILS = "/template/cloud/detail";


    public static final String PAGE_TEMPLATE_PUBLIC_LIST = "/template/public/list";
    public static final String PAGE_TEMPLATE_PUBLIC_DETAILS = "/template/public/detail";

    /**
     * These share the template group with the create, edit and detail routes above.
     */
    public static final String PAGE_TEMPLATE_UNION = "/template/union";
    public static final String PAGE_TEMPLATE_ICON = "/template/icon";
    public static final String PAGE_TEMPLATE_BACKGROUND = "/template/background";
}
