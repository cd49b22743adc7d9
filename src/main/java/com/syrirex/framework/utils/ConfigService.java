/*
 * Loads XML configuration files into objects and keeps checking them for changes. At startup,
 * initFiles parses one file for each Spring bean marked FileName and caches the result under its
 * path. A daemon Timer then walks the config_center directory every 10 seconds. For each .xml file
 * whose modification time changed, it re-parses the file and passes the cached object and the new
 * one to BeanUtil.copyBean. A reload happens only when the scanned File.getPath() matches a
 * startup key character for character.
 */
package com.syrirex.framework.utils;

import com.syrirex.framework.common.SpringContext;
import com.syrirex.framework.common.exception.ConfigManagerException;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.dom4j.DocumentException;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ConfigService {
	/**
	 * Parsed config objects keyed by file path. Only initFiles and put add entries, and flush
	 * touches only keys that are already here.
	 */
	private Map<String, Object> cacheConfig = new ConcurrentHashMap<>();
	/**
	 * The last File.lastModified value seen for each path. A path missing here counts as changed
	 * on the next scan.
	 */
	private Map<String, Long> fileModifyTimes = new ConcurrentHashMap<>();
	private Map<String, String> resourceMd5 = new ConcurrentHashMap<>();

	private static final Logger logger = LoggerFactory.getLogger(ConfigService.class);

	@PostConstruct
	public void init() {
		initFiles();
		// The timer thread is a daemon, so it does not keep the JVM alive. The first scan runs at
		// once, then every 10000 ms. The try/catch stops one failed scan from killing the Timer
		// and ending all later scans.
		Timer timer = new Timer(true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					scanner();
				} catch (Exception e) {
					logger.error("配置中心错误", e);
				}
			}
		}, 0, 10000);
	}

	private void initFiles() {
		String path = PropertiesUtil.getStringValue("config_center");
		// An empty config_center skips startup loading. scanner then checks new File(""), which is
		// not a directory, so nothing is reloaded either.
		if("".equals(path)){
			return;
		}
		// Each bean with FileName gives one key. The bean instance supplies only its class; the
		// cached value is a separately parsed object.
		Map<String, Object> configs = SpringContext.getBeansWithAnn(FileName.class);
		for (Map.Entry<String, Object> entry : configs.entrySet()) {
            FileName fileName = entry.getValue().getClass().getAnnotation(FileName.class);
            String key = path + fileName.group() + "/" + fileName.name() + ".xml";
			try {
				String content = ApiUtil.xmlFormatFromPath(key);
				File file = new File(key);
				// The time is stored before parsing. parseXml throws the unchecked
				// ConfigManagerException, which the catches below do not handle, so one bad file
				// ends initFiles and init before the timer is scheduled.
				fileModifyTimes.put(key, file.lastModified());
				Object value = parseXml(entry.getValue().getClass(), content);
				cacheConfig.put(key, value);
			} catch (DocumentException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void scanner() {
		String path = PropertiesUtil.getStringValue("config_center");
		File rootFile = new File(path);
		// A missing root or a plain file ends the scan without any message.
		if(!rootFile.isDirectory()){
			return;
		}
		loadFile(rootFile);
	}

	private void loadFile(File file) {
		// Every subdirectory is scanned recursively. If listFiles returns null, the loop throws,
		// and the exception ends this scan through the TimerTask's catch.
		for (File childFile : file.listFiles()) {
			if (childFile.isDirectory()) {
				loadFile(childFile);
			} else {
				String key = childFile.getPath();
				if(!key.endsWith(".xml")){
					continue;
				}
				// A file counts as changed when its path was never recorded or its time differs. A
				// path that differs in text from the initFiles key is only recorded, because flush
				// ignores it.
				if (!fileModifyTimes.containsKey(key) ||
						childFile.lastModified() != fileModifyTimes.get(key)) {
					try {
						String content = ApiUtil.xmlFormatFromPath(key);
						flush(key, content);
						// The time is stored even when flush skipped or failed, so each version of
						// a file is tried only once.
						fileModifyTimes.put(key, childFile.lastModified());
					} catch (DocumentException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void flush(String key, String content) {
		try {
			// Files that initFiles did not load are ignored, so a new XML file added at runtime
			// has no effect.
			if (!cacheConfig.containsKey(key)) {
				return;
			}
			Object v = cacheConfig.get(key);
			// The content is parsed into the cached object's class. The cache entry itself is
			// never replaced, so references already returned by get remain the same object.
			Object newObj = parseXml(v.getClass(), content);
			synchronized (newObj) {
				BeanUtil.copyBean(v, newObj);
				logger.info("重新加载配置文件成功" + key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A new Persister is created on each call. The false argument turns off strict mode in Simple
	 * XML, so XML elements with no matching field are tolerated.
	 */
	public <T> T parseXml(Class<?> clazz, String content) {
		Serializer serializer = new Persister();
		try {
			return (T)serializer.read(clazz, content, false);
		} catch (Exception e) {
			throw new ConfigManagerException("parse xml error.", e);
		}
	}

	/**
	 * Returns the shared cached instance, or null for a key that was never loaded or put.
	 */
	public Object get(String key) {
		return cacheConfig.get(key);
	}

	public void put(String key, Object value) {
		cacheConfig.put(key, value);
	}

}
