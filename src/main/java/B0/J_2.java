package B0;

import java.util.Arrays;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedClassDescriptor;

/**
 * Deferred computation of the reflection code, chosen by the kind: 7 loads the annotations of the
 * enum entry {@code second} of the deserialized enum class {@code first}; 21 gives the string form
 * of an annotation instance of class {@code first} whose arguments are the name-to-value map
 * {@code second}.
 */
public final class J_2 implements Function0<Object> {
    private final int kind;
    private final Object first;
    private final Object second;

    public J_2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke() {
        if (kind == 7) {
            DeserializedClassDescriptor owner = (DeserializedClassDescriptor) first;
            // Written in Java because the container is an internal Kotlin property that Kotlin code
            // outside its module can only reach through its field, which is private.
            return CollectionsKt.toList(owner.getC().getComponents().getAnnotationAndConstantLoader()
                    .loadEnumEntryAnnotations(owner.getThisAsProtoContainer$deserialization(), (ProtoBuf.EnumEntry) second));
        }
        return annotationString((Class<?>) first, (Map<?, ?>) second);
    }

    /** "@" and the canonical class name, then the arguments as "(name=value, ...)", arrays by content. */
    private static String annotationString(Class<?> annotationClass, Map<?, ?> values) {
        StringBuilder builder = new StringBuilder();
        builder.append('@').append(annotationClass.getCanonicalName()).append('(');
        boolean firstEntry = true;
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            if (!firstEntry) builder.append(", ");
            firstEntry = false;
            builder.append(entry.getKey()).append('=').append(valueString(entry.getValue()));
        }
        return builder.append(')').toString();
    }

    private static String valueString(Object value) {
        if (value instanceof boolean[]) return Arrays.toString((boolean[]) value);
        if (value instanceof char[]) return Arrays.toString((char[]) value);
        if (value instanceof byte[]) return Arrays.toString((byte[]) value);
        if (value instanceof short[]) return Arrays.toString((short[]) value);
        if (value instanceof int[]) return Arrays.toString((int[]) value);
        if (value instanceof float[]) return Arrays.toString((float[]) value);
        if (value instanceof long[]) return Arrays.toString((long[]) value);
        if (value instanceof double[]) return Arrays.toString((double[]) value);
        if (value instanceof Object[]) return Arrays.toString((Object[]) value);
        return String.valueOf(value);
    }
}
