/*
 * Fills the atlas with the "device" group's three activity routes, each keyed by its path and
 * built with group "device", priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrerel.device.activity.DeviceConfigActivity;
import com.melrerel.device.activity.DeviceConnectActivity;
import com.melrerel.device.activity.DeviceSelectActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$device implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/device/config", RouteMeta.build(RouteType.ACTIVITY, DeviceConfigActivity.class, "/device/config", "device", null, -1, -2147483648));
    atlas.put("/device/connect", RouteMeta.build(RouteType.ACTIVITY, DeviceConnectActivity.class, "/device/connect", "device", null, -1, -2147483648));
    // Only the select route declares a parameter: need_reply with type code 0, a different code
    // from the 8 given to title and url in the web routes.
    atlas.put("/device/select", RouteMeta.build(RouteType.ACTIVITY, DeviceSelectActivity.class, "/device/select", "device", new HashMap<String, Integer>() {{put("need_reply", 0); }}, -1, -2147483648));
  }
}
