/*
 * Wires a DbManager to a Layout and runs the guestbook applet. init connects to the database,
 * builds the input form, then reads the newest posts and has the layout draw them. When the user
 * submits, Layout calls send, which checks the input with inputOk before inserting. Layout then
 * calls reset to read and draw the list again. init must run before send, reset or goBack, because
 * it sets dbManager and layout. goBack closes the connection and ends the JVM.
 */
import java.util.ArrayList;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class Guestbook extends JApplet {

	private static final long serialVersionUID = -7722783198364998260L;

	private DbManager dbManager;

	private Layout layout;

	// Initialisierungsmethode

	public void init() {
		dbManager = new DbManager();
		layout = new Layout(this, getContentPane());
		layout.header();

		ArrayList<Post> postsList = dbManager.select();
		layout.body(postsList);

		// Closing the window that shows the applet ends the program through Layout.windowClosing.
		SwingUtilities.getWindowAncestor(this).addWindowListener(layout);
	}

	public void reset() {
		ArrayList<Post> postsList = dbManager.select();
		layout.body(postsList);
	}

	/**
	 * Returns whether the post was stored.
	 */
	public boolean send(String name, String topic, String message, Integer rows) {

		if (inputOk(name, topic, message)) {
			return dbManager.insert(name, topic, message, rows);
		} else {
			System.out.println("Fehler in Eingabe");
		}
		return false;
	}

	/**
	 * Trimming is used only for this check; send stores the values untrimmed. Each blank field
	 * gets its own dialog, so a blank name and a blank topic give two dialogs before false is
	 * returned. A null argument throws a NullPointerException at trim.
	 */
	public boolean inputOk(String name, String topic, String message) {
		String name2 = name.trim();
		String topic2 = topic.trim();
		String message2 = message.trim();
		if (name2.isEmpty() || topic2.isEmpty() || message2.isEmpty()) {
			if (name2.isEmpty()) {
				JOptionPane.showMessageDialog(null, "Name darf nicht leer sein!");
			}
			if (topic2.isEmpty()) {
				JOptionPane.showMessageDialog(null, "Thema darf nicht leer sein!");
			}
			if (message2.isEmpty()) {
				JOptionPane.showMessageDialog(null, "Nachricht darf nicht leer sein!");
			}
			return false;
		} else {
			return true;
		}
	}

	// Von aussen Programm beenden:

	public void goBack() {

		dbManager.close();
		System.exit(0);
	}

}
