/*
 * Puts the "template" group's eight activity routes into the atlas. Each is built with its key as
 * its path, group "template", no parameter map, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrerel.template.activity.CloudTemplateDetailActivity;
import com.melrerel.template.activity.IconActivity;
import com.melrerel.template.activity.LocalTemplateDetailsActivity;
import com.melrerel.template.activity.PublicTemplateDetailActivity;
import com.melrerel.template.activity.TemplateBackgroundActivity;
import com.melrerel.template.activity.TemplateCreateActivity;
import com.melrerel.template.activity.TemplateEditActivity;
import com.melrerel.template.activity.TemplateUnionActivity;

import java.util.Map;

public class ARouter$$Group$$template implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/template/background", RouteMeta.build(RouteType.ACTIVITY, TemplateBackgroundActivity.class, "/template/background", "template", null, -1, -2147483648));
    // Paths may have more than two segments, as the cloud, local and public detail routes do, yet
    // the group is still the first segment, "template".
    atlas.put("/template/cloud/detail", RouteMeta.build(RouteType.ACTIVITY, CloudTemplateDetailActivity.class, "/template/cloud/detail", "template", null, -1, -2147483648));
    // Because the parameter map is null, these routes declare no extras, so this table gives no
    // types for any values a caller sends.
    atlas.put("/template/create", RouteMeta.build(RouteType.ACTIVITY, TemplateCreateActivity.class, "/template/create", "template", null, -1, -2147483648));
    atlas.put("/template/edit", RouteMeta.build(RouteType.ACTIVITY, TemplateEditActivity.class, "/template/edit", "template", null, -1, -2147483648));
    atlas.put("/template/icon", RouteMeta.build(RouteType.ACTIVITY, IconActivity.class, "/template/icon", "template", null, -1, -2147483648));
    atlas.put("/template/local/detail", RouteMeta.build(RouteType.ACTIVITY, LocalTemplateDetailsActivity.class, "/template/local/detail", "template", null, -1, -2147483648));
    atlas.put("/template/public/detail", RouteMeta.build(RouteType.ACTIVITY, PublicTemplateDetailActivity.class, "/template/public/detail", "template", null, -1, -2147483648));
    // The order of insertion carries no meaning. Every key is distinct, so all eight entries
    // survive, whereas a repeated path would overwrite the earlier meta.
    atlas.put("/template/union", RouteMeta.build(RouteType.ACTIVITY, TemplateUnionActivity.class, "/template/union", "template", null, -1, -2147483648));
  }
}
