/*
 * A game server component that hands the name example_game_server and group 10001 to its
 * RegisterService base. Its callbacks only print what arrives, and a server message with a session
 * is printed the same way as a user's message.
 */
package example;

import com.syrirex.framework.common.YzfxIOSession;
import com.syrirex.framework.dubbo.RegisterService;

import org.springframework.stereotype.Component;

/**
 * The game server, exported and registered in group 10001 when Spring creates it.
 */
@Component
public class ExampleGameServer extends RegisterService {

	public static final int GROUP_ID = 10001;

	public ExampleGameServer() {
		super("example_game_server", GROUP_ID);
	}

	@Override
	public void onMsg(Object msg, YzfxIOSession session) {
		System.out.println("game server got from user " + session.getUserID() + ": " + msg);
	}

	@Override
	public void onServerMsg(Object msg) {
		System.out.println("game server got: " + msg);
	}

	@Override
	public void onServerMsg(Object msg, YzfxIOSession session) {
		// Sends a server message that has a session down the client path, so both print the user
		// id.
		onMsg(msg, session);
	}
}
