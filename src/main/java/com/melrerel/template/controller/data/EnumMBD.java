package com.melrerel.template.controller.data;

/**
 * Groups the editor enums. In PrintCategory the numbers in the comments equal each constant's
 * ordinal(), from Text 0 to Ico 13, so inserting or moving a constant shifts every later ordinal.
 */
public class EnumMBD {

    public enum RulerOrien {
        horizontal,//水平坐标尺
        vertical;//垂直坐标尺

    }

    public enum Aligning {
        /**
         * (注意：直线只有【上下左右】生效 )
         * 靠上
         * 水平居中
         * 靠下
         * 靠左
         * 垂直居中
         * 靠右
         */

        top, centerHorizontal, bottom, left, centerVertical, right,
    }

    /**
     * Only one value per axis; edge alignment lives in Aligning.
     */
    public enum Equally {

        //水平
        centerHorizontal,
        //垂直
        centerVertical,

    }

    /**
     * 移动方向
     */
    public enum MoveOrientation {
        top,
        left,
        right,
        bottom,
    }

    /**
     * 打印输出方向
     */
    public enum Direction {
        /**
         * 正常打印方向（从左到右
         */
        Forward,
        /**
         * (从右到左
         */
        Reverse,

    }


    /**
     * 页面切割规格
     */
    public enum PaperType {
        //自定义尺寸
        Clearance,
        //连续纸
        Continuous,
        //黑标纸
        BalckLabel,
    }

    /**
     * 导入文件的格式
     */
    public enum ImportCategory {

    }


    //表示的是 上传的 对象类型
    public enum PrintCategory {
        // 文本 0
        Text,
        // 条形码(一维) 1
        Bar,
        //二维码 2
        Qr,
        // 图片 3
        Image,
        // 日期时间 4
        Date,
        // 直线 5
        Line,
        // 形状 6
        Shape,
        //二维码(2)
        QrQr,
        //二维码(3)
        QrPdf417,
        //二维码(4)
        QrDataMatrix,
        //条形码(Code 128) 10
        BarCode128,
        //条形码(1D) 11
        BarCodeBar,
        //条形码(Code 39) 12
        BarCode39,
        //ico 13
        Ico,
        //背景
        background;
    }
}
