package com.syrirex.framework;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import stubs.ProviderStandIn;
import stubs.StandInContext;

/**
 * Once per test JVM: the Spring context a caller builds from config/, and the db and redis
 * provider stand-ins exported in this JVM.
 */
public class TestServers {

	private static AnnotationConfigApplicationContext context;

	private static boolean providers;

	public static synchronized AnnotationConfigApplicationContext context() {
		if (context == null) {
			context = new AnnotationConfigApplicationContext(StandInContext.class);
		}
		return context;
	}

	public static synchronized void providers() {
		context();
		if (!providers) {
			ProviderStandIn.startProviders();
			providers = true;
		}
	}
}
