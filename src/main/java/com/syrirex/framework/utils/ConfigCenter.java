package com.syrirex.framework.utils;

/**
 * Gives access to config objects loaded from XML files under config_center.
 */
public interface ConfigCenter {
    /**
     * 根据类名获取Object
     * 标记FileName 注解写上相对配置中心的位置
     *     config_center=/???/
     * @param clazz Object bean；
     * @return
     */
    <T> T getXml(Class<?> clazz);
}
