import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class DbManager {

	/**
	 * Every JDBC call in this class goes through this URL with the user and password below, which
	 * the system properties db.user and db.password set; without them root with an empty password.
	 */
	private final String url = "jdbc:mysql://localhost/zooprojekt";

	private final String user = System.getProperty("db.user", "root");

	private final String passwd = System.getProperty("db.password", "");

	private Connection con = null;

	private Statement stmt;

	/**
	 * On a missing driver or a failed connect the exception is only printed and con stays null, so
	 * callers get an object even when no database is reachable.
	 */
	public DbManager() {

		try {

			// Treiber laden.

			Class.forName("com.mysql.jdbc.Driver");

			// Connection Objekt erzeugen.

			this.con = DriverManager.getConnection(this.url, this.user,
					this.passwd);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		if (this.con != null) {
			System.out.println("Verbindung zur Datenbank hergestellt!");
			System.out.println("-------------------------------------");
		} else {
			System.out.println("Fehler beim Connect auf die Datenbank");
		}
	}

	/**
	 * Returns at most the 20 newest entries, newest first; on an SQLException it returns whatever
	 * was read up to that point, possibly an empty list; without a connection an empty list.
	 */
	public ArrayList<Post> select() {

		ArrayList<Post> eintragListe = new ArrayList<Post>();

		if (this.con == null) {
			return eintragListe;
		}

		try {
			stmt = this.con.createStatement();

			ResultSet rs = stmt.executeQuery("SELECT * FROM guestbook ORDER BY INSERT_TIME DESC LIMIT 20;");

			while (rs.next()) {
				// Column 4 holds the row count as text. It must parse as an int, because
				// NumberFormatException is not caught here.
				int rows = Integer.parseInt(rs.getString(4));

				Post eintrag = new Post();

				// Columns are read by position: name, topic, message, rows, timestamp. This must
				// match the column order used by insert.
				eintrag.setName(rs.getString(1));
				eintrag.setTopic(rs.getString(2));
				eintrag.setMessage(rs.getString(3));
				eintrag.setRows(rows);
				eintrag.setTimestamp(rs.getString(5));

				eintragListe.add(eintrag);
			}
			stmt.close();

			return eintragListe;

		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		return eintragListe;
	}

	/**
	 * Returns whether the post was stored: false when the constructor failed to connect or the
	 * insert failed, which is also printed.
	 */
	public boolean insert(String name, String topic, String message, Integer rows) {

		if (this.con != null) {

			try (PreparedStatement ps = this.con
					.prepareStatement("insert into guestbook values (?,?,?,?,null);")) {

				ps.setString(1, name);
				ps.setString(2, topic);
				ps.setString(3, message);
				// Stored as text, which is what select parses back; a null rows would be stored as
				// "null" and break that parse.
				ps.setString(4, String.valueOf(rows));
				ps.executeUpdate();
				return true;

			} catch (SQLException e1) {
				e1.printStackTrace();
			}

		}
		return false;
	}

	public void close() {
		try {
			if (this.con != null) {
				this.con.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
