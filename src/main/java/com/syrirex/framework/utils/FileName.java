/*
 * Runtime annotation on a configuration class. ConfigService and ConfigCenterManager join its
 * group and name as config_center + group + "/" + name + ".xml". excelName must be given but plays
 * no part in that path.
 */
package com.syrirex.framework.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Component
public @interface FileName {
    /**
     * 组名
     *
     * @return
     */
    String group();

    /**
     * 配置名
     *
     * @return
     */
    String name();

    /**
     * excel的名称
     *
     * @return
     */
    String excelName();

}
