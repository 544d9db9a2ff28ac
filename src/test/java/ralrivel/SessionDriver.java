package ralrivel;

import static ralrivel.Reader.edt;

/**
 * The reader in a JVM of its own, for SessionTest. "first" starts it fresh, changes the session
 * and clicks Exit; "second" starts it again, prints what it restored, and clicks Exit.
 */
class SessionDriver {
	public static void main(String[] args) throws Exception {
		Reader reader;
		if ("first".equals(args[0])) {
			reader = Reader.start();
			reader.open("90001");
			edt(() -> {
				reader.frame.setBounds(100, 50, 600, 400);
				reader.spinners().get(1).setValue(14);
				reader.button("Highlight dictionary words").doClick();
				return null;
			});
			reader.search("Guide Guten Reader");
		}
		else {
			reader = Reader.restart();
			edt(() -> {
				System.out.println("bounds=" + reader.frame.getBounds());
				System.out.println("search=" + reader.searchBox().getText());
				System.out.println("book=" + ((CatalogItem) reader.list().getSelectedValue()).getBookNumber());
				System.out.println("text=" + reader.textView().getText().trim().substring(0, 18));
				System.out.println("font=" + reader.textView().getFont().getSize());
				System.out.println("dictionary=" + reader.textView().getHighlighter().getHighlights().length);
				return null;
			});
		}
		edt(() -> {
			reader.button("Exit").doClick();
			return null;
		});
	}
}
