/*
 * Drives the guestbook applet through Swing as a visitor would. setUp seeds two posts with
 * DbManagerTest's helpers, builds the frame and picks out the form's fields. Tests fill those
 * fields, click buttons found by their label, then read the results back from the post panels and
 * from the database. The tests depend on the component tree: the post list is the second child of
 * the applet's content pane, and each post panel has its heading label first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Shows the Guestbook in a JFrame the way stubs/AppletViewer.java does (needs a display, e.g. Xvfb)
 * and uses its form as a visitor would.
 */
public class GuestbookTest {

	private JFrame frame;

	private JTextField tfName, tfTopic;

	private JTextArea taMessage;

	@Before
	public void setUp() throws Exception {
		DbManagerTest.emptyTable();
		DbManagerTest.store("Alt", "2026-01-01 10:00:00");
		DbManagerTest.store("Neu", "2026-01-01 11:00:00");
		open();
	}

	private void open() {
		frame = new JFrame("Gästebuch");
		Guestbook guestbook = new Guestbook();
		frame.add(guestbook);
		// The applet is added to the frame before init, so it already sits in its window when init
		// runs. start follows, as the host calls it.
		guestbook.init();
		guestbook.start();
		frame.setSize(620, 800);
		frame.setVisible(true);

		// find searches depth-first, which puts the name field before the topic field. Reordering
		// the form would swap them here.
		List<JTextField> fields = find(frame, JTextField.class);
		tfName = fields.get(0);
		tfTopic = fields.get(1);
		taMessage = find(frame, JTextArea.class).get(0);
	}

	@After
	public void tearDown() {
		// Disposing releases the window, so each test gets a new frame and the dialog search sees
		// no leftover windows.
		frame.dispose();
	}

	/**
	 * Each component is checked itself and then searched recursively. Results therefore follow the
	 * tree order, with a parent before its children.
	 */
	static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(find((Container) component, type));
			}
		}
		return found;
	}

	private JButton button(String text) {
		for (JButton button : find(frame, JButton.class)) {
			if (button.getText().equals(text)) {
				return button;
			}
		}
		// The label must match exactly, including umlauts and spaces.
		throw new AssertionError("Kein Knopf " + text);
	}

	/** The post panels of the list, top to bottom. */
	private Component[] postPanels() {
		// The Guestbook is the frame content pane's only child, at index 0.
		JPanel body = (JPanel) ((Guestbook) frame.getContentPane().getComponent(0)).getContentPane().getComponent(1);
		return body.getComponents();
	}

	private String postHeading(int i) {
		return ((JLabel) ((JPanel) postPanels()[i]).getComponent(0)).getText();
	}

	private void send(String name, String topic, String message) {
		tfName.setText(name);
		tfTopic.setText(topic);
		taMessage.setText(message);
		button("Senden").doClick();
	}

	@Test
	public void startShowsTheFormAndTheStoredPostsNewestFirst() {
		assertTrue(button("Senden").isShowing());
		assertTrue(tfName.isShowing());
		assertEquals(2, postPanels().length);
		// A heading joins name and topic with three spaces, a dash and three spaces. store always
		// writes the topic Thema.
		assertEquals("Neu   -   Thema", postHeading(0));
		assertEquals("Alt   -   Thema", postHeading(1));
	}

	@Test
	public void withoutTheDatabaseTheFormStartsAndKeepsAPostThatIsNotStored() {
		// The frame from setUp is discarded and reopened without a database, so the two seeded
		// posts cannot be loaded.
		frame.dispose();
		DbManagerTest.withoutTheDatabase(this::open);
		assertTrue(button("Senden").isShowing());
		assertEquals(0, postPanels().length);

		send("Fritz", "Löwen", "Laut");

		// The fields keep their text, so the form did not treat the post as sent.
		assertEquals("Fritz", tfName.getText());
		assertEquals("Laut", taMessage.getText());
	}

	@Test
	public void sendStoresThePostClearsTheFormAndShowsItOnTop() {
		send("Carla", "Affen", "Zeile eins\nZeile zwei");

		DbManager dbManager = new DbManager();
		Post stored = dbManager.select().get(0);
		dbManager.close();
		assertEquals("Carla", stored.getName());
		assertEquals("Zeile eins\nZeile zwei", stored.getMessage());
		assertEquals(2, stored.getRows());
		// Concatenating the three fields checks in one assertion that all of them are empty.
		assertEquals("", tfName.getText() + tfTopic.getText() + taMessage.getText());
		// The two seeded posts plus the new one.
		assertEquals(3, postPanels().length);
		assertEquals("Carla   -   Affen", postHeading(0));
	}

	@Test
	public void aLongMessageWithoutLineBreaksShowsWhole() {
		// Ten repetitions make one long line with no newline, so the text pane must wrap it to
		// show it all.
		send("Emil", "Giraffen", "Die Giraffen sind sehr groß. ".repeat(10));

		JTextPane shown = find((JPanel) postPanels()[0], JTextPane.class).get(0);
		assertEquals(550, shown.getWidth());
		// If the height is below the preferred height, wrapped lines would be cut off.
		assertTrue(shown.getHeight() >= shown.getPreferredSize().height);
	}

	@Test
	public void blankInputStoresNothingAndShowsOneDialogPerEmptyField() throws Exception {
		AtomicBoolean sending = new AtomicBoolean(true);
		Set<Window> dialogs = new HashSet<Window>();
		// The dialogs are modal: another thread collects and closes each one. It keeps closing the
		// ones it has seen, as a dialog closed before its modal loop starts would block forever.
		Thread closer = new Thread(() -> {
			while (sending.get()) {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()) {
						dialogs.add(window);
					}
				}
				dialogs.forEach(Window::dispose);
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		closer.start();
		// send blocks while a modal dialog is open, so the closer thread has to be running before
		// it is called.
		send("   ", "", "Hallo");
		sending.set(false);
		closer.join();

		// A name of only spaces counts as empty, as does the empty topic. Only the message is
		// filled, so two dialogs are expected.
		assertEquals(2, dialogs.size());
		assertEquals("   ", tfName.getText());
		assertEquals("Hallo", taMessage.getText());
		assertEquals(2, postPanels().length);
		DbManager dbManager = new DbManager();
		assertEquals(2, dbManager.select().size());
		dbManager.close();
	}

	@Test
	public void clearEmptiesTheThreeFields() {
		tfName.setText("Dora");
		tfTopic.setText("Zebras");
		taMessage.setText("Gestreift");

		button("Eingabe löschen").doClick();

		assertEquals("", tfName.getText() + tfTopic.getText() + taMessage.getText());
	}

	@Test
	public void nameFieldRefusesAPastePastThirtyCharacters() {
		// With 28 characters and the caret at the end, a paste of three would reach 31 and is
		// refused. Two reach exactly 30 and are accepted.
		tfName.setText("x".repeat(28));
		tfName.setCaretPosition(28);

		tfName.replaceSelection("abc");
		assertEquals("x".repeat(28), tfName.getText());

		tfName.replaceSelection("ab");
		assertEquals("x".repeat(28) + "ab", tfName.getText());
	}

	@Test
	public void closingTheWindowReachesTheLayout() {
		// Layout.windowClosing calls goBack, which ends the JVM; so only the registration is checked.
		assertTrue(Arrays.stream(frame.getWindowListeners()).anyMatch(l -> l instanceof Layout));
	}
}
