/*
 * Registers the "user" group's four activity routes, for bind, login, register and set, in the
 * atlas map handed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrerel.user.activity.BindPhoneNumberActivity;
import com.melrerel.user.activity.LoginActivity;
import com.melrerel.user.activity.RegisterActivity;
import com.melrerel.user.activity.UserSettingActivity;

import java.util.Map;

public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each meta repeats its key as the path and names "user" as the group. Each also passes null
    // for parameters and uses the same -1 priority and Integer.MIN_VALUE extra as the other
    // groups.
    atlas.put("/user/bind", RouteMeta.build(RouteType.ACTIVITY, BindPhoneNumberActivity.class, "/user/bind", "user", null, -1, -2147483648));
    atlas.put("/user/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/user/login", "user", null, -1, -2147483648));
    atlas.put("/user/register", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/user/register", "user", null, -1, -2147483648));
    atlas.put("/user/set", RouteMeta.build(RouteType.ACTIVITY, UserSettingActivity.class, "/user/set", "user", null, -1, -2147483648));
  }
}
