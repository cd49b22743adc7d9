/*
 * Runs one pass through the framework. It starts the Spring context, takes the db manager from the
 * consumer service and the first gateway registered under group 40000000, then plays two users in
 * turn and exits. For each user, play saves the row, stores the gateway for the user in Redis and
 * opens a session that points at that gateway. It then enters game 1 through a BasePlayer
 * subclass, changes coins, sends a toast and exits. Test users are shown by their row coin,
 * platform users by the platform balance read with their access token.
 */
package example;

import com.syrirex.framework.common.SpringContext;
import com.syrirex.framework.common.YzfxIOSession;
import com.syrirex.framework.common.bean.BasePlayer;
import com.syrirex.framework.common.bean.FruitSlotGameData;
import com.syrirex.framework.common.bean.UserBean;
import com.syrirex.framework.dubbo.ConsumerService;
import com.syrirex.framework.dubbo.DbManager;
import com.syrirex.framework.plat.YzfxPlatUserGoldLogic;
import com.syrirex.framework.redis.user.UserRedisUtil;
import com.syrirex.framework.utils.YzfxZKRegistry;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * A test user and a platform user (account 2:tok-2 at the platform stand-in) enter, win and lose
 * some coins, get a toast through the gateway and leave.
 */
public class ExampleMain {

	private static final int GAME_ID = 1;

	static class ExamplePlayer extends BasePlayer {

		ExamplePlayer(long userID, YzfxIOSession session) {
			super(userID, session);
		}

		void enter() {
			// Loads the player's state together with FruitSlotGameData for game 1; the coin
			// printed after enter is what this load gave.
			reload(0, FruitSlotGameData.class, GAME_ID);
		}
	}

	public static void main(String[] args) {
		// The context is built only so the static lookups below can reach its beans; the handle is
		// never kept or closed, and the run ends with System.exit.
		new AnnotationConfigApplicationContext(ExampleContext.class);
		DbManager dbManager = ConsumerService.getInstance().getDbManager();
		// If no gateway is registered under this group the list is empty and get(0) throws.
		String gatewayUrl = YzfxZKRegistry.getInstance().getGameServerList(40000000).get(0).getUrl();

		// A test user with no token, platform id -1 and 20000 coins in its own row.
		play(dbManager, gatewayUrl, user(1, "test", "tester", null, -1, 20000));
		// A platform user with token tok-2 and platform id 2; its row coin is 0 and its balance is
		// printed from the platform.
		play(dbManager, gatewayUrl, user(2, "plat", "player2", "tok-2", 2, 0));
		System.exit(0);
	}

	private static UserBean user(long id, String clientId, String name, String token, int platUserID, long coin) {
		UserBean user = new UserBean();
		user.setId(id);
		user.setClientId(clientId);
		user.setUserName(name);
		user.setNickName(name);
		user.setAccessToken(token);
		user.setPlatUserID(platUserID);
		user.setCoin(coin);
		return user;
	}

	private static void play(DbManager dbManager, String gatewayUrl, UserBean user) {
		long userID = user.getId();
		dbManager.saveOrUpdate(user, 0);
		// A null token only picks which balance is printed here; after exit the player's own
		// isTestUser decides.
		if (user.getAccessToken() == null) {
			System.out.println("test user " + userID + ": row coin " + user.getCoin());
		} else {
			System.out.println("platform user " + userID + ": platform balance " + platGolds(user.getAccessToken()));
		}
		// The same gateway address is stored for the user in Redis and set as the session's
		// origin, so the two agree.
		UserRedisUtil.saveUserSSB(userID, gatewayUrl);
		YzfxIOSession session = new YzfxIOSession(userID, "session-" + userID);
		session.setFromUrl(gatewayUrl);
		ExamplePlayer player = new ExamplePlayer(userID, session);
		player.enter();
		System.out.println("user " + userID + ": entered with " + player.getCoin());
		player.addCoin(500);
		player.addCoin(-200);
		System.out.println("user " + userID + ": won 500, lost 200, holds " + player.getCoin());
		// The toast states the net of the two changes above: 500 - 200 = 300.
		player.sendToast("user " + userID + " won 300");
		player.exitGame(GAME_ID);
		// After exitGame the test user's coins are read back from the row and the platform user's
		// from the platform, which shows where exit left them.
		if (player.isTestUser()) {
			System.out.println("test user " + userID + ": left, row coin " + dbManager.findById(userID, UserBean.class).getCoin());
		} else {
			System.out.println("platform user " + userID + ": left, platform balance " + platGolds(user.getAccessToken()));
		}
	}

	private static int platGolds(String token) {
		// Asks for the balance under client id plat, the client id the platform user was saved
		// with, passing null as the second argument.
		return SpringContext.getBean(YzfxPlatUserGoldLogic.class).getUserGolds("plat", null, token, GAME_ID);
	}
}
