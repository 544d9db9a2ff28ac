/*
 * main stores the single Main in INSTANCE, which other classes use for preferences, file writes
 * and cleanup, then builds the GUI on the event thread. makeGui sets Nimbus, builds the view,
 * shows the frame and then queues restoreScrollPositions, which make has set.
 */
package ralrivel;

import com.talsarel.Laf;
import com.talsarel.Util;
import com.talsarel.swing.JFrame;

import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class Main extends com.talsarel.Main {
	public static Main INSTANCE;
	public final Preferences preferences = new Preferences(this);

	private Main() {
		super("20171009");
	}

	public void makeGui() {
		Laf.setLafNimbus();
		try {
			final String frameTitle = "Guten Reader";
			ViewFactory viewFactory = new ViewFactory();
			JComponent view = viewFactory.make();
			JFrame frame = makeFrame(frameTitle, view, 25, 25);
			frame.setVisible(true);
			Util.runInGuiLater(viewFactory.restoreScrollPositions);
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public static void main(String[] args) {
		INSTANCE = new Main();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                INSTANCE.makeGui();
            }
        });
	}
}
