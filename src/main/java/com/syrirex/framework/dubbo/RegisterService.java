/*
 * Serves as the base for services that expose themselves over Dubbo. A subclass supplies a name
 * and a group. After construction, register exports this object as a MessageHandle provider on the
 * server.dubbo port and records the host in YzfxZKRegistry. Consumers reach it through
 * getRegisterServices with the same group.
 */
package com.syrirex.framework.dubbo;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ProtocolConfig;
import com.alibaba.dubbo.config.RegistryConfig;
import com.alibaba.dubbo.config.ServiceConfig;
import com.syrirex.framework.utils.CommUtils;
import com.syrirex.framework.utils.PropertiesUtil;
import com.syrirex.framework.utils.YzfxZKRegistry;

import javax.annotation.PostConstruct;

public abstract class RegisterService implements MessageHandle {
	
	protected String name;
	protected int groupID;
	
	public RegisterService(String name, int groupID) {
		this.name = name;
		this.groupID = groupID;
	}

	/**
	 * The container calls this once after construction and injection, so subclass state is in
	 * place before calls arrive.
	 */
	@PostConstruct
	protected void register() {
		// 服务提供者协议配置
		// application:application name
		ApplicationConfig applicationConfig = new ApplicationConfig();
		applicationConfig.setName(name);
		RegistryConfig registryConfig = new RegistryConfig();
		registryConfig.setAddress(PropertiesUtil.getStringValue("zk.reg.add"));
		// 用dubbo协议在配置的端口暴露服务
		ProtocolConfig protocolConfig = new ProtocolConfig();
		protocolConfig.setName("dubbo");
		protocolConfig.setPort(PropertiesUtil.getIntValue("server.dubbo"));
		// Up to 100 threads serve incoming calls on this port.
		protocolConfig.setThreads(100);
		// 服务提供者暴露服务配置
		ServiceConfig<MessageHandle> service = new ServiceConfig<MessageHandle>(); // 此实例很重，封装了与注册中心的连接，请自行缓存，否则可能造成内存和连接泄漏

		service.setApplication(applicationConfig);
		service.setGroup(String.valueOf(groupID));
		service.setRegistry(registryConfig); // 多个注册中心可以用setRegistries()
		service.setProtocol(protocolConfig); // 多个协议可以用setProtocols()
		service.setInterface(MessageHandle.class);
		service.setRef(this);
		// 暴露及注册服务
		service.export();
		
		// Runs after export, so the published address already has a listening provider.
		YzfxZKRegistry.getInstance().register(groupID, CommUtils.getLocalIp(), PropertiesUtil.getIntValue("server.dubbo"));
	}

}
