/*
 * Maps this module's 28 layouts to their binding classes for the data binding library.
 * getDataBinder turns a com.melrerel.printer.R layout id into a local number from 1 to 28 through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against that layout's "layout/<name>_0"
 * string, and then either constructs the matching binding or throws. getLayoutId goes the other
 * way, from tag to layout id, through InnerLayoutIdLookup. convertBrIdToString turns a numeric
 * variable id into its name through InnerBrLookup. The lookup tables, the switch and the tag
 * literals must agree entry for entry, and collectDependencies lists three further mappers.
 */
package com.melrerel.template;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrerel.template.databinding.ActivityCompileModuleBindingImpl;
import com.melrerel.template.databinding.ActivityElementImportExclBindingImpl;
import com.melrerel.template.databinding.ActivityIconBindingImpl;
import com.melrerel.template.databinding.ActivityMineCloudTemplateBindingImpl;
import com.melrerel.template.databinding.ActivityNetTemplateDetailBindingImpl;
import com.melrerel.template.databinding.ActivityTemplateBackgroundBindingImpl;
import com.melrerel.template.databinding.ActivityTemplateCreateBindingImpl;
import com.melrerel.template.databinding.ActivityTemplateDetailsBindingImpl;
import com.melrerel.template.databinding.ActivityTemplateEditBindingImpl;
import com.melrerel.template.databinding.ActivityTemplateSetBindingImpl;
import com.melrerel.template.databinding.ActivityTemplateUnionBindingImpl;
import com.melrerel.template.databinding.FragmentEditElementBindingImpl;
import com.melrerel.template.databinding.FragmentExcelLoadBindingImpl;
import com.melrerel.template.databinding.FragmentPublicTemplateListBindingImpl;
import com.melrerel.template.databinding.ItemBarAttributeBindingImpl;
import com.melrerel.template.databinding.ItemControlBindingImpl;
import com.melrerel.template.databinding.ItemDateBoxAttributeBindingImpl;
import com.melrerel.template.databinding.ItemFontAttributeBindingImpl;
import com.melrerel.template.databinding.ItemLineAttributeBindingImpl;
import com.melrerel.template.databinding.ItemPictureAttributeBindingImpl;
import com.melrerel.template.databinding.ItemQrAttributeBindingImpl;
import com.melrerel.template.databinding.ItemSerialAttributeBindingImpl;
import com.melrerel.template.databinding.ItemShapeAttributeBindingImpl;
import com.melrerel.template.databinding.ItemTextControlBindingImpl;
import com.melrerel.template.databinding.LayoutNetModuleBindingImpl;
import com.melrerel.template.databinding.LayoutNetModuleTypeBindingImpl;
import com.melrerel.template.databinding.LayoutNetTemplateItemBindingImpl;
import com.melrerel.template.databinding.LayoutTemplateItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as a layout this mapper does not handle; a constant of 0 would make its
   * layout unreachable.
   */
  private static final int LAYOUT_ACTIVITYCOMPILEMODULE = 1;

  private static final int LAYOUT_ACTIVITYELEMENTIMPORTEXCL = 2;

  private static final int LAYOUT_ACTIVITYICON = 3;

  private static final int LAYOUT_ACTIVITYMINECLOUDTEMPLATE = 4;

  private static final int LAYOUT_ACTIVITYNETTEMPLATEDETAIL = 5;

  private static final int LAYOUT_ACTIVITYTEMPLATEBACKGROUND = 6;

  private static final int LAYOUT_ACTIVITYTEMPLATECREATE = 7;

  private static final int LAYOUT_ACTIVITYTEMPLATEDETAILS = 8;

  private static final int LAYOUT_ACTIVITYTEMPLATEEDIT = 9;

  private static final int LAYOUT_ACTIVITYTEMPLATESET = 10;

  private static final int LAYOUT_ACTIVITYTEMPLATEUNION = 11;

  private static final int LAYOUT_FRAGMENTEDITELEMENT = 12;

  private static final int LAYOUT_FRAGMENTEXCELLOAD = 13;

  private static final int LAYOUT_FRAGMENTPUBLICTEMPLATELIST = 14;

  private static final int LAYOUT_ITEMBARATTRIBUTE = 15;

  private static final int LAYOUT_ITEMCONTROL = 16;

  private static final int LAYOUT_ITEMDATEBOXATTRIBUTE = 17;

  private static final int LAYOUT_ITEMFONTATTRIBUTE = 18;

  private static final int LAYOUT_ITEMLINEATTRIBUTE = 19;

  private static final int LAYOUT_ITEMPICTUREATTRIBUTE = 20;

  private static final int LAYOUT_ITEMQRATTRIBUTE = 21;

  private static final int LAYOUT_ITEMSERIALATTRIBUTE = 22;

  private static final int LAYOUT_ITEMSHAPEATTRIBUTE = 23;

  private static final int LAYOUT_ITEMTEXTCONTROL = 24;

  private static final int LAYOUT_LAYOUTNETMODULE = 25;

  private static final int LAYOUT_LAYOUTNETMODULETYPE = 26;

  private static final int LAYOUT_LAYOUTNETTEMPLATEITEM = 27;

  /**
   * The highest local number, 28, equals the number of layouts and the capacity given to both
   * layout lookup tables.
   */
  private static final int LAYOUT_LAYOUTTEMPLATEITEM = 28;

  /**
   * The capacity is only an initial size, because SparseIntArray grows as keys are added; a new
   * layout needs a put below but not a larger number here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(28);

  static {
    // The keys are resource ids from com.melrerel.printer.R, not from this package's own R.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.activity_compile_module, LAYOUT_ACTIVITYCOMPILEMODULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.activity_element_import_excl, LAYOUT_ACTIVITYELEMENTIMPORTEXCL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.activity_icon, LAYOUT_ACTIVITYICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.activity_mine_cloud_template, LAYOUT_ACTIVITYMINECLOUDTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.activity_net_template_detail, LAYOUT_ACTIVITYNETTEMPLATEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.activity_template_background, LAYOUT_ACTIVITYTEMPLATEBACKGROUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.activity_template_create, LAYOUT_ACTIVITYTEMPLATECREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.activity_template_details, LAYOUT_ACTIVITYTEMPLATEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.activity_template_edit, LAYOUT_ACTIVITYTEMPLATEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.activity_template_set, LAYOUT_ACTIVITYTEMPLATESET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.activity_template_union, LAYOUT_ACTIVITYTEMPLATEUNION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.fragment_edit_element, LAYOUT_FRAGMENTEDITELEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.fragment_excel_load, LAYOUT_FRAGMENTEXCELLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.fragment_public_template_list, LAYOUT_FRAGMENTPUBLICTEMPLATELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.item_bar_attribute, LAYOUT_ITEMBARATTRIBUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.item_control, LAYOUT_ITEMCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.item_date_box_attribute, LAYOUT_ITEMDATEBOXATTRIBUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.item_font_attribute, LAYOUT_ITEMFONTATTRIBUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.item_line_attribute, LAYOUT_ITEMLINEATTRIBUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.item_picture_attribute, LAYOUT_ITEMPICTUREATTRIBUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.item_qr_attribute, LAYOUT_ITEMQRATTRIBUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.item_serial_attribute, LAYOUT_ITEMSERIALATTRIBUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.item_shape_attribute, LAYOUT_ITEMSHAPEATTRIBUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.item_text_control, LAYOUT_ITEMTEXTCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.layout_net_module, LAYOUT_LAYOUTNETMODULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.layout_net_module_type, LAYOUT_LAYOUTNETMODULETYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.layout_net_template_item, LAYOUT_LAYOUTNETTEMPLATEITEM);
    // A layout whose put is missing here gets 0 from the lookup, so getDataBinder returns null for
    // it even though its binding class, case and tag entry exist.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrerel.printer.R.layout.layout_template_item, LAYOUT_LAYOUTTEMPLATEITEM);
  }

  /**
   * Builds the binding for a single inflated root view: the layout id selects a case, and the
   * view's tag confirms that the view matches that layout before the binding class is constructed
   * on it.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, com.melrerel.printer.R.layout.activity_icon looks up to 3 and reaches the
    // LAYOUT_ACTIVITYICON case, while an id from another module looks up to 0, skips the whole
    // block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once, before the switch, so any layout in the table with an untagged root
      // fails here with RuntimeException rather than with the IllegalArgumentException of the
      // cases below.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no default because local numbers come only from the table, and each value
      // from 1 to 28 has a case. Every case puts the string literal on the left of equals, so a
      // tag that is not a String, or a String for another layout, falls to that case's throw.
      switch(localizedLayoutId) {
        // Cases appear in local-number order starting at 1; this order has no effect on matching,
        // because only the constant in each case label selects the case.
        case  LAYOUT_ACTIVITYCOMPILEMODULE: {
          // Only the _0 variant of each tag is accepted; no case checks any other suffix.
          if ("layout/activity_compile_module_0".equals(tag)) {
            return new ActivityCompileModuleBindingImpl(component, view);
          }
          // Throwing, unlike the null at the end, reports a tag mismatch on a layout this mapper
          // owns instead of answering as if the layout were unknown.
          throw new IllegalArgumentException("The tag for activity_compile_module is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYELEMENTIMPORTEXCL: {
          if ("layout/activity_element_import_excl_0".equals(tag)) {
            return new ActivityElementImportExclBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_element_import_excl is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYICON: {
          // For example, a view tagged "layout/activity_icon_1" under activity_icon's id fails
          // this equals and throws below, with that tag in the message.
          if ("layout/activity_icon_0".equals(tag)) {
            return new ActivityIconBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_icon is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMINECLOUDTEMPLATE: {
          if ("layout/activity_mine_cloud_template_0".equals(tag)) {
            return new ActivityMineCloudTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mine_cloud_template is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNETTEMPLATEDETAIL: {
          if ("layout/activity_net_template_detail_0".equals(tag)) {
            return new ActivityNetTemplateDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_net_template_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEMPLATEBACKGROUND: {
          if ("layout/activity_template_background_0".equals(tag)) {
            return new ActivityTemplateBackgroundBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_template_background is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEMPLATECREATE: {
          if ("layout/activity_template_create_0".equals(tag)) {
            return new ActivityTemplateCreateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_template_create is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEMPLATEDETAILS: {
          if ("layout/activity_template_details_0".equals(tag)) {
            return new ActivityTemplateDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_template_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEMPLATEEDIT: {
          if ("layout/activity_template_edit_0".equals(tag)) {
            return new ActivityTemplateEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_template_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEMPLATESET: {
          if ("layout/activity_template_set_0".equals(tag)) {
            return new ActivityTemplateSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_template_set is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEMPLATEUNION: {
          if ("layout/activity_template_union_0".equals(tag)) {
            return new ActivityTemplateUnionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_template_union is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITELEMENT: {
          if ("layout/fragment_edit_element_0".equals(tag)) {
            return new FragmentEditElementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_element is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXCELLOAD: {
          if ("layout/fragment_excel_load_0".equals(tag)) {
            return new FragmentExcelLoadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_excel_load is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPUBLICTEMPLATELIST: {
          if ("layout/fragment_public_template_list_0".equals(tag)) {
            return new FragmentPublicTemplateListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_public_template_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBARATTRIBUTE: {
          if ("layout/item_bar_attribute_0".equals(tag)) {
            return new ItemBarAttributeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bar_attribute is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTROL: {
          if ("layout/item_control_0".equals(tag)) {
            return new ItemControlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_control is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDATEBOXATTRIBUTE: {
          if ("layout/item_date_box_attribute_0".equals(tag)) {
            return new ItemDateBoxAttributeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_date_box_attribute is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFONTATTRIBUTE: {
          if ("layout/item_font_attribute_0".equals(tag)) {
            return new ItemFontAttributeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_font_attribute is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLINEATTRIBUTE: {
          if ("layout/item_line_attribute_0".equals(tag)) {
            return new ItemLineAttributeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_line_attribute is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPICTUREATTRIBUTE: {
          if ("layout/item_picture_attribute_0".equals(tag)) {
            return new ItemPictureAttributeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_picture_attribute is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMQRATTRIBUTE: {
          if ("layout/item_qr_attribute_0".equals(tag)) {
            return new ItemQrAttributeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_qr_attribute is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSERIALATTRIBUTE: {
          if ("layout/item_serial_attribute_0".equals(tag)) {
            return new ItemSerialAttributeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_serial_attribute is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHAPEATTRIBUTE: {
          if ("layout/item_shape_attribute_0".equals(tag)) {
            return new ItemShapeAttributeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_shape_attribute is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTEXTCONTROL: {
          if ("layout/item_text_control_0".equals(tag)) {
            return new ItemTextControlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_text_control is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNETMODULE: {
          if ("layout/layout_net_module_0".equals(tag)) {
            return new LayoutNetModuleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_net_module is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNETMODULETYPE: {
          if ("layout/layout_net_module_type_0".equals(tag)) {
            return new LayoutNetModuleTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_net_module_type is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNETTEMPLATEITEM: {
          if ("layout/layout_net_template_item_0".equals(tag)) {
            return new LayoutNetTemplateItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_net_template_item is invalid. Received: " + tag);
        }
        // A layout added to the lookup tables also needs a case here; without one the switch
        // matches nothing and the method reaches the final return null even for a correct tag.
        case  LAYOUT_LAYOUTTEMPLATEITEM: {
          if ("layout/layout_template_item_0".equals(tag)) {
            return new LayoutTemplateItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_item is invalid. Received: " + tag);
        }
      }
    }
    // null covers layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP, including 0.
    return null;
  }

  /**
   * Handles bindings built over several root views. For any layout in the table it only checks the
   * first view's tag, and every path that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    // This is the same local-number lookup as in the single-view form; an id absent from the table
    // skips the tag check entirely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is checked; tags on the remaining views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // A tagged first view still falls through to null, since no case follows the check.
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Turns a root view's tag into the com.melrerel.printer.R layout id. For example,
   * "layout/item_control_0" gives R.layout.item_control, which INTERNAL_LAYOUT_ID_LOOKUP then maps
   * to 16 in getDataBinder.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the HashMap lookup, which is the same answer an unknown tag
    // gets.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check is needed because unboxing a missing entry's null Integer would throw
    // NullPointerException; 0 is the not-found value.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Ids 0 to 6 give the names put in InnerBrLookup, for example 5 gives "font"; any other id gives
   * null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity 3 matches the three mappers added, and a new instance of each is created on
    // every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // The data binding library also consults the mappers returned here, which is how layout ids
    // that this class answers with null can still be bound.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.melrerel.base.DataBinderMapperImpl());
    result.add(new com.melrerel.device.DataBinderMapperImpl());
    // The list is a new ArrayList on each call, so a caller may change it without affecting later
    // calls.
    return result;
  }

  /**
   * Held in a nested class so the table is built only when convertBrIdToString first reads sKeys,
   * not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 7 matches the seven ids, 0 to 6, put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      // Id 0, "_all", is the data binding id that stands for all variables; the named variables
      // follow in alphabetical order from 1.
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
   * Also a lazily initialised holder: the map is built on the first getLayoutId call with a
   * non-null tag, and it holds the same 28 ids as INTERNAL_LAYOUT_ID_LOOKUP, reached from the tag
   * side.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds 28 up to a 32-slot table with a resize threshold of 24 at the default load
     * factor, so filling all 28 entries causes one resize; the number is a sizing hint, not a
     * limit.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(28);

    static {
      // Each tag maps to the same com.melrerel.printer.R id used as a key in
      // INTERNAL_LAYOUT_ID_LOOKUP. This lets getLayoutId feed straight into getDataBinder.
      sKeys.put("layout/activity_compile_module_0", com.melrerel.printer.R.layout.activity_compile_module);
      sKeys.put("layout/activity_element_import_excl_0", com.melrerel.printer.R.layout.activity_element_import_excl);
      sKeys.put("layout/activity_icon_0", com.melrerel.printer.R.layout.activity_icon);
      sKeys.put("layout/activity_mine_cloud_template_0", com.melrerel.printer.R.layout.activity_mine_cloud_template);
      sKeys.put("layout/activity_net_template_detail_0", com.melrerel.printer.R.layout.activity_net_template_detail);
      sKeys.put("layout/activity_template_background_0", com.melrerel.printer.R.layout.activity_template_background);
      sKeys.put("layout/activity_template_create_0", com.melrerel.printer.R.layout.activity_template_create);
      sKeys.put("layout/activity_template_details_0", com.melrerel.printer.R.layout.activity_template_details);
      sKeys.put("layout/activity_template_edit_0", com.melrerel.printer.R.layout.activity_template_edit);
      sKeys.put("layout/activity_template_set_0", com.melrerel.printer.R.layout.activity_template_set);
      sKeys.put("layout/activity_template_union_0", com.melrerel.printer.R.layout.activity_template_union);
      sKeys.put("layout/fragment_edit_element_0", com.melrerel.printer.R.layout.fragment_edit_element);
      sKeys.put("layout/fragment_excel_load_0", com.melrerel.printer.R.layout.fragment_excel_load);
      sKeys.put("layout/fragment_public_template_list_0", com.melrerel.printer.R.layout.fragment_public_template_list);
      sKeys.put("layout/item_bar_attribute_0", com.melrerel.printer.R.layout.item_bar_attribute);
      sKeys.put("layout/item_control_0", com.melrerel.printer.R.layout.item_control);
      sKeys.put("layout/item_date_box_attribute_0", com.melrerel.printer.R.layout.item_date_box_attribute);
      sKeys.put("layout/item_font_attribute_0", com.melrerel.printer.R.layout.item_font_attribute);
      sKeys.put("layout/item_line_attribute_0", com.melrerel.printer.R.layout.item_line_attribute);
      sKeys.put("layout/item_picture_attribute_0", com.melrerel.printer.R.layout.item_picture_attribute);
      sKeys.put("layout/item_qr_attribute_0", com.melrerel.printer.R.layout.item_qr_attribute);
      sKeys.put("layout/item_serial_attribute_0", com.melrerel.printer.R.layout.item_serial_attribute);
      sKeys.put("layout/item_shape_attribute_0", com.melrerel.printer.R.layout.item_shape_attribute);
      sKeys.put("layout/item_text_control_0", com.melrerel.printer.R.layout.item_text_control);
      sKeys.put("layout/layout_net_module_0", com.melrerel.printer.R.layout.layout_net_module);
      sKeys.put("layout/layout_net_module_type_0", com.melrerel.printer.R.layout.layout_net_module_type);
      sKeys.put("layout/layout_net_template_item_0", com.melrerel.printer.R.layout.layout_net_template_item);
      // Each tag string here must match the literal that the corresponding getDataBinder case
      // compares; otherwise a tag resolved by getLayoutId would then fail that case with
      // IllegalArgumentException.
      sKeys.put("layout/layout_template_item_0", com.melrerel.printer.R.layout.layout_template_item);
    }
  }
}
