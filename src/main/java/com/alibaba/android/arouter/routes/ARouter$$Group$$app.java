/*
 * Registers the "app" group's routes by putting one RouteMeta per path into the atlas map passed
 * to loadInto: six routes open activities and three resolve to fragments. Each entry records the
 * destination class, its path, the group "app", a priority of -1 and an extra of
 * Integer.MIN_VALUE. Only the web route declares parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrerel.label.activity.AboutActivity;
import com.melrerel.label.activity.FeedbackActivity;
import com.melrerel.label.activity.HelpActivity;
import com.melrerel.label.activity.HelpWebActivity;
import com.melrerel.label.activity.LanguageSwitchActivity;
import com.melrerel.label.activity.MainActivity;
import com.melrerel.label.fragment.MainFragment;
import com.melrerel.label.fragment.MineFragment;
import com.melrerel.label.fragment.TemplateFragment;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/about", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/app/about", "app", null, -1, -2147483648));
    atlas.put("/app/help", RouteMeta.build(RouteType.ACTIVITY, HelpActivity.class, "/app/help", "app", null, -1, -2147483648));
    atlas.put("/app/language", RouteMeta.build(RouteType.ACTIVITY, LanguageSwitchActivity.class, "/app/language", "app", null, -1, -2147483648));
    atlas.put("/app/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/main", "app", null, -1, -2147483648));
    atlas.put("/app/suggestion", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/app/suggestion", "app", null, -1, -2147483648));
    // The map key keeps the mixed case "/app/tabMain" while the path stored in the meta is
    // lowercase. The two tab entries below do the same.
    atlas.put("/app/tabMain", RouteMeta.build(RouteType.FRAGMENT, MainFragment.class, "/app/tabmain", "app", null, -1, -2147483648));
    atlas.put("/app/tabMine", RouteMeta.build(RouteType.FRAGMENT, MineFragment.class, "/app/tabmine", "app", null, -1, -2147483648));
    atlas.put("/app/tabTemplate", RouteMeta.build(RouteType.FRAGMENT, TemplateFragment.class, "/app/tabtemplate", "app", null, -1, -2147483648));
    // The double-brace initializer builds an anonymous HashMap subclass that declares the title
    // and url extras, each with type code 8.
    atlas.put("/app/web", RouteMeta.build(RouteType.ACTIVITY, HelpWebActivity.class, "/app/web", "app", new HashMap<String, Integer>() {{put("title", 8); put("url", 8); }}, -1, -2147483648));
  }
}
