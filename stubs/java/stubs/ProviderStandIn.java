package stubs;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ProtocolConfig;
import com.alibaba.dubbo.config.RegistryConfig;
import com.alibaba.dubbo.config.ServiceConfig;
import com.syrirex.framework.common.YzfxIOSession;
import com.syrirex.framework.db.mongo.MongodbUtils;
import com.syrirex.framework.db.redis.RedisUtils;
import com.syrirex.framework.dubbo.DbManager;
import com.syrirex.framework.dubbo.RedisManager;
import com.syrirex.framework.dubbo.RegisterService;
import com.syrirex.framework.utils.CommUtils;
import com.syrirex.framework.utils.PropertiesManager;
import com.syrirex.framework.utils.PropertiesUtil;
import com.syrirex.framework.utils.YzfxZKRegistry;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Stand-in for the game system's own servers that the framework calls but does not hold: the db
 * provider (MongodbUtils as DbManager, group -100000), the redis provider (RedisUtils as
 * RedisManager, group -100001) and the gateway (group 40000000), which prints every message it
 * gets. Run as a process it takes server.dubbo from stubs/stand-in.properties, so that a game
 * server on this machine keeps the port of config/.
 */
public class ProviderStandIn extends RegisterService {

	public ProviderStandIn() {
		super("gateway_stand_in", 40000000);
	}

	@Override
	public void onMsg(Object msg, YzfxIOSession session) {
		System.out.println("gateway received for user " + session.getUserID() + ": " + msg);
	}

	@Override
	public void onServerMsg(Object msg) {
		System.out.println("gateway received: " + msg);
	}

	@Override
	public void onServerMsg(Object msg, YzfxIOSession session) {
		onMsg(msg, session);
	}

	/**
	 * Exports the db and redis providers under their groups and registers both where
	 * ConsumerService looks for them.
	 */
	public static void startProviders() {
		export(MongodbUtils.getInstance(), DbManager.class, -100000);
		export(RedisUtils.getInstance(), RedisManager.class, -100001);
	}

	private static <T> void export(T ref, Class<T> type, int groupID) {
		ServiceConfig<T> service = new ServiceConfig<T>();
		service.setApplication(new ApplicationConfig("provider_stand_in"));
		service.setRegistry(new RegistryConfig(PropertiesUtil.getStringValue("zk.reg.add")));
		service.setProtocol(new ProtocolConfig("dubbo", PropertiesUtil.getIntValue("server.dubbo")));
		service.setInterface(type);
		service.setRef(ref);
		service.setGroup(String.valueOf(groupID));
		service.export();
		YzfxZKRegistry.getInstance().register(groupID, CommUtils.getLocalIp(), PropertiesUtil.getIntValue("server.dubbo"));
	}

	public static void main(String[] args) throws InterruptedException {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(StandInContext.class);
		PropertiesManager.getInstance().load("stubs/stand-in.properties");
		startProviders();
		context.registerBean(ProviderStandIn.class);
		context.getBean(ProviderStandIn.class);
		System.out.println("db provider, redis provider and gateway registered at " + CommUtils.getLocalIp() + ":" + PropertiesUtil.getIntValue("server.dubbo"));
		Thread.currentThread().join();
	}
}
