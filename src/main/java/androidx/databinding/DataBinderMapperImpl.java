// In place of the data-binding compiler's output: the app's merged mapper, read by DataBindingUtil.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        addMapper("com.zentevia.klbb.DataBinderMapperImpl");
    }
}
