package stubs;

import com.mongodb.MongoClient;
import com.syrirex.framework.utils.PropertiesUtil;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.FileSystemResource;
import org.springframework.data.mongodb.core.MongoTemplate;

/**
 * The Spring context the stand-ins and the tests build from config/: the PropertiesUtil bean,
 * the framework's components, and a MongoTemplate on the Mongo stand-in.
 */
@Configuration
@ComponentScan("com.syrirex.framework")
public class StandInContext {

	@Bean
	public static PropertiesUtil propertiesUtil() {
		PropertiesUtil propertiesUtil = new PropertiesUtil();
		propertiesUtil.setLocation(new FileSystemResource("config/framework.properties"));
		return propertiesUtil;
	}

	@Bean
	public MongoTemplate mongoTemplate() {
		MongoClient client = new MongoClient(PropertiesUtil.getStringValue("mongo.host"), PropertiesUtil.getIntValue("mongo.port"));
		return new MongoTemplate(client, PropertiesUtil.getStringValue("mongo.db"));
	}
}
