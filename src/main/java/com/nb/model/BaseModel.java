/*
 * Converts model objects to and from org.json JSONObject by reflection over their instance fields.
 * Both directions start at the runtime class and walk up the superclass chain, stopping before
 * BaseModel itself, so only subclass fields take part. Static fields and inner-class references to
 * the enclosing instance are skipped. Subclasses hook in per field: onToJson may replace a value
 * on output, and onParseJson may consume a value on input; otherwise the default reflective
 * handling applies. Fields marked FirstParse are parsed before the other fields of the same class.
 */
package com.nb.model;

import android.content.Intent;
import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseModel {
    /**
     * Counter shared by every subclass because it is static; nextIndex(5) followed by nextIndex()
     * yields 5 and then 6.
     */
    protected static int index = 0;
    /**
     * Sentinel compared by identity in toJsonObject; any other return from onToJson, including
     * null, is written in place of the field value.
     */
    protected static final Object DEAL_BY_PARENT = new Object();
	/**
	 * Prefix of the synthetic field an inner class uses to reach its enclosing instance, such as
	 * this$0; such fields are never serialized or parsed.
	 */
	private static final String NESTED_KEY = "this$";
    /**
     * When true, toString pretty-prints with an indent of four spaces instead of the compact form.
     */
    public static boolean sFormat = false;
	public static final String QUERY_GROUP_BY = "group by";

    protected static int nextIndex(int idx) {
        index = idx;
        return index;
    }

    protected static int nextIndex() {
        return ++index;
    }

    protected static boolean equals(Object lhs, Object rhs) {
        return (lhs == rhs) || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Compares elements in order with equals; two null lists are equal, while one null list or
     * differing sizes are not.
     */
    protected static boolean equals(List<?> lhs, List<?> rhs) {
        if (lhs == null && rhs == null) {
            return true;
        }
        if (lhs != null && rhs != null && lhs.size() == rhs.size()) {
            final int size = lhs.size();
            for (int i = 0; i < size; i++) {
                if (!lhs.get(i).equals(rhs.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public String toString() {
        if (sFormat) {
            try {
                // If indented output throws, control falls through to the compact form below.
                return toJsonObject(this, false).toString(4);
            } catch (JSONException e) {
                Log.w(getClass().getSimpleName(), "toFormatedString failed!!!");
            }
        }

        return toJsonObject(this, false).toString();
    }

    public String toFormatedString() {
        try {
            return toJsonObject(this, false).toString(4);
        } catch (JSONException e) {
            Log.w(getClass().getSimpleName(), "toFormatedString failed!!!");
        }

        return toJsonObject(this, false).toString();
    }

    public JSONObject toJsonObject() {
        return toJsonObject(this, false);
    }

    /**
     * @param propertyName 类成员变量名
     * @return DEAL_BY_PARENT 表示由父类自动转换
     */
    protected Object onToJson(String propertyName) {
        return DEAL_BY_PARENT;
    }

    /**
     * @return true表示该propertyValue已经处理, 否则表示由父类自动进行处理
     */
    protected boolean onParseJson(String propertyName, Object propertyValue) {
        return false;
    }

    /**
     * A null object leaves this model untouched. The result is this same instance cast to the
     * caller's type, so a wrong T only fails at the caller's assignment.
     */
    public <T extends BaseModel> T inflateFromJson(JSONObject jsonObj) {
        if (jsonObj != null) {
            inflateFromJson(jsonObj, this);
        }

        return (T) this;
    }

    /**
	 * 序列化
     * @param saveNullValue 是否保存空域
	 */
    public static JSONObject toJsonObject(BaseModel obj, boolean saveNullValue) {
        JSONObject json = new JSONObject();
        Class<?> cls = obj.getClass();
        Object tmp;
        Object handled;

        // Subclass fields are visited first; if a superclass declares a field with the same name,
        // its later put replaces the earlier value.
        while (cls != BaseModel.class) {
            // 获得本类申明的域
            Field[] fields = cls.getDeclaredFields();

            for (Field field : fields) {
                String fieldName = field.getName();
                int modifiers = field.getModifiers();
                // 如果是静态域或者内部类指向外部类的域, 那么跳过
                if (Modifier.isStatic(modifiers)
                        || fieldName.startsWith(NESTED_KEY)) {
                    continue;
                }

                try {
                    // 私有域需先设为可访问
                    field.setAccessible(true);
                    tmp = field.get(obj);

                    // With saveNullValue, a null field is written as JSONObject.NULL, and the
                    // block below is skipped for it.
                    if (saveNullValue && tmp == null) {
                        json.put(fieldName, JSONObject.NULL);
                    }

                    // Without saveNullValue, null fields still enter the block, but put with a
                    // null value removes the key, so they end up absent.
                    if (tmp != null || !saveNullValue) {
                        do {
                            // 如果在不保存空域的情况, 数值是零的跳过
                            if (!saveNullValue) {
                                if (tmp instanceof Integer && ((Integer) tmp).intValue() == 0) {
                                    break;
                                }

                                if (tmp instanceof Long && ((Long) tmp).longValue() == 0) {
                                    break;
                                }

                                if (tmp instanceof Float && ((Float) tmp).floatValue() == 0) {
                                    break;
                                }

                                if (tmp instanceof Double && ((Double) tmp).doubleValue() == 0) {
                                    break;
                                }

                                if (tmp instanceof Short && ((Short) tmp).shortValue() == 0) {
                                    break;
                                }

                                if (tmp instanceof Boolean && ((Boolean) tmp) == false) {
                                    break;
                                }
                            }

                            // 如果模型有特殊处理, 那么放到模型中
                            handled = obj.onToJson(fieldName);

                            if (handled == DEAL_BY_PARENT) {
                                json.put(fieldName, tmp);
                            } else {
                                json.put(fieldName, handled);
                            }
                        } while (false);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            // 向上到父类中去
            cls = cls.getSuperclass();
        }

        return json;
    }

    /**
     * 逆向序列化
     */
    public static BaseModel inflateFromJson(JSONObject json, BaseModel obj) {
        Class<?> cls = obj.getClass();
        Class<?> type;
        Object tmp;

        while (cls != BaseModel.class) {
            // 获得本类申明的域, 标注FirstParse的排在前面
            Field[] fields = reorderFields(cls.getDeclaredFields());

            for (Field field : fields) {
                String fieldName = field.getName();
                int modifiers = field.getModifiers();
                // 如果是静态域或者内部类指向外部类的域, 那么跳过
                if (Modifier.isStatic(modifiers)
                        || fieldName.startsWith(NESTED_KEY)) {
                    continue;
                }

                try {
                    // A missing key makes get throw, and the catch below skips the field, so
                    // absent keys leave the current value in place; explicit JSON null is skipped
                    // the same way.
                    tmp = json.get(fieldName);
                    field.setAccessible(true);

                    if (tmp == null || tmp == JSONObject.NULL) {
                        continue;
                    }

                    // 对枚举做出特殊处理
                    if (field.getType().isEnum()) {
                        Class<Enum> enumClass = (Class<Enum>) field.getType();
                        tmp = Enum.valueOf(enumClass, tmp.toString());
                    }

                    // 决定是否在本层自己处理
                    if (!obj.onParseJson(fieldName, tmp)) {
                        type = field.getType();
                        // 处理java基本类型
                        if (type == int.class) {
                            field.setInt(obj, json.getInt(fieldName));
                        } else if (type == long.class) {
                            field.setLong(obj, json.getLong(fieldName));
                        } else if (type == short.class) {
                            field.setShort(obj, (short) json.getInt(fieldName));
                        } else if (type == double.class) {
                            field.setDouble(obj, json.getDouble(fieldName));
                        } else if (type == float.class) {
                            field.setFloat(obj, (float) json.getDouble(fieldName));
                        } else if (type == boolean.class) {
                            field.setBoolean(obj, json.getBoolean(fieldName));
                        } else if (type == byte.class) {
                            field.setByte(obj, (byte) json.getInt(fieldName));
                        } else if (type == char.class) {
                            field.setChar(obj, (char) json.getInt(fieldName));
                        } else {
                            // Reference fields take the raw JSON value, so its class must be
                            // assignable to the field type; otherwise set throws, and the field is
                            // skipped.
                            field.set(obj, tmp);
                        }
                    }
                } catch (Exception e) {
                    continue;
                }
            }

            // 向上到父类中去
            cls = cls.getSuperclass();
        }

        return obj;
    }

    /**
     * Annotated fields fill the result from the front in their original order, and the others fill
     * it from the back, which reverses them: [a, b*, c, d] becomes [b, d, c, a].
     */
    private static Field[] reorderFields(Field[] fields) {
        if (fields != null) {
            Field[] result = new Field[fields.length];
            int head = 0;
            int tail = fields.length - 1;

            for (Field f : fields) {
                if (f.getAnnotation(FirstParse.class) != null) {
                    result[head++] = f;
                } else {
                    result[tail--] = f;
                }
            }

            fields = result;
        }

        return fields;
    }

	public void saveToIntent(Intent it) {
	}

    /**
     * Runtime retention is required because reorderFields looks the annotation up by reflection
     * while parsing.
     */
    @Target (ElementType.FIELD)
    @Retention (RetentionPolicy.RUNTIME)
    protected @interface FirstParse {
    }

}
