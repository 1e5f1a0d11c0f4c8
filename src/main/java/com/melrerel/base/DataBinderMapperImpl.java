/*
 * Creates the generated binding object for each of the base module's six data-bound layouts. A
 * layout resource id is first mapped to a small local constant, then the view's tag, which must
 * read "layout/<name>_0", selects the binding class. getLayoutId runs the same mapping from the
 * tag side. Unknown layouts give null or 0, and collectDependencies brings in the library's own
 * base-adapter mapper.
 */
package com.melrerel.base;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrerel.base.databinding.ActivityProductCaptureBindingImpl;
import com.melrerel.base.databinding.ActivityWebBindingImpl;
import com.melrerel.base.databinding.DialogShareTemplateBindingImpl;
import com.melrerel.base.databinding.LayoutCommonTitleBarBindingImpl;
import com.melrerel.base.databinding.LayoutPageLoadStatusBindingImpl;
import com.melrerel.base.databinding.LayoutPrintPreviewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, which
   * getDataBinder reads as not this module's layout.
   */
  private static final int LAYOUT_ACTIVITYPRODUCTCAPTURE = 1;

  private static final int LAYOUT_ACTIVITYWEB = 2;

  private static final int LAYOUT_DIALOGSHARETEMPLATE = 3;

  private static final int LAYOUT_LAYOUTCOMMONTITLEBAR = 4;

  private static final int LAYOUT_LAYOUTPAGELOADSTATUS = 5;

  private static final int LAYOUT_LAYOUTPRINTPREVIEW = 6;

  /**
   * Sized for the six entries filled in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_product_capture, LAYOUT_ACTIVITYPRODUCTCAPTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_share_template, LAYOUT_DIALOGSHARETEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_common_title_bar, LAYOUT_LAYOUTCOMMONTITLEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_page_load_status, LAYOUT_LAYOUTPAGELOADSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_print_preview, LAYOUT_LAYOUTPRINTPREVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id from another module is absent here, so the lookup yields 0 and the method
    // falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A tag is required to confirm which layout variant the view came from; without one the call
      // throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPRODUCTCAPTURE: {
          // The "_0" suffix is the only variant this module defines; any other tag on a known
          // layout throws IllegalArgumentException.
          if ("layout/activity_product_capture_0".equals(tag)) {
            return new ActivityProductCaptureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_product_capture is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEB: {
          if ("layout/activity_web_0".equals(tag)) {
            return new ActivityWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSHARETEMPLATE: {
          if ("layout/dialog_share_template_0".equals(tag)) {
            return new DialogShareTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_share_template is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCOMMONTITLEBAR: {
          if ("layout/layout_common_title_bar_0".equals(tag)) {
            return new LayoutCommonTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_common_title_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPAGELOADSTATUS: {
          if ("layout/layout_page_load_status_0".equals(tag)) {
            return new LayoutPageLoadStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_page_load_status is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPRINTPREVIEW: {
          if ("layout/layout_print_preview_0".equals(tag)) {
            return new LayoutPrintPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_print_preview is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty view arrays return null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // No case builds a binding from several root views here: after the tag check every path
    // returns null.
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
    // A null tag is mapped to 0, the same as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only BR id 0 is known, as "_all"; any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base-adapters mapper from the data-binding library is the single dependency, so the list
    // holds one entry.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class: the table is built only when convertBrIdToString first touches it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Reverse of the static lookup above, from tag text to layout resource id, loaded on first use
   * of getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_product_capture_0", R.layout.activity_product_capture);
      sKeys.put("layout/activity_web_0", R.layout.activity_web);
      sKeys.put("layout/dialog_share_template_0", R.layout.dialog_share_template);
      sKeys.put("layout/layout_common_title_bar_0", R.layout.layout_common_title_bar);
      sKeys.put("layout/layout_page_load_status_0", R.layout.layout_page_load_status);
      sKeys.put("layout/layout_print_preview_0", R.layout.layout_print_preview);
    }
  }
}
