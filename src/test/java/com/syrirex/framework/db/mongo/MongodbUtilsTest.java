/*
 * Runs MongodbUtils against the database of the test context. It covers generated ids, upserts,
 * lookups by id, equality and like queries with paging and sorting, counts, and increments on user
 * rows. Before each test it drops the Item collection and deletes its id-generator row, user 3001
 * and the game rows of user 3002. So every test starts from empty data, and the ids restart from
 * the start value passed to the first insert.
 */
package com.syrirex.framework.db.mongo;

import static org.junit.Assert.*;

import com.syrirex.framework.TestServers;
import com.syrirex.framework.common.ann.IdGen;
import com.syrirex.framework.common.bean.AnimalSlotGameData;
import com.syrirex.framework.common.bean.BaseGameData;
import com.syrirex.framework.common.bean.FruitSlotGameData;
import com.syrirex.framework.common.bean.IllustratingGameData;
import com.syrirex.framework.common.bean.UserBean;
import com.syrirex.framework.db.mongo.bean.IDGenBean;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

public class MongodbUtilsTest {

	@Document(collection = "tb_t3_items")
	public static class Item {
		@IdGen
		private long id;
		private String name;
		private int score;

		public Item() {
		}

		Item(String name, int score) {
			this.name = name;
			this.score = score;
		}

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}
	}

	private MongodbUtils db;

	@Before
	public void clean() {
		TestServers.context();
		db = MongodbUtils.getInstance();
		MongoTemplate t = db.getMongoTemplate();
		t.dropCollection(Item.class);
		// The generator keeps one row per collection name, so removing it makes the next insert
		// start from the value passed in.
		t.remove(Query.query(Criteria.where("collectionName").is("tb_t3_items")), IDGenBean.class);
		t.remove(Query.query(Criteria.where("id").is(3001L)), UserBean.class);
		for (Class<?> game : List.of(FruitSlotGameData.class, IllustratingGameData.class, AnimalSlotGameData.class)) {
			t.remove(Query.query(Criteria.where("userID").is(3002L)), game);
		}
	}

	private static String names(List<Item> l) {
		return l.stream().map(i -> i.name).collect(Collectors.joining(","));
	}

	@Test
	public void generatedIdsAndUpdate() {
		Item a = new Item("a", 1);
		// The first insert with start 700 gets id 700 and writes it back into the object.
		// saveOrUpdate on a new object takes the next id, 701, while an object that already has an
		// id is updated and returns 0.
		assertEquals(700, db.insert(a, 700));
		assertEquals(700, a.id);
		assertEquals(701, db.saveOrUpdate(new Item("b", 2), 700));
		a.name = "z";
		assertEquals(0, db.saveOrUpdate(a, 700));
		assertEquals("z", db.findById(700L, Item.class).name);
		// The unknown id 9 is skipped, and only the two stored rows come back.
		assertEquals("z,b", names(db.findByIds(List.of(700L, 701L, 9L), Item.class)));
		// An empty like value matches every name, so both rows are counted.
		assertEquals(2, db.count(Map.of(), Map.of("name", ""), Item.class));
	}

	@Test
	public void concurrentInsertsGetDistinctIdsAndRemoveReachesTheCollection() throws Exception {
		// The first insert creates the generator row before the pool starts, and the 200 parallel
		// inserts must then each get a distinct id.
		db.insert(new Item("first", 0), 1);
		ExecutorService pool = Executors.newFixedThreadPool(8);
		List<Future<Long>> ids = pool.invokeAll(Collections.nCopies(200, (Callable<Long>) () -> db.insert(new Item("c", 0), 1)));
		pool.shutdown();
		HashSet<Long> distinct = new HashSet<>();
		for (Future<Long> id : ids) {
			distinct.add(id.get());
		}
		assertEquals(200, distinct.size());
		// Id 1 is "first" and ids 2 to 201 are "c", so removing id 7 leaves 199 "c" rows.
		db.removeById(7, Item.class);
		assertNull(db.findById(7L, Item.class));
		assertEquals(199, db.count(Map.of(), Map.of("name", "c"), Item.class));
		db.removeAll(Item.class);
		assertEquals(0, db.count(Map.of(), Map.of("name", "c"), Item.class));
	}

	@Test
	public void eachGameKeepsItsOwnRow() {
		// Three game types share userID 3002 and are saved with start 0. Each find must return its
		// own class's row, with bet 1, 2 or 3, so the types do not overwrite one another.
		List<BaseGameData> games = List.of(new FruitSlotGameData(), new IllustratingGameData(), new AnimalSlotGameData());
		for (int i = 0; i < games.size(); i++) {
			games.get(i).setUserID(3002);
			games.get(i).setNowBet(i + 1);
			db.saveOrUpdate(games.get(i), 0);
		}
		for (int i = 0; i < games.size(); i++) {
			assertEquals(i + 1, db.find(Map.of("userID", 3002L), games.get(i).getClass()).getNowBet());
		}
	}

	@Test
	public void queries() {
		// The dotted names check that like treats "a.b" literally. "axbc" must not match, so the
		// count is 3, not 4.
		String[] n = { "a.bc", "axbc", "a.bd", "a.be", "b" };
		for (int i = 0; i < n.length; i++) {
			db.insert(new Item(n[i], i + 1), 1);
		}
		// Every entry of an equality map must match. Name axbc has score 2, so adding score 3
		// finds no row.
		assertEquals(2, db.find(Map.of("name", "axbc"), Item.class).score);
		assertNull(db.find(Map.of("name", "axbc", "score", 3), Item.class));
		assertEquals("a.bd", names(db.findSome(Map.of("score", 3), Item.class)));
		Map<String, Object> none = Map.of(), like = Map.of("name", "a.b");
		// Like "a.b" matches a.bc (1), a.bd (3) and a.be (4). The expected lists follow score
		// order, descending when the flag is true, and are cut by the two paging numbers.
		assertEquals("a.bd,a.bc", names(db.findSome(none, like, 2, 1, Item.class, "score", true)));
		assertEquals("a.bc,a.bd,a.be", names(db.findSome(none, like, 0, 2, Item.class, "score", false)));
		// Equality and like combine. Score 4 with like gives a.be, while name b with like matches
		// nothing, and then findSome returns null rather than an empty list.
		assertEquals("a.be", names(db.findSome(Map.of("score", 4), like, 0, 0, Item.class, null, false)));
		assertNull(db.findSome(Map.of("name", "b"), like, 0, 0, Item.class, null, false));
		assertEquals(3, db.count(none, like, Item.class));
		// Counts combine both maps the same way. Score 2 alone matches axbc, which fails the like.
		assertEquals(1, db.count(Map.of("score", 2), none, Item.class));
		assertEquals(0, db.count(Map.of("score", 2), like, Item.class));
	}

	@Test
	public void userUpserts() {
		// User 3001 is absent beforehand, so these calls upsert the row. The increments add up to
		// 5 + 7 = 12 coins, and the set adds a name without touching the counters.
		db.incByUserID(Map.of("coin", 5L, "allWin", 1L), 3001);
		db.incByUserID(Map.of("coin", 7L), 3001);
		db.setByUserID(Map.of("nickName", "t3"), 3001);
		UserBean u = db.findById(3001L, UserBean.class);
		assertEquals(3001, u.getId());
		assertEquals(12, u.getCoin());
		assertEquals(1, u.getAllWin());
		assertEquals("t3", u.getNickName());
	}
}
