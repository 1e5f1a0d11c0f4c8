/*
 * Loads the "printer" group's three activity routes into the atlas. The router reaches this method
 * through the class that the root index registers under the name "printer".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrerel.printer.activity.PrintActivity;
import com.melrerel.printer.activity.PrintDialogActivity;
import com.melrerel.printer.activity.PrinterAdvancedSettingActivity;

import java.util.Map;

public class ARouter$$Group$$printer implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/printer/advanced", RouteMeta.build(RouteType.ACTIVITY, PrinterAdvancedSettingActivity.class, "/printer/advanced", "printer", null, -1, -2147483648));
    atlas.put("/printer/print", RouteMeta.build(RouteType.ACTIVITY, PrintDialogActivity.class, "/printer/print", "printer", null, -1, -2147483648));
    // Paths do not follow class names: the setting path opens PrintActivity, while the print path
    // opens PrintDialogActivity.
    atlas.put("/printer/setting", RouteMeta.build(RouteType.ACTIVITY, PrintActivity.class, "/printer/setting", "printer", null, -1, -2147483648));
  }
}
