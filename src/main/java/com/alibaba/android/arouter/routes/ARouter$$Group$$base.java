/*
 * Adds the "base" group's two activity routes, scanCode and web, to the atlas map; put replaces
 * any entry already stored under the same path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrerel.base.activity.ProductCaptureActivity;
import com.melrerel.base.activity.WebActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$base implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/base/scanCode", RouteMeta.build(RouteType.ACTIVITY, ProductCaptureActivity.class, "/base/scancode", "base", null, -1, -2147483648));
    // As in the app group's web route, title and url are declared with type code 8.
    atlas.put("/base/web", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/base/web", "base", new HashMap<String, Integer>() {{put("title", 8); put("url", 8); }}, -1, -2147483648));
  }
}
