/*
 * Finds the type argument a callback class gives its generic superclass, so JSON can be parsed
 * into that type.
 */
package com.velverio.iqdii.module.base.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ClassTypeReflect {

    /**
     * 取回调类声明的泛型参数(如 new BaseCallBack&lt;ResponseXxx&gt;(){} 中的 ResponseXxx), 用于解析 json
     */
    public static Type getModelClazz(Class<?> clazz) {
        Type type = clazz.getGenericSuperclass();
        // If no superclass in the chain is parameterized, Object's getGenericSuperclass returns
        // null and the next call throws NullPointerException.
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        // Only the first type argument is returned.
        return ((ParameterizedType) type).getActualTypeArguments()[0];
    }
}
