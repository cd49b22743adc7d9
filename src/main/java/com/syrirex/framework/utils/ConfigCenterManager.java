/*
 * Spring bean that returns a cached, parsed configuration object for a class. It builds the file
 * key from the config_center property plus the class's FileName group and name, then reads it from
 * ConfigService.
 */
package com.syrirex.framework.utils;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class ConfigCenterManager implements ConfigCenter {
    @Resource
    private ConfigService configService;

    @Override
    public <T> T getXml(Class<?> clazz) {
        String path = PropertiesUtil.getStringValue("config_center");
        FileName fileName = clazz.getAnnotation(FileName.class);
        // Example: config_center /cfg/, group game and name reward give /cfg/game/reward.xml. A
        // class without FileName throws NullPointerException here, and a key that was never loaded
        // returns null.
        String key = path + fileName.group() + "/" + fileName.name() + ".xml";
        // The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller
        // assigns the result.
        return (T) configService.get(key);
    }
}
