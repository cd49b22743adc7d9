/*
 * Merges key-value pairs from properties files into one shared Properties object and keeps them
 * current. load first reads every matching file under a fixed common directory, chosen by whether
 * the OS name contains "Windows", and then the file or directory the caller gives, so the caller's
 * entries overwrite common ones that have the same key. Each loaded file's path and modification
 * time go into fileMap. A single background thread rechecks those entries every 30 seconds and
 * re-reads any file that changed. Lookups read the merged Properties directly.
 */
package com.syrirex.framework.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 管理配置，支持多个Properties文件并定时检查重新加载
 */
public class PropertiesManager {

    final static Logger logger = LoggerFactory.getLogger(PropertiesManager.class);

    private Properties properties = new Properties();

    /**
     * Maps each loaded file's path to the modification time last seen; it is concurrent because
     * the polling thread iterates it while load is still adding entries.
     */
    Map<String,Long> fileMap = new ConcurrentHashMap<String,Long>();

    private boolean reloadStarted;

    private static class LazyHolder {
        private static final PropertiesManager INSTANCE = new PropertiesManager();
    }

    public static PropertiesManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    private PropertiesManager() {
    }

    public void load(String path) {
        String osName = System.getProperty("os.name");
        String filePath="";
        if(osName.contains("Windows")){
            filePath="D:\\config_center\\server-config\\common\\";
        }else{
            filePath="/home/config_center/server-config/common/";
        }
        File file = new File(filePath);
        loadFile(file);
        checkReload();
        File file2 = new File(path);
        loadFile(file2);
        checkReload();
    }

    /**
     * Walks directories depth-first and loads only names ending in "properties"; after its
     * children are read, a directory is skipped by that same name check.
     */
    private void loadFile(File file){
        if(file.isDirectory()){
            File[] files = file.listFiles();
            for(File f:files){
                loadFile(f);
            }
        }
        if(!file.getName().endsWith("properties")){
            return;
        }
        fileMap.put(file.getPath(), file.lastModified());
        loadProperties(file);
    }

    private void loadProperties(File file){
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            Properties p = new Properties();
            p.load(new InputStreamReader(fis, "UTF-8"));
            // Entries are copied into the shared object one by one, so keys from a file read later
            // replace earlier values, and a key dropped from a file keeps its last value.
            for (Map.Entry<Object, Object> entry : p.entrySet()) {
                properties.put(entry.getKey(), entry.getValue());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void reload(){
        Iterator<Entry<String, Long>> iterator = fileMap.entrySet().iterator();
        while(iterator.hasNext()){
            Entry<String, Long> entry = iterator.next();
            File file = new File(entry.getKey());
            // Any change in modification time, forward or back, triggers a re-read; the stored
            // time is then updated so each change is read once.
            if(file.lastModified() != entry.getValue()){
                loadProperties(file);
                fileMap.put(entry.getKey(), file.lastModified());
            }
        }
    }

    /**
     * One polling thread, started by the first call, checks every file recorded so far.
     */
    private synchronized void checkReload(){
        if (reloadStarted) {
            return;
        }
        reloadStarted = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(true){
                    reload();
                    try {
                        Thread.sleep(1000 * 30);
                    } catch (InterruptedException e) {
                        logger.error("检索加载配置文件异常", e);
                    }
                }
            }
        }).start();
    }

    public String getValue(String key) {
        return properties.getProperty(key);
    }

    public String getValueDefault(String key) {
        return properties.getProperty(key,"");
    }

    public static void main(String[] args) {
        PropertiesManager manager = PropertiesManager.getInstance();
        String value = manager.getValue("zk.reg.add");
        System.out.println(value);
    }

}
