/*
 * Extends ValueReader with writing, so one object can both read and set a property by PropertyKey.
 */
package value.access;

import reflect.PropertyKey;

public interface ValueAccessor extends ValueReader {

    @Override
    public Object getValue(Object target, PropertyKey propertyKey);

    public void setValue(Object target, PropertyKey propertyKey, Object value);
}
