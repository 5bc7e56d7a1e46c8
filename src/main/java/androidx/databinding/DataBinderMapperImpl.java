/*
 * Routes data binding lookups to the app's mapper, which the constructor registers when the
 * runtime creates this class.
 */
package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name. It hands every lookup on to the app's own
 * mapper, which in turn lists the library mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new jp.co.bellavex.elrirel.DataBinderMapperImpl());
    }
}
