/*
 * Maps the three layouts of this module to their binding classes. A layout resource id is turned
 * into a local number, the root view's tag is checked, and the matching BindingImpl is built.
 * getLayoutId and convertBrIdToString answer the reverse lookups from two tables loaded on first
 * use. collectDependencies names the base adapters' mapper and the base module's mapper, so
 * layouts outside this module can be resolved too.
 */
package com.melrerel.printer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrerel.printer.databinding.ActivityPrintBindingImpl;
import com.melrerel.printer.databinding.ActivityPrintDialogBindingImpl;
import com.melrerel.printer.databinding.ActivityPrinterAdvancedSettingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for an unknown key, which
   * getDataBinder reads as a layout outside this module.
   */
  private static final int LAYOUT_ACTIVITYPRINT = 1;

  private static final int LAYOUT_ACTIVITYPRINTDIALOG = 2;

  private static final int LAYOUT_ACTIVITYPRINTERADVANCEDSETTING = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_print, LAYOUT_ACTIVITYPRINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_print_dialog, LAYOUT_ACTIVITYPRINTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_printer_advanced_setting, LAYOUT_ACTIVITYPRINTERADVANCEDSETTING);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // A tag naming another layout, such as activity_print_dialog's root passed with
      // activity_print's id, throws instead of building the wrong binding.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPRINT: {
          if ("layout/activity_print_0".equals(tag)) {
            return new ActivityPrintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_print is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRINTDIALOG: {
          if ("layout/activity_print_dialog_0".equals(tag)) {
            return new ActivityPrintDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_print_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRINTERADVANCEDSETTING: {
          if ("layout/activity_printer_advanced_setting_0".equals(tag)) {
            return new ActivityPrinterAdvancedSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_printer_advanced_setting is invalid. Received: " + tag);
        }
      }
    }
    // Unknown layout ids return null, so another mapper can be asked.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // No layout here is bound from several root views, so after the tag check null always comes
    // back.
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
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unknown or null tags give 0, never a real resource id.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    // Returns null for any id other than 0 and 1.
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.melrerel.base.DataBinderMapperImpl());
    return result;
  }

  /**
   * As nested static holders, each table is built only when its lookup method first touches it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "onClick");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_print_0", R.layout.activity_print);
      sKeys.put("layout/activity_print_dialog_0", R.layout.activity_print_dialog);
      sKeys.put("layout/activity_printer_advanced_setting_0", R.layout.activity_printer_advanced_setting);
    }
  }
}
