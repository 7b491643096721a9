// Stand-in for Realm's RealmObjectSchema: one class's fields, their types and attributes.
package io.realm;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {
    final String className;
    final Map<String, Class<?>> types = new LinkedHashMap<>();
    final Map<String, Set<FieldAttribute>> attributes = new LinkedHashMap<>();

    RealmObjectSchema(String className) { this.className = className; }

    public RealmObjectSchema addField(String name, Class<?> type, FieldAttribute... attrs) {
        if (types.containsKey(name)) throw new IllegalArgumentException("Field already exists in '" + className + "': " + name);
        // Any class is taken as the field type here, while Realm's addField throws
        // IllegalArgumentException for an unsupported type or an illegal field name.
        types.put(name, type);
        Set<FieldAttribute> set = EnumSet.noneOf(FieldAttribute.class);
        set.addAll(Arrays.asList(attrs));
        attributes.put(name, set);
        return this;
    }

    public boolean hasField(String name) { return types.containsKey(name); }
}
