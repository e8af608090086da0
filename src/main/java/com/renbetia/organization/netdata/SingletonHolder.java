package com.renbetia.organization.netdata;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * SingletonHolder
 * 
 */
public final class SingletonHolder {

    /**
     * The systemwide default city.
     */
    public static String DEFAULT_CITY = null;

    /**
     * The shared Jackson mapper used to serialize beans to JSON.
     */
    public static ObjectMapper OBJECT_MAPPER = new ObjectMapper();
}
