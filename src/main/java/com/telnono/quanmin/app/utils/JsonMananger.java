/*
 * Serializes any object to a JSON string using fastjson.
 */
package com.telnono.quanmin.app.utils;

import com.alibaba.fastjson.JSON;

public class JsonMananger {
    public static String beanToJson(Object bean) {
        return JSON.toJSONString(bean);
    }
}
