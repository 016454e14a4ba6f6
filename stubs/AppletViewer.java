/*
 * Stand-in for the applet viewer: the host that creates the Guestbook applet, puts it into a
 * window and calls init() and start(), as a browser's Java plug-in did. Nothing more.
 */

import javax.swing.JFrame;

public class AppletViewer {

	public static void main(String[] args) {
		JFrame frame = new JFrame("Gästebuch");
		Guestbook guestbook = new Guestbook();
		// Added before init(), as an applet viewer does, so init() finds its window.
		frame.add(guestbook);
		guestbook.init();
		guestbook.start();
		// 600 px wide layout; the 320 px header plus room for a few posts.
		frame.setSize(620, 800);
		// Unlike a real applet viewer, this never calls stop() or destroy().
		frame.setVisible(true);
	}
}
