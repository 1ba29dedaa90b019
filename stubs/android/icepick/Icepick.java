/*
 * Stand-in for Icepick (frankiesardo/icepick, not served by a reachable registry): saves the
 * target's @State fields into a Bundle and restores them from it, by reflection instead of the
 * generated helpers.
 */
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BiConsumer;

public final class Icepick {

    private static final String PREFIX = "icepick:";

    private Icepick() {
    }

    public static void saveInstanceState(Object target, Bundle state) {
        forEachState(target, state, (key, field) -> {
            Object value = read(field, target);
            if (value == null) {
                state.remove(key);
            } else if (value instanceof Parcelable) {
                state.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                // boxed primitives, String, arrays of them and other Serializable values
                state.putSerializable(key, (Serializable) value);
            } else {
                throw new IllegalArgumentException("@State field " + key + " of type "
                        + value.getClass().getName() + " can't be kept in a Bundle");
            }
        });
    }

    public static void restoreInstanceState(Object target, Bundle state) {
        forEachState(target, state, (key, field) -> {
            if (state.containsKey(key)) {
                write(field, target, state.get(key));
            }
        });
    }

    /** Calls action with the Bundle key of each non-static @State field of the target's classes. */
    private static void forEachState(Object target, Bundle state, BiConsumer<String, Field> action) {
        if (target == null || state == null) {
            return;
        }
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (isState(field)) {
                    action.accept(key(type, field), field);
                }
            }
        }
    }

    private static boolean isState(Field field) {
        return field.isAnnotationPresent(State.class) && !Modifier.isStatic(field.getModifiers());
    }

    private static String key(Class<?> type, Field field) {
        return PREFIX + type.getName() + "." + field.getName();
    }

    private static Object read(Field field, Object target) {
        try {
            field.setAccessible(true);
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object target, Object value) {
        try {
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
