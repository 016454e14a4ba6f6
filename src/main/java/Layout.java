/*
 * Builds the guestbook's Swing interface inside the applet's content pane and handles its events.
 * All positioning is absolute. header places a form whose fields have length limits. body stacks
 * one bordered panel per post below the form. As ActionListener it either clears the form or
 * submits it through Guestbook.send. After a submit it discards the body panel and has
 * Guestbook.reset build a new one. As WindowListener it reacts only to closing. Both header and
 * body must have run before a button is pressed, because actionPerformed uses the fields, pBody
 * and the post arrays.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class Layout implements ActionListener, WindowListener {

	private Guestbook guestbook;

	private Container content;

	private JPanel pHeader, pBody;

	private JLabel lbHeadline = new JLabel("Gästebuch"),
			lbStart = new JLabel(), lbName = new JLabel("Name:"),
			lbTopic = new JLabel("Thema:"),
			lbMessage = new JLabel("Nachricht:");

	private JButton btnSend = new JButton("Senden"),
			btnCancel = new JButton("Eingabe löschen");

	private JTextField tfName = new JTextField(), tfTopic = new JTextField();

	private JScrollPane spMessage;

	private JTextArea taMessage = new JTextArea();

	private Font headlineFont = new Font("Verdana", Font.BOLD, 24);

	private JPanel[] postsPanels;

	private JTextPane[] postsTextPanes;

	private JLabel[] postsLabels, postsTimestampLabels;


	/**
	 * A null layout means no layout manager, so every component below needs explicit setBounds to
	 * appear.
	 */
	public Layout(Guestbook guestbook, Container content) {
		this.content = content;
		this.content.setLayout(null);
		this.guestbook = guestbook;
	}


	public void header() {

		// Hintergrund

		content.setBackground(Color.WHITE);

		// Panels:

		pHeader = new JPanel();
		pHeader.setLayout(null);
		pHeader.setBackground(Color.WHITE);
		pHeader.setVisible(true);
		content.add(pHeader);
		// The header covers y 0 to 320, and body places its panel at y 320 directly beneath it.
		pHeader.setBounds(0, 0, 600, 320);

		/*
		 * Headline
		 */

		lbHeadline.setBounds(10, 0, 400, 50);
		lbHeadline.setFont(headlineFont);
		lbHeadline.setForeground(new Color(0, 57, 0));
		pHeader.add(lbHeadline);

		/*
		 * Startnachricht
		 */

		lbStart.setText("<html><body>Bitte tragen Sie sich in unser Gästebuch ein!"
						+ "<br>Fragen werden im Gästebuch nicht beantwortet! "
						+ "Nutzen Sie dafür bitte den Menüpunkt Kontakt,<br> "
						+ "dort finden Sie unsere E-Mail."
						+ "<br>Wir behalten uns vor, Einträge zu löschen, "
						+ "die gegen die guten Sitten verstoßen!<br></body></html>");
		lbStart.setBounds(10, 10, 550, 150);
		lbStart.setForeground(new Color(0, 57, 0));
		pHeader.add(lbStart);

		/*
		 * Name
		 */

		lbName.setBounds(10, 140, 200, 20);
		lbName.setOpaque(true);
		lbName.setBackground(new Color(194, 219, 165));
		lbName.setForeground(new Color(0, 57, 0));
		pHeader.add(lbName);

		tfName.setBounds(250, 140, 300, 20);
		// Limits the name to 30 characters. setDocument replaces the field's document, so any
		// earlier text is dropped.
		tfName.setDocument(new FixedSizePlainDocument(30));
		tfName.setForeground(new Color(0, 57, 0));
		pHeader.add(tfName);

		/*
		 * Topic
		 */

		lbTopic.setBounds(10, 170, 200, 20);
		lbTopic.setOpaque(true);
		lbTopic.setBackground(new Color(194, 219, 165));
		lbTopic.setForeground(new Color(0, 57, 0));
		pHeader.add(lbTopic);

		tfTopic.setBounds(250, 170, 300, 20);
		tfTopic.setForeground(new Color(0, 57, 0));
		tfTopic.setDocument(new FixedSizePlainDocument(30));
		pHeader.add(tfTopic);

		/*
		 * Message
		 */

		lbMessage.setBounds(10, 200, 200, 20);
		lbMessage.setOpaque(true);
		lbMessage.setBackground(new Color(194, 219, 165));
		lbMessage.setForeground(new Color(0, 57, 0));
		pHeader.add(lbMessage);

		taMessage.setBounds(5, 5, 290, 70);
		taMessage.setForeground(new Color(0, 57, 0));
		// Limits the message to 500 characters. With line wrap on, the area's preferred height
		// follows its width in the scroll pane, which the row count in actionPerformed depends on.
		taMessage.setDocument(new FixedSizePlainDocument(500));
		taMessage.setLineWrap(true);
		taMessage.setWrapStyleWord(true);
		spMessage = new JScrollPane(taMessage);
		spMessage.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		spMessage.setBounds(250, 200, 300, 100);
		spMessage.setForeground(new Color(0, 57, 0));
		pHeader.add(spMessage);

		/*
		 * Buttons
		 */

		btnCancel.setBounds(10, 230, 200, 20);
		btnCancel.setOpaque(true);
		btnCancel.setBackground(new Color(194, 219, 165));
		btnCancel.setForeground(new Color(0, 57, 0));
		// Both buttons share this listener, and actionPerformed tells them apart by event source.
		btnCancel.addActionListener(this);
		pHeader.add(btnCancel);

		btnSend.setBounds(10, 260, 200, 40);
		btnSend.setOpaque(true);
		btnSend.setBackground(new Color(194, 219, 165));
		btnSend.setForeground(new Color(0, 57, 0));
		btnSend.addActionListener(this);
		pHeader.add(btnSend);

	}


	public void body(ArrayList<Post> postsList) {

		// Panel

		pBody = new JPanel();
		// The fixed 5000-pixel height is all the room the stacked posts get.
		pBody.setBounds(0, 320, 600, 5000);
		pBody.setLayout(null);
		pBody.setBackground(Color.WHITE);
		pBody.setVisible(true);
		content.add(pBody);

		// Vars

		postsPanels = new JPanel[20];
		postsLabels = new JLabel[20];
		postsTimestampLabels = new JLabel[20];
		postsTextPanes = new JTextPane[20];

		// höhe is the y offset inside pBody where the next post panel starts.
		int höhe = 0, rows = 0, panelHeight = 0;

		for (int i = 0; i < postsList.size(); i++) {

			// Panel

			postsPanels[i] = new JPanel();
			postsPanels[i].setLayout(null);
			postsPanels[i].setBorder(BorderFactory.createLineBorder(new Color(0, 57, 0)));

			// Name und Topic

			postsLabels[i] = new JLabel();
			postsPanels[i].add(postsLabels[i]);
			postsLabels[i].setBounds(0, 0, 400, 20);
			postsLabels[i].setText(postsList.get(i).getName() + "   -   " + postsList.get(i).getTopic());
			postsLabels[i].setOpaque(true);
			postsLabels[i].setBackground(new Color(194, 219, 165));
			postsLabels[i].setForeground(new Color(0, 57, 0));
			postsLabels[i].setBorder(BorderFactory.createLineBorder(new Color(0, 57, 0)));

			// Timestamp

			postsTimestampLabels[i] = new JLabel();
			postsPanels[i].add(postsTimestampLabels[i]);
			postsTimestampLabels[i].setBounds(400, 0, 150, 20);
			postsTimestampLabels[i].setHorizontalAlignment(SwingConstants.CENTER);
			postsTimestampLabels[i].setText(postsList.get(i).getTimestamp());
			postsTimestampLabels[i].setOpaque(true);
			postsTimestampLabels[i].setBackground(new Color(194, 219, 165));
			postsTimestampLabels[i].setForeground(new Color(0, 57, 0));
			postsTimestampLabels[i].setBorder(BorderFactory.createLineBorder(new Color(0, 57, 0)));

			// Nachricht

			postsTextPanes[i] = new JTextPane();
			postsPanels[i].add(postsTextPanes[i]);
			rows = postsList.get(i).getRows();
			// Each stored row gets 17 pixels: rows 3 gives a 51-pixel pane, and rows 0 gives a
			// pane of zero height that shows no text.
			postsTextPanes[i].setBounds(0, 20, 550, 17 * rows);
			postsTextPanes[i].setEditable(false);
			postsTextPanes[i].setText(postsList.get(i).getMessage());
			postsTextPanes[i].setForeground(new Color(0, 57, 0));
			postsTextPanes[i].setBorder(BorderFactory.createLineBorder(new Color(0, 57, 0)));

			// Reads back the heights just set: 20 for the label plus 17 per row, so rows 3 gives
			// 71.
			panelHeight = postsLabels[i].getHeight() + postsTextPanes[i].getHeight();

			// Panel hinzufügen

			postsPanels[i].setBounds(10, höhe, 550, panelHeight);
			pBody.add(postsPanels[i]);

			// Leaves a 20-pixel gap: a first panel at 0 with height 71 puts the next one at 91.
			höhe = höhe + panelHeight + 20;
		}

	}


	@Override
	public void actionPerformed(ActionEvent e) {

		// Clears all three inputs and puts the cursor back in the name field; no database call is
		// made.
		if (e.getSource() == btnCancel) {
			tfName.setText("");
			tfTopic.setText("");
			taMessage.setText("");
			tfName.requestFocus();
		}

		if (e.getSource() == btnSend) {
			String name = tfName.getText();
			String topic = tfTopic.getText();
			String message = taMessage.getText();
			// The rows the message displays in the text area, soft wraps included: its preferred
			// height at the area's width divided by the height of one line.
			Integer rows = taMessage.getPreferredSize().height
					/ taMessage.getFontMetrics(taMessage.getFont()).getHeight();
			// Only a stored post clears the form; otherwise the input stays, to be completed or sent
			// again.
			if (guestbook.send(name, topic, message, rows)) {
				tfName.setText("");
				tfTopic.setText("");
				taMessage.setText("");
			}
			// Empties all 20 slots, so the next body call starts with fresh arrays and no leftover
			// components.
			for (int i = 0; i <= 19; i++) {
				// fewer than 20 posts leave empty slots
				if (postsPanels[i] != null) {
					postsPanels[i].removeAll();
				}
				postsLabels[i] = null;
				postsTextPanes[i] = null;
				postsPanels[i] = null;
			}
			// Takes the old body panel out of the content pane before reset adds a new one at the
			// same bounds; otherwise both panels would sit on top of each other.
			pBody.removeAll();
			content.repaint();
			content.remove(pBody);
			// Runs whether or not send stored the post, so the list is always read again and
			// redrawn.
			guestbook.reset();
		}

	}

	/**
	 * A text document that rejects any insertion which would push its length past maxSize.
	 */
	class FixedSizePlainDocument extends PlainDocument {

		private static final long serialVersionUID = 1L;
		int maxSize;

		public FixedSizePlainDocument(int limit) {
			maxSize = limit;
		}

		public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException {

			// Checks the total length after the insert, so a 10-character paste into a name field
			// holding 25 characters is rejected whole (35 > 30), not cut short.
			if (getLength() + text.length() <= maxSize) {
				super.insertString(offs, text, attributes);
			} else {
				throw new BadLocationException("Eingabe überschreitet maximale Länge", offs);
			}

		}
	}


	/**
	 * Only windowClosing acts; this and the other window callbacks do nothing.
	 */
	@Override
	public void windowActivated(WindowEvent arg0) {}

	@Override
	public void windowClosed(WindowEvent arg0) {}

	@Override
	public void windowClosing(WindowEvent arg0) {
		// goBack closes the database connection and calls System.exit(0), so nothing runs after
		// this call.
		guestbook.goBack();
	}

	@Override
	public void windowDeactivated(WindowEvent arg0) {}

	@Override
	public void windowDeiconified(WindowEvent arg0) {}

	@Override
	public void windowIconified(WindowEvent arg0) {}

	@Override
	public void windowOpened(WindowEvent arg0) {}
}
