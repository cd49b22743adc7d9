package stubs;

import com.syrirex.framework.utils.PropertiesManager;
import com.syrirex.framework.utils.PropertiesUtil;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * Stand-in for MongoDB, which can't be had here: mongo-java-server's in-memory backend, bound to
 * mongo.host and mongo.port of config/ (127.0.0.1:27017). Data lives until the process ends.
 */
public class MongoStandIn {

	public static void main(String[] args) throws InterruptedException {
		PropertiesManager.getInstance().load("config");
		MongoServer server = new MongoServer(new MemoryBackend());
		server.bind(PropertiesUtil.getStringValue("mongo.host"), PropertiesUtil.getIntValue("mongo.port"));
		System.out.println("mongo stand-in listening on " + server.getLocalAddress());
		Thread.currentThread().join();
	}
}
