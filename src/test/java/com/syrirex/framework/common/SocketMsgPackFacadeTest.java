/*
 * Checks that SocketMsgPackFacade indexes handlers by the sum of their message bean's mainType and
 * subType. Client and server handlers live in separate tables, and on a clash the first registered
 * handler wins. Each test builds a fresh context holding only the facade and four handlers.
 */
package com.syrirex.framework.common;

import static org.junit.Assert.*;

import com.syrirex.protocol.common.ProtocolAnn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class SocketMsgPackFacadeTest {

	@ProtocolAnn(mainType = 1000, subType = 1)
	static class LoginReq {
	}

	@ProtocolAnn(mainType = 2000, subType = 2)
	static class BetReq {
	}

	/**
	 * 1001 + 0 equals LoginReq's 1000 + 1, which makes the clash.
	 */
	@ProtocolAnn(mainType = 1001, subType = 0)
	static class ClashReq {
	}

	@ProtocolAnn(mainType = 3000, subType = 3)
	static class SyncReq {
	}

	static class LoginHandler extends MsgPackHandler<LoginReq> {
	}

	static class BetHandler extends MsgPackHandler<BetReq> {
	}

	static class ClashHandler extends MsgPackHandler<ClashReq> {
	}

	static class SyncHandler extends ServerMsgPackHandler<SyncReq> {
	}

	private AnnotationConfigApplicationContext ctx;

	@Before
	public void start() {
		// The order of registration sets the bean order, which decides the clash: LoginHandler
		// comes before ClashHandler.
		ctx = new AnnotationConfigApplicationContext(SocketMsgPackFacade.class, LoginHandler.class, BetHandler.class,
				SyncHandler.class, ClashHandler.class);
	}

	@After
	public void stop() {
		ctx.close();
	}

	@Test
	public void handlersFoundBySummedId() {
		SocketMsgPackFacade facade = ctx.getBean(SocketMsgPackFacade.class);
		assertSame(ctx.getBean(BetHandler.class), facade.getHandler(2002));
		assertSame(ctx.getBean(SyncHandler.class), facade.getServerHandler(3003));
		// 3003 belongs to a server handler, so the client table has nothing under it, and the
		// reverse holds for 2002.
		assertNull(facade.getHandler(3003));
		assertNull(facade.getServerHandler(2002));
	}

	@Test
	public void sameSumKeepsFirstRegistered() {
		// Confirms the context lists LoginHandler first, which the asserts below depend on.
		assertEquals(LoginHandler.class, ctx.getBeansOfType(MsgPackHandler.class).values().iterator().next().getClass());
		MsgPackHandler<?> kept = ctx.getBean(SocketMsgPackFacade.class).getHandler(1001);
		assertSame(ctx.getBean(LoginHandler.class), kept);
		assertNotSame(ctx.getBean(ClashHandler.class), kept);
	}
}
