/*
 * Checks DbManager against a local MySQL database. setUp empties the guestbook table and opens a
 * fresh DbManager, each test works through it, and tearDown closes it. The static helpers write
 * rows directly over JDBC, bypassing DbManager, so tests can set insert times exactly;
 * GuestbookTest reuses them to seed and reset the table.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs against the test database from the README's setup; each test starts from an emptied table.
 */
public class DbManagerTest {

	static final String URL = "jdbc:mysql://localhost/zooprojekt";

	private DbManager dbManager;

	static void emptyTable() throws Exception {
		try (Connection con = DriverManager.getConnection(URL, "root", "")) {
			con.createStatement().executeUpdate("DELETE FROM guestbook");
		}
	}

	/**
	 * The insert is positional, so the values must follow the table's column order: name, topic,
	 * message, rows, time. insertTime must have the form yyyy-mm-dd hh:mm:ss, or Timestamp.valueOf
	 * throws.
	 */
	static void store(String name, String insertTime) throws Exception {
		try (Connection con = DriverManager.getConnection(URL, "root", "");
				PreparedStatement ps = con.prepareStatement("INSERT INTO guestbook VALUES (?, 'Thema', 'Nachricht', '1', ?)")) {
			ps.setString(1, name);
			ps.setTimestamp(2, Timestamp.valueOf(insertTime));
			ps.executeUpdate();
		}
	}

	/** Runs what connects with a wrong password, so that no database is reachable to it. */
	static void withoutTheDatabase(Runnable connecting) {
		// The property is cleared in finally, so later tests connect normally even when the
		// connecting code throws.
		System.setProperty("db.password", "falsch");
		try {
			connecting.run();
		} finally {
			System.clearProperty("db.password");
		}
	}

	@Before
	public void setUp() throws Exception {
		emptyTable();
		dbManager = new DbManager();
	}

	@After
	public void tearDown() {
		dbManager.close();
	}

	@Test
	public void insertThenSelectGivesThePostBack() {
		dbManager.insert("Anna", "Zoo", "Hallo\nGäste", 2);

		ArrayList<Post> posts = dbManager.select();

		assertEquals(1, posts.size());
		Post post = posts.get(0);
		assertEquals("Anna", post.getName());
		assertEquals("Zoo", post.getTopic());
		assertEquals("Hallo\nGäste", post.getMessage());
		assertEquals(2, post.getRows());
		assertFalse(post.getTimestamp().isEmpty());
	}

	@Test
	public void selectGivesTheNewestTwentyFirst() throws Exception {
		// Seconds 01 to 25 make Name 25 the newest row. The expected list is therefore Name 25
		// down to Name 6, and Names 1 to 5 fall outside the twenty.
		for (int i = 1; i <= 25; i++) {
			store("Name " + i, String.format("2026-01-01 10:00:%02d", i));
		}

		ArrayList<Post> posts = dbManager.select();

		assertEquals(20, posts.size());
		for (int i = 0; i < 20; i++) {
			assertEquals("Name " + (25 - i), posts.get(i).getName());
		}
	}

	@Test
	public void closeWithoutAConnectionGoesThrough() {
		// The test passes if neither the constructor nor close throws without a reachable
		// database.
		withoutTheDatabase(() -> new DbManager().close());
	}
}
