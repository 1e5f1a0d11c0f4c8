/*
 * Turns a layout resource id into the label module's binding class for that layout. A static table
 * maps each of twelve resource ids to a local number from 1 to 12. getDataBinder switches on that
 * number, checks the root view's tag string and constructs the matching Impl. getLayoutId and
 * convertBrIdToString do the reverse lookups, from tag to resource id and from variable id to
 * name, through two holder classes. collectDependencies lists the other modules' mappers so their
 * layouts resolve as well.
 */
package com.melrerel.label;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrerel.label.databinding.ActivityAboutBindingImpl;
import com.melrerel.label.databinding.ActivityFeedbackBindingImpl;
import com.melrerel.label.databinding.ActivityHelpBindingImpl;
import com.melrerel.label.databinding.ActivityHelpWebBindingImpl;
import com.melrerel.label.databinding.ActivityLanguageSwitchBindingImpl;
import com.melrerel.label.databinding.ActivityMainBindingImpl;
import com.melrerel.label.databinding.FragmentCloudTemplateBindingImpl;
import com.melrerel.label.databinding.FragmentLocalTemplateBindingImpl;
import com.melrerel.label.databinding.FragmentMainBindingImpl;
import com.melrerel.label.databinding.FragmentMineBindingImpl;
import com.melrerel.label.databinding.FragmentTemplateBindingImpl;
import com.melrerel.label.databinding.LayoutDocItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key. A 0 therefore
   * means the layout is not in this table.
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 2;

  private static final int LAYOUT_ACTIVITYHELP = 3;

  private static final int LAYOUT_ACTIVITYHELPWEB = 4;

  private static final int LAYOUT_ACTIVITYLANGUAGESWITCH = 5;

  private static final int LAYOUT_ACTIVITYMAIN = 6;

  private static final int LAYOUT_FRAGMENTCLOUDTEMPLATE = 7;

  private static final int LAYOUT_FRAGMENTLOCALTEMPLATE = 8;

  private static final int LAYOUT_FRAGMENTMAIN = 9;

  private static final int LAYOUT_FRAGMENTMINE = 10;

  private static final int LAYOUT_FRAGMENTTEMPLATE = 11;

  private static final int LAYOUT_LAYOUTDOCITEM = 12;

  /**
   * Sized for the twelve layouts put into it below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    // Each resource id is keyed to its local number, which the switch in getDataBinder uses.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.label.R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.label.R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.label.R.layout.activity_help, LAYOUT_ACTIVITYHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.label.R.layout.activity_help_web, LAYOUT_ACTIVITYHELPWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.label.R.layout.activity_language_switch, LAYOUT_ACTIVITYLANGUAGESWITCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.label.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.label.R.layout.fragment_cloud_template, LAYOUT_FRAGMENTCLOUDTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.label.R.layout.fragment_local_template, LAYOUT_FRAGMENTLOCALTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.label.R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.label.R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.label.R.layout.fragment_template, LAYOUT_FRAGMENTTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.label.R.layout.layout_doc_item, LAYOUT_LAYOUTDOCITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_main gives 9, and a layout from another module gives 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root's tag names the layout it was inflated from. A known layout needs it to pick a
      // binding.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag cannot be bound, so this throws instead of
        // returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUT: {
          // Only this exact string is accepted. Any other tag on this layout's root ends in the
          // IllegalArgumentException below.
          if ("layout/activity_about_0".equals(tag)) {
            return new ActivityAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHELP: {
          if ("layout/activity_help_0".equals(tag)) {
            return new ActivityHelpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_help is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHELPWEB: {
          if ("layout/activity_help_web_0".equals(tag)) {
            return new ActivityHelpWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_help_web is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLANGUAGESWITCH: {
          if ("layout/activity_language_switch_0".equals(tag)) {
            return new ActivityLanguageSwitchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_language_switch is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLOUDTEMPLATE: {
          if ("layout/fragment_cloud_template_0".equals(tag)) {
            return new FragmentCloudTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cloud_template is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOCALTEMPLATE: {
          if ("layout/fragment_local_template_0".equals(tag)) {
            return new FragmentLocalTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_local_template is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINE: {
          if ("layout/fragment_mine_0".equals(tag)) {
            return new FragmentMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTEMPLATE: {
          if ("layout/fragment_template_0".equals(tag)) {
            return new FragmentTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_template is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDOCITEM: {
          if ("layout/layout_doc_item_0".equals(tag)) {
            return new LayoutDocItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_doc_item is invalid. Received: " + tag);
        }
      }
    }
    // Null is returned for any layout outside this table. The mappers from collectDependencies can
    // then be asked for it.
    return null;
  }

  /**
   * Variant for a layout whose content arrives as several root views. Only the first view's tag is
   * checked, and no case builds a binding. A call therefore ends in null or in the missing-tag
   * exception.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array has nothing to inspect.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The reverse of the tag check. For example, "layout/fragment_main_0" gives
   * R.layout.fragment_main, while a null or unknown tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test comes before unboxing, because unboxing a null Integer would throw.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id not put below, such as 3. Id 1 gives "clickHandler".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Four mappers, matching the initial capacity: the library's base adapters and the base,
    // device and template modules. With these, bindings for their layouts are found through this
    // mapper too.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.melrerel.base.DataBinderMapperImpl());
    result.add(new com.melrerel.device.DataBinderMapperImpl());
    result.add(new com.melrerel.template.DataBinderMapperImpl());
    return result;
  }

  /**
   * These keys must stay equal to the BR constants: _all is 0, clickHandler is 1 and feedback is
   * 2.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "clickHandler");
      sKeys.put(2, "feedback");
    }
  }

  /**
   * A nested holder is initialized on first use, so this map is built only when a tag lookup is
   * made. Its keys match the tag strings that getDataBinder checks.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/activity_about_0", com.melrerel.label.R.layout.activity_about);
      sKeys.put("layout/activity_feedback_0", com.melrerel.label.R.layout.activity_feedback);
      sKeys.put("layout/activity_help_0", com.melrerel.label.R.layout.activity_help);
      sKeys.put("layout/activity_help_web_0", com.melrerel.label.R.layout.activity_help_web);
      sKeys.put("layout/activity_language_switch_0", com.melrerel.label.R.layout.activity_language_switch);
      sKeys.put("layout/activity_main_0", com.melrerel.label.R.layout.activity_main);
      sKeys.put("layout/fragment_cloud_template_0", com.melrerel.label.R.layout.fragment_cloud_template);
      sKeys.put("layout/fragment_local_template_0", com.melrerel.label.R.layout.fragment_local_template);
      sKeys.put("layout/fragment_main_0", com.melrerel.label.R.layout.fragment_main);
      sKeys.put("layout/fragment_mine_0", com.melrerel.label.R.layout.fragment_mine);
      sKeys.put("layout/fragment_template_0", com.melrerel.label.R.layout.fragment_template);
      sKeys.put("layout/layout_doc_item_0", com.melrerel.label.R.layout.layout_doc_item);
    }
  }
}
