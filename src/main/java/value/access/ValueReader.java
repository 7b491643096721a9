/*
 * Contract for reading a value from a target object by PropertyKey.
 */
package value.access;

import reflect.PropertyKey;

public interface ValueReader {

    public Object getValue(Object target, PropertyKey propertyKey);
}
