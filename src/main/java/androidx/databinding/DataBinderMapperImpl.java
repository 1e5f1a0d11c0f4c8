package androidx.databinding;

/** The app-level mapper that the data-binding compiler generates and DataBindingUtil loads: one entry per module mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.melrerel.template.DataBinderMapperImpl());
    addMapper(new com.melrerel.device.DataBinderMapperImpl());
    addMapper(new com.melrerel.printer.DataBinderMapperImpl());
    addMapper(new com.melrerel.label.DataBinderMapperImpl());
    addMapper(new com.melrerel.user.DataBinderMapperImpl());
  }
}
