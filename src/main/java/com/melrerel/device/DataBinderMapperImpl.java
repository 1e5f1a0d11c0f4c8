/*
 * Maps layout resource IDs and view tags to data binding classes for this module's fifteen
 * layouts. getDataBinder first turns an R.layout ID into a local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag names the same layout before
 * constructing the matching binding. getLayoutId does the reverse, from tag string to R.layout ID,
 * through InnerLayoutIdLookup. convertBrIdToString names binding variable IDs, and
 * collectDependencies returns two further mappers.
 */
package com.melrerel.device;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrerel.device.databinding.ActivityDeviceBindingImpl;
import com.melrerel.device.databinding.ActivityDeviceConfigBindingImpl;
import com.melrerel.device.databinding.ActivityDeviceConnectBindingImpl;
import com.melrerel.device.databinding.ActivityUpgradeBindingImpl;
import com.melrerel.device.databinding.BluetoothPairedlistviewItemBindingImpl;
import com.melrerel.device.databinding.FragmentFirmwareUpgradeBindingImpl;
import com.melrerel.device.databinding.FragmentFontUpgradeBindingImpl;
import com.melrerel.device.databinding.FragmentReadConfigBindingImpl;
import com.melrerel.device.databinding.FragmentWriteConfigBindingImpl;
import com.melrerel.device.databinding.LayoutCmdGroupViewBindingImpl;
import com.melrerel.device.databinding.LayoutCmdViewBindingImpl;
import com.melrerel.device.databinding.LayoutDeviceSelectItemBindingImpl;
import com.melrerel.device.databinding.LayoutFirmwareUpgradeItemBindingImpl;
import com.melrerel.device.databinding.LayoutFontUpgradeItemBindingImpl;
import com.melrerel.device.databinding.LayoutReadCmdItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * can mean the layout is not handled here.
   */
  private static final int LAYOUT_ACTIVITYDEVICE = 1;

  private static final int LAYOUT_ACTIVITYDEVICECONFIG = 2;

  private static final int LAYOUT_ACTIVITYDEVICECONNECT = 3;

  private static final int LAYOUT_ACTIVITYUPGRADE = 4;

  private static final int LAYOUT_BLUETOOTHPAIREDLISTVIEWITEM = 5;

  private static final int LAYOUT_FRAGMENTFIRMWAREUPGRADE = 6;

  private static final int LAYOUT_FRAGMENTFONTUPGRADE = 7;

  private static final int LAYOUT_FRAGMENTREADCONFIG = 8;

  private static final int LAYOUT_FRAGMENTWRITECONFIG = 9;

  private static final int LAYOUT_LAYOUTCMDGROUPVIEW = 10;

  private static final int LAYOUT_LAYOUTCMDVIEW = 11;

  private static final int LAYOUT_LAYOUTDEVICESELECTITEM = 12;

  private static final int LAYOUT_LAYOUTFIRMWAREUPGRADEITEM = 13;

  private static final int LAYOUT_LAYOUTFONTUPGRADEITEM = 14;

  private static final int LAYOUT_LAYOUTREADCMDITEM = 15;

  /**
   * The capacity of 15 matches the fifteen entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device, LAYOUT_ACTIVITYDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_config, LAYOUT_ACTIVITYDEVICECONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_connect, LAYOUT_ACTIVITYDEVICECONNECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_upgrade, LAYOUT_ACTIVITYUPGRADE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bluetooth_pairedlistview_item, LAYOUT_BLUETOOTHPAIREDLISTVIEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_firmware_upgrade, LAYOUT_FRAGMENTFIRMWAREUPGRADE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_font_upgrade, LAYOUT_FRAGMENTFONTUPGRADE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_read_config, LAYOUT_FRAGMENTREADCONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_write_config, LAYOUT_FRAGMENTWRITECONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_cmd_group_view, LAYOUT_LAYOUTCMDGROUPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_cmd_view, LAYOUT_LAYOUTCMDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_device_select_item, LAYOUT_LAYOUTDEVICESELECTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_firmware_upgrade_item, LAYOUT_LAYOUTFIRMWAREUPGRADEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_font_upgrade_item, LAYOUT_LAYOUTFONTUPGRADEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_read_cmd_item, LAYOUT_LAYOUTREADCMDITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout ID not in the table yields 0, skips the block and reaches the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag must be the layout/<name>_0 string for the requested layout. A null
      // tag throws RuntimeException, and any other tag throws IllegalArgumentException naming the
      // layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag. For example, R.layout.activity_device maps to 1, and
      // only the tag "layout/activity_device_0" yields an ActivityDeviceBindingImpl;
      // "layout/activity_upgrade_0" would throw.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDEVICE: {
          if ("layout/activity_device_0".equals(tag)) {
            return new ActivityDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICECONFIG: {
          if ("layout/activity_device_config_0".equals(tag)) {
            return new ActivityDeviceConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_config is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICECONNECT: {
          if ("layout/activity_device_connect_0".equals(tag)) {
            return new ActivityDeviceConnectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_connect is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPGRADE: {
          if ("layout/activity_upgrade_0".equals(tag)) {
            return new ActivityUpgradeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_upgrade is invalid. Received: " + tag);
        }
        case  LAYOUT_BLUETOOTHPAIREDLISTVIEWITEM: {
          if ("layout/bluetooth_pairedlistview_item_0".equals(tag)) {
            return new BluetoothPairedlistviewItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bluetooth_pairedlistview_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFIRMWAREUPGRADE: {
          if ("layout/fragment_firmware_upgrade_0".equals(tag)) {
            return new FragmentFirmwareUpgradeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_firmware_upgrade is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFONTUPGRADE: {
          if ("layout/fragment_font_upgrade_0".equals(tag)) {
            return new FragmentFontUpgradeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_font_upgrade is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREADCONFIG: {
          if ("layout/fragment_read_config_0".equals(tag)) {
            return new FragmentReadConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_read_config is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWRITECONFIG: {
          if ("layout/fragment_write_config_0".equals(tag)) {
            return new FragmentWriteConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_write_config is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCMDGROUPVIEW: {
          if ("layout/layout_cmd_group_view_0".equals(tag)) {
            return new LayoutCmdGroupViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_cmd_group_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCMDVIEW: {
          if ("layout/layout_cmd_view_0".equals(tag)) {
            return new LayoutCmdViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_cmd_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDEVICESELECTITEM: {
          if ("layout/layout_device_select_item_0".equals(tag)) {
            return new LayoutDeviceSelectItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_device_select_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFIRMWAREUPGRADEITEM: {
          if ("layout/layout_firmware_upgrade_item_0".equals(tag)) {
            return new LayoutFirmwareUpgradeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_firmware_upgrade_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFONTUPGRADEITEM: {
          if ("layout/layout_font_upgrade_item_0".equals(tag)) {
            return new LayoutFontUpgradeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_font_upgrade_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTREADCMDITEM: {
          if ("layout/layout_read_cmd_item_0".equals(tag)) {
            return new LayoutReadCmdItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_read_cmd_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout IDs missing from INTERNAL_LAYOUT_ID_LOOKUP, since the switch has a
    // case for every value from 1 to 15 and each case returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Layouts with several root views get no binding here. A null or empty array returns null at
    // once, and a known layout only has its first view's tag checked before null is returned.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view overload, so unknown layouts also return null without
    // any tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Both a null tag and an unknown tag give 0, which serves as the not-found result.
    if (tag == null) {
      return 0;
    }
    // Keys are the same tag strings getDataBinder compares against. For example,
    // "layout/fragment_read_config_0" returns R.layout.fragment_read_config.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for IDs outside 0 to 6, because SparseArray.get yields null for missing keys.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds new mapper instances. The capacity of 2 matches the two mappers added, the
    // data binding library's base adapters mapper and com.melrerel.base's DataBinderMapperImpl.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.melrerel.base.DataBinderMapperImpl());
    return result;
  }

  /**
   * Index 0 is _all, and 1 to 6 are the variable names in alphabetical order. As a nested holder
   * class, this map is filled only when convertBrIdToString first touches it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "clickHandler");
      sKeys.put(2, "cmd");
      sKeys.put(3, "device");
      sKeys.put(4, "firmware");
      sKeys.put(5, "font");
      sKeys.put(6, "model");
    }
  }

  /**
   * Holder class, so the tag map is built only on the first getLayoutId call. Adding a layout
   * means updating this map, INTERNAL_LAYOUT_ID_LOOKUP, the constants and the switch together, or
   * a lookup and its tag check will disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/activity_device_0", R.layout.activity_device);
      sKeys.put("layout/activity_device_config_0", R.layout.activity_device_config);
      sKeys.put("layout/activity_device_connect_0", R.layout.activity_device_connect);
      sKeys.put("layout/activity_upgrade_0", R.layout.activity_upgrade);
      sKeys.put("layout/bluetooth_pairedlistview_item_0", R.layout.bluetooth_pairedlistview_item);
      sKeys.put("layout/fragment_firmware_upgrade_0", R.layout.fragment_firmware_upgrade);
      sKeys.put("layout/fragment_font_upgrade_0", R.layout.fragment_font_upgrade);
      sKeys.put("layout/fragment_read_config_0", R.layout.fragment_read_config);
      sKeys.put("layout/fragment_write_config_0", R.layout.fragment_write_config);
      sKeys.put("layout/layout_cmd_group_view_0", R.layout.layout_cmd_group_view);
      sKeys.put("layout/layout_cmd_view_0", R.layout.layout_cmd_view);
      sKeys.put("layout/layout_device_select_item_0", R.layout.layout_device_select_item);
      sKeys.put("layout/layout_firmware_upgrade_item_0", R.layout.layout_firmware_upgrade_item);
      sKeys.put("layout/layout_font_upgrade_item_0", R.layout.layout_font_upgrade_item);
      sKeys.put("layout/layout_read_cmd_item_0", R.layout.layout_read_cmd_item);
    }
  }
}
