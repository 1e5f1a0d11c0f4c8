/*
 * Collects the string keys used to pass extras between routed pages, grouped by destination, along
 * with a few int constants placed beside them. Receivers look extras up by the exact key string,
 * so both sides need the same constant.
 */
package com.melrerel.base.router;

public final class RouterParam {

    public static final class Web {
        public static final String EXTRA_URL = "url";
        public static final String EXTRA_TITLE = "title";
    }

    public static final class Scan {
        public static final String EXTRA_KEY_TITLE = "key_title";
        public static final String EXTRA_KEY_HINT = "key_hint";
    }

    public static final class Device {
        //连接打印机时来源
        public static final String EXTRA_CONNECT_FROM = "connect_from";
        /**
         * Int constants kept with EXTRA_CONNECT_FROM, which the comment above describes as the
         * source when connecting to a printer.
         */
        public static final int FROM_NONE = 0;
        public static final int FROM_PRINT = 1;

        //选择了目标设备
        public static final String EXTRA_SELECTED_SERIAL = "device_serial";
        //选择目标设备后是否需要返回给调用者
        public static final String EXTRA_SELECT_SERIAL_NEED_REPLY = "need_reply";
    }

    public static final class Printer {
        public static final String EXTRA_PRINT_TASK = "print_task";
        public static final String EXTRA_PAGE_SOURCE = "page_source";
        public static final String EXTRA_PRINT_ACTION = "print_action";
        /**
         * Unlike the snake_case keys beside it, this key and the Template keys are camel-case
         * strings.
         */
        public static final String EXTRA_PRINT_TEMPLATE_SET = "templateSet";

        public static final int PAGE_SOURCE_NOTIFICATION = 1;
    }



    public static final class Template{
        public static final String EXTRA_SHARE_CODE = "shareCode";
        public static final String EXTRA_CLOUD_TEMPLATE_MODEL = "cloudTemplateModel";
        public static final String EXTRA_EXCEL_ELEMENTS = "excel_elements";
    }

}
